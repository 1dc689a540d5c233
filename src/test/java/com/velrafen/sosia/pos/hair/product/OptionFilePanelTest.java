/*
 * Imports a store-slip workbook through the 入庫伝票取込 screen. It checks the slip tables, then the
 * received column of this month's 棚卸 screen. workbook writes a jxl sheet with fixed header cells
 * and one line per comma-separated string. importFile opens the screen from the menu while a
 * background thread hides the file dialog reopened after a failed import, so the driven call can
 * return.
 */
package com.velrafen.sosia.pos.hair.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptionFilePanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainFrame frame;

	/** Items T961 and T962 of supplier 971, used in shop 1; staff S13 of shop 1. */
	@Before
	public void setUp() throws Exception
	{
		start();
		// Staff S13 is added only if no row with that number exists. mst_staff is not emptied
		// here.
		exec("delete from data_slip_store_detail", "delete from data_slip_store", "delete from data_inventory_detail",
				"delete from data_inventory", "delete from data_slip_ship_detail", "delete from data_staff_sales_detail",
				"delete from mst_use_product where product_division = 2", "delete from mst_supplier_item",
				"delete from mst_item where item_id in (961, 962)", "delete from mst_item_class where item_class_id = 951",
				"delete from mst_supplier where supplier_id = 971",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq) values (951, '入庫分類', 'N', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq, item_use_division)"
				+ " values (961, 951, 'T961', 'シャンプーA', 1500, 1, 3), (962, 951, 'T962', 'トリートメントB', 900, 2, 2)",
				"insert into mst_use_product (shop_id, product_division, product_id, price) values (1, 2, 961, 1500), (1, 2, 962, 900)",
				"insert into mst_supplier (supplier_id, supplier_no, supplier_name) values (971, 9701, 'A商事')",
				"insert into mst_supplier_item (supplier_id, item_id, cost_price) values (971, 961, 300), (971, 962, 500)",
				"insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq)"
				+ " select 1, 'S13', '販売', 'S13', 98 where not exists (select 1 from mst_staff where staff_no = 'S13')");
		frame = new MainFrame();
	}

	/** A slip workbook: header shop 1, staff S13, supplier 971 and the date cell; lines from row 11. */
	private File workbook(boolean textDate, String... lines) throws Exception
	{
		File file = tmp.newFile("slip.xls");
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet s = wb.createSheet("入庫", 0);
		s.addCell(new Label(2, 2, "1"));
		s.addCell(new Label(4, 2, "S13"));
		// A text date is refused on import. The DateTime cell holds the current time, so the slip
		// is found by current_date.
		s.addCell(textDate ? new Label(6, 2, "2024/04/05") : new DateTime(6, 2, new Date()));
		s.addCell(new Label(2, 5, "971"));
		for (int i = 0; i < lines.length; i++)
		{
			// The -1 limit keeps trailing empty fields, so "T962,,4," gives four values. Without
			// it, c[3] would throw ArrayIndexOutOfBoundsException. Values go to columns 1, 3, 4
			// and 6 of rows 10 onwards.
			String[] c = lines[i].split(",", -1);
			s.addCell(new Label(1, 10 + i, c[0]));
			s.addCell(new Label(3, 10 + i, c[1]));
			s.addCell(new Label(4, 10 + i, c[2]));
			s.addCell(new Label(6, 10 + i, c[3]));
		}
		// Nothing reaches the file until write, and close releases it for the import to read.
		wb.write();
		wb.close();
		return file;
	}

	/**
	 * Returns the first item with this title in the named menu, or fails with the title as the
	 * message.
	 */
	private JMenuItem item(String group, String title)
	{
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; group.equals(menu.getText()) && i < menu.getItemCount(); i++)
				if (title.equals(menu.getItem(i).getText()))
					return menu.getItem(i);
		}
		throw new AssertionError(title);
	}

	/** Opens the import from the menu, picks the file and clicks 取込; a reopened file dialog (after an error) is closed. */
	private void importFile(File file) throws Exception
	{
		Thread closer = new Thread(() -> {
			// Polls every 100 ms for at most 100 rounds. Once a failure message is recorded, it
			// hides any showing file selection dialog on the event thread.
			for (int i = 0; i < 100 && !Thread.currentThread().isInterrupted(); i++)
			{
				try
				{
					Thread.sleep(100);
					if (messages.stream().anyMatch(m -> m.startsWith("データの取り込みに失敗")))
						SwingUtilities.invokeAndWait(() -> {
							for (Window w : Window.getWindows())
								if (w instanceof JDialog && w.isShowing() && "▼ファイル選択画面".equals(((JDialog)w).getTitle()))
									w.setVisible(false);
						});
				}
				catch (Exception e)
				{
					// Interrupting the thread during sleep lands here and ends it.
					return;
				}
			}
		});
		// A daemon thread cannot keep the JVM alive if the test ends early.
		closer.setDaemon(true);
		closer.start();
		// The menu click opens the panel. The driver fills the path into it and clicks 取込.
		ScreenDriver.drive(OptionFilePanel.class, p -> {
			((JTextField)field(p, "txtFileRefer")).setText(file.getPath());
			((JButton)field(p, "butInsert")).doClick();
		}, () -> item("商品管理", "入庫伝票取込").doClick());
		// Stops the closer, so a later import in the same test starts with a fresh one.
		closer.interrupt();
	}

	@Test
	public void importsTheSlipAndStocktakeCountsIt() throws Exception
	{
		importFile(workbook(false, "T961,5,2,300", "T962,,4,"));
		// The first slip gets number 1.
		assertEquals("入庫伝票を登録しました。伝票No.: 1", lastMessage());
		assertEquals(Arrays.asList("1|1|971|S13"), rows("select s.shop_id, slip_no, supplier_id, st.staff_no from data_slip_store s"
				+ " join mst_staff st on st.staff_id = s.staff_id where store_date = current_date"));
		// Column 3 becomes division 1 and column 4 division 2 of the same item. The line without a
		// cost is stored at 900, the item's price rather than its supplier cost of 500.
		assertEquals(Arrays.asList("961|1|5|300", "961|2|2|300", "962|2|4|900"),
				rows("select item_id, item_use_division, in_num, cost_price from data_slip_store_detail order by item_id, item_use_division"));

		// 棚卸 of this month (work use, the screen's first choice) counts the work-use lines as received
		item("商品管理", "棚卸").doClick();
		InventryPanel_TOM inventory = (InventryPanel_TOM)frame.getContents();
		((JButton)field(inventory, "btnShow")).doClick();
		JTable table = field(inventory, "inventryTable");
		assertEquals(2, table.getRowCount());
		// Received quantities are the work-use lines: 2 for 961 and 4 for 962, as Integers.
		assertEquals(2, table.getValueAt(0, 4));
		assertEquals(4, table.getValueAt(1, 4));
	}

	@Test
	public void unknownItemOrTextDateStoresNothing() throws Exception
	{
		// The unknown item refuses the whole file, even though the first line is valid.
		importFile(workbook(false, "T961,5,,300", "NONE,1,,"));
		assertTrue(lastMessage(), lastMessage().contains("【商品NO】登録されていないNOが記載されています。"));
		assertEquals(0, rows("select 1 from data_slip_store").size());
		assertEquals(0, rows("select 1 from data_slip_store_detail").size());

		messages.clear();
		// TemporaryFolder.newFile throws if the file already exists, so the first workbook is
		// deleted before the second is built.
		new File(tmp.getRoot(), "slip.xls").delete();
		importFile(workbook(true, "T961,5,,300"));
		// The text date is refused and no slip is stored.
		assertTrue(lastMessage(), lastMessage().contains("【入庫日】yyyy/mm/ddの形式で入力してください。"));
		assertEquals(0, rows("select 1 from data_slip_store").size());
	}
}
