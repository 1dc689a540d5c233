/*
 * Drives the monthly stocktake screen opened from the 商品管理 menu. It checks the table's stock
 * columns, the status label, the data_inventory rows and the files written to a temporary report
 * folder. setUp builds two items of shop 1, each with its own supplier, and a fixed March count of
 * 10 and 4. It adds April receipt, shipment and staff-sales slips for item 961, then selects April
 * 2024. A temporary save writes fixed 0 and registering writes fixed 1. Changing a registered
 * record asks for the shop's password when one exists. Queries exclude inventory_id 981 so only
 * records the screen writes are seen.
 */
package com.velrafen.sosia.pos.hair.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import java.io.File;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InventryPanel_TOMTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainFrame frame;
	private InventryPanel_TOM panel;

	/** Items 961 (supplier 971) and 962 (supplier 972) of shop 1, a registered count for 2024/03, work-use slips in 2024/04. */
	@Before
	public void setUp() throws Exception
	{
		start();
		// Sends report output to the temporary folder, so the output test can list exactly what
		// was written.
		System.setProperty("report.dir", tmp.getRoot().getPath());
		// Detail tables are emptied before their headers. The inserts then build the fixed data
		// described above.
		exec("delete from data_inventory_detail", "delete from data_inventory", "delete from data_slip_store_detail",
				"delete from data_slip_store", "delete from data_slip_ship_detail", "delete from data_slip_ship",
				"delete from data_staff_sales_detail", "delete from data_staff_sales", "delete from mst_work_time_password",
				"delete from mst_use_product where product_division = 2", "delete from mst_supplier_item",
				"delete from mst_item where item_id in (961, 962)", "delete from mst_item_class where item_class_id = 951",
				"delete from mst_supplier where supplier_id in (971, 972)",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq) values (951, '棚卸分類', 'T', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq, item_use_division)"
				+ " values (961, 951, 'T961', 'シャンプーA', 2000, 1, 3), (962, 951, 'T962', 'トリートメントB', 3000, 2, 2)",
				"insert into mst_use_product (shop_id, product_division, product_id, price) values (1, 2, 961, 2000), (1, 2, 962, 3000)",
				"insert into mst_supplier (supplier_id, supplier_no, supplier_name) values (971, 9701, 'A商事'), (972, 9702, 'B商事')",
				"insert into mst_supplier_item (supplier_id, item_id, cost_price) values (971, 961, 300), (972, 962, 500)",
				"insert into data_inventory (inventory_id, shop_id, inventory_date, inventory_division, fixed) values (981, 1, '2024-03-31', 2, 1)",
				"insert into data_inventory_detail (inventory_id, item_id, inventory_division, initial_stock, real_stock, cost_price)"
				+ " values (981, 961, 2, 0, 10, 330), (981, 962, 2, 0, 4, 550)",
				"insert into data_slip_store (shop_id, slip_no, store_date, supplier_id) values (1, 991, '2024-04-05', 971)",
				"insert into data_slip_store_detail (shop_id, slip_no, slip_detail_no, item_id, cost_price, in_num, attach_num, item_use_division)"
				+ " values (1, 991, 1, 961, 300, 5, 1, 2), (1, 991, 2, 961, 300, 7, 0, 1)",
				"insert into data_slip_ship (shop_id, slip_no, ship_date) values (1, 991, '2024-04-10')",
				"insert into data_slip_ship_detail (shop_id, slip_no, slip_detail_no, item_id, out_num, item_use_division) values (1, 991, 1, 961, 4, 2)",
				"insert into data_staff_sales (shop_id, slip_no, sales_date) values (1, 991, '2024-04-12')",
				"insert into data_staff_sales_detail (shop_id, slip_no, slip_detail_no, item_id, item_num, item_use_division) values (1, 991, 1, 961, 2, 2)");
		frame = new MainFrame();
		// Only the menu labelled 商品管理 is searched for the 棚卸 item.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; "商品管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("棚卸".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		panel = (InventryPanel_TOM)frame.getContents();
		// April 2024 is the month right after the fixed March count, so March's real counts become
		// April's opening stock.
		select("inventoryPeriodYear", "2024年");
		select("inventoryPeriodMonth", "4月");
	}

	/**
	 * Picks by the displayed label and asserts it was found, so a wrong label fails here rather
	 * than in a later check.
	 */
	private void select(String combo, String label)
	{
		JComboBox cb = field(panel, combo);
		for (int i = 0; i < cb.getItemCount(); i++)
			if (label.equals(String.valueOf(cb.getItemAt(i))))
				cb.setSelectedIndex(i);
		assertEquals(label, String.valueOf(cb.getSelectedItem()));
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	private JTable table()
	{
		return field(panel, "inventryTable");
	}

	private String status()
	{
		return ((JLabel)field(panel, "status")).getText();
	}

	/** Types a real count into a row as the cell editor does. */
	private void count(int row, String value)
	{
		JTable t = table();
		// Column 9 is the real count. stopCellEditing commits the typed text as the editor would
		// on confirming.
		t.editCellAt(row, 9);
		((JTextField)t.getEditorComponent()).setText(value);
		t.getCellEditor().stopCellEditing();
	}

	/** Columns 3 (opening), 4 (received), 6 (issued), 8 (book), 9 (real) of a row. */
	private String stock(int row)
	{
		JTable t = table();
		return t.getValueAt(row, 3) + "|" + t.getValueAt(row, 4) + "|" + t.getValueAt(row, 6) + "|" + t.getValueAt(row, 8)
				+ "|" + t.getValueAt(row, 9);
	}

	@Test
	public void showsTheMonthsStock() throws Exception
	{
		click("btnShow");
		assertEquals(2, table().getRowCount());
		assertEquals("シャンプーA", table().getValueAt(0, 1).toString());
		// opening 10 from March, received 5 + 1 attached (the shop-sale slip line is not counted), issued 4 shipped + 2 staff sales
		assertEquals("10|6|6|10|null", stock(0));
		// Item 962 has no April slips, so its opening 4 is also its book stock.
		assertEquals("4|0|0|4|null", stock(1));
		// The expected value is a long literal, so the cell must hold a Long for assertEquals to
		// pass.
		assertEquals(330L, table().getValueAt(0, 2));
		// No April record exists yet.
		assertEquals("【未登録】", status());
	}

	@Test
	public void tempSaveKeepsTheCounts() throws Exception
	{
		click("btnShow");
		count(0, "9");
		// Column 10 is real minus book: 9 − 10 = −1.
		assertEquals(-1, table().getValueAt(0, 10));
		click("btnTempRegist");
		assertEquals("登録しました。", lastMessage());
		assertEquals("【一時保存】", status());
		// The header is dated the month's last day. Item 962's blank count is saved as null, not
		// 0.
		assertEquals(Arrays.asList("2024-04-30|2|0"), rows("select inventory_date, inventory_division, fixed from data_inventory where inventory_id <> 981"));
		assertEquals(Arrays.asList("961|10|9", "962|4|null"),
				rows("select item_id, initial_stock, real_stock from data_inventory_detail where inventory_id <> 981 order by item_id"));
		assertEquals("10|6|6|10|9", stock(0));
	}

	@Test
	public void tempSaveThenRegisterLeavesOneFixedHeader() throws Exception
	{
		click("btnShow");
		count(0, "9");
		count(1, "4");
		click("btnTempRegist");
		click("btnRegist");
		assertEquals("【登録済】", status());
		assertEquals(Arrays.asList("1"), rows("select fixed from data_inventory where inventory_id <> 981"));
	}

	@Test
	public void tempSaveOfAnOlderMonthStaysOnThatMonth() throws Exception
	{
		// A fixed May record exists, later than April.
		exec("insert into data_inventory (inventory_id, shop_id, inventory_date, inventory_division, fixed) values (982, 1, '2024-05-31', 2, 1)");
		// picking the shop again reloads the records, as on opening the screen
		JComboBox shop = field(panel, "shop");
		shop.setSelectedItem(shop.getSelectedItem());
		select("inventoryPeriodYear", "2024年");
		select("inventoryPeriodMonth", "4月");
		click("btnShow");
		count(0, "9");
		count(1, "4");
		click("btnTempRegist");
		// After the temporary save the month selection stays on April.
		assertEquals("4月", String.valueOf(((JComboBox)field(panel, "inventoryPeriodMonth")).getSelectedItem()));
		assertEquals("【一時保存】", status());
		count(0, "8");
		click("btnTempRegist");
		click("btnRegist");
		assertEquals("【登録済】", status());
		// Only the April header changes; the May record is untouched.
		assertEquals(Arrays.asList("2024-04-30|1", "2024-05-31|1"),
				rows("select inventory_date, fixed from data_inventory where inventory_id <> 981 order by inventory_date"));
	}

	@Test
	public void registerNeedsEveryCountAndSetsProperStock() throws Exception
	{
		click("btnShow");
		count(0, "9");
		click("btnRegist");
		// Registering with a blank count is refused and asks for 0, and nothing is written.
		assertTrue(lastMessage().contains("「0」を入力してください"));
		assertEquals(0, rows("select 1 from data_inventory where inventory_id <> 981").size());

		count(1, "4");
		click("btnRegist");
		assertEquals("登録しました。", lastMessage());
		assertEquals("【登録済】", status());
		assertEquals(Arrays.asList("1"), rows("select fixed from data_inventory where inventory_id <> 981"));
		// work use: ceil((4 shipped + 2 staff sales) / 6 * 1.2) = 2
		assertEquals(Arrays.asList("961|2", "962|0"),
				rows("select product_id, use_proper_stock from mst_use_product where shop_id = 1 and product_division = 2 order by product_id"));
	}

	@Test
	public void reRegisteringAsksThePassword() throws Exception
	{
		// With a password set, the first registration does not ask for it, because no April record
		// exists yet.
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'pw')");
		click("btnShow");
		count(0, "9");
		count(1, "4");
		click("btnRegist");
		assertEquals("【登録済】", status());

		count(0, "8");
		// drive waits for the password field opened by the click, types a wrong password and
		// presses the default button. The stored count stays 9.
		ScreenDriver.drive(JPasswordField.class, f -> {
			f.setText("bad");
			SwingUtilities.getRootPane(f).getDefaultButton().doClick();
		}, () -> click("btnRegist"));
		assertEquals(Arrays.asList("9"), rows("select real_stock from data_inventory_detail where inventory_id <> 981 and item_id = 961"));

		ScreenDriver.drive(JPasswordField.class, f -> {
			f.setText("pw");
			SwingUtilities.getRootPane(f).getDefaultButton().doClick();
		}, () -> click("btnRegist"));
		assertEquals("登録しました。", lastMessage());
		assertEquals(Arrays.asList("8"), rows("select real_stock from data_inventory_detail where inventory_id <> 981 and item_id = 961"));
	}

	@Test
	public void outputsPdfAndExcelForASupplier() throws Exception
	{
		click("btnShow");
		count(0, "9");
		count(1, "3");
		click("btnTempRegist");
		click("btnOutputExcel");
		// The Excel output needs a supplier.
		assertEquals("仕入先を入力してください。", lastMessage());

		select("suppliers", "A商事");
		click("btnShow");
		// Choosing A商事 limits the table to its one item, 961.
		assertEquals(1, table().getRowCount());
		count(0, "8");
		// The count is now 8. Item 962's 3 was saved before the filter.
		click("btnOutputExcel");
		// the output first registers the changed count; the other supplier's count stays
		assertEquals(Arrays.asList("961|8", "962|3"),
				rows("select item_id, real_stock from data_inventory_detail where inventory_id <> 981 order by item_id"));
		click("btnOutputPdf");

		File[] xls = tmp.getRoot().listFiles((d, n) -> n.endsWith(".xls"));
		assertEquals(1, xls.length);
		Sheet sheet = Workbook.getWorkbook(xls[0]).getSheet(0);
		assertEquals("仕入先：A商事", sheet.getCell(0, 3).getContents());
		assertEquals("シャンプーA", sheet.getCell(1, 8).getContents());
		assertEquals("8", sheet.getCell(7, 8).getContents());
		// Nine sheet rows means the header block plus one item line, starting at row 8.
		assertEquals(9, sheet.getRows());
		File[] pdf = tmp.getRoot().listFiles((d, n) -> n.endsWith(".pdf"));
		assertEquals(1, pdf.length);
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(pdf[0].getPath())).getTextFromPage(1);
		// the cost prices (tax included) of supplier A's item only
		assertTrue(text, text.contains("330"));
		assertFalse(text, text.contains("550"));
	}

	@Test
	public void outputRegistersOnlyWithEveryCountAndThePassword() throws Exception
	{
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'pw')");
		select("suppliers", "A商事");
		click("btnShow");
		click("btnOutputPdf");
		// Output with a blank count is refused in the same way as registering, and writes nothing.
		assertTrue(lastMessage().contains("「0」を入力してください"));
		assertEquals(0, rows("select 1 from data_inventory where inventory_id <> 981").size());

		count(0, "9");
		// With the only row counted, the output registers the record.
		click("btnOutputPdf");
		String real = "select real_stock from data_inventory_detail where inventory_id <> 981 and item_id = 961";
		assertEquals(Arrays.asList("9"), rows(real));
		// the registered record is changed again: the password is asked, and a wrong one outputs nothing
		count(0, "8");
		ScreenDriver.drive(JPasswordField.class, f -> {
			f.setText("bad");
			SwingUtilities.getRootPane(f).getDefaultButton().doClick();
		}, () -> click("btnOutputPdf"));
		assertEquals(Arrays.asList("9"), rows(real));
		// The wrong password leaves only the one PDF written before.
		assertEquals(1, tmp.getRoot().listFiles((d, n) -> n.endsWith(".pdf")).length);
	}

	@Test
	public void eachMonthShowsItsOwnCountsOnTheFirstShow() throws Exception
	{
		click("btnShow");
		count(0, "9");
		count(1, "4");
		click("btnTempRegist");
		select("inventoryPeriodMonth", "3月");
		click("btnShow");
		// March shows its fixed record: the real count 10 and zeros elsewhere.
		assertEquals("0|0|0|0|10", stock(0));
		select("inventoryPeriodMonth", "4月");
		click("btnShow");
		// Going back to April shows the temporarily saved 9 again.
		assertEquals("10|6|6|10|9", stock(0));
	}
}
