/*
 * Tests the delivery-status screen as the head office. setUp seeds an item, item class and
 * customer with id 9611, and sale slip 9101 of three units sold on 2026-02-10 for shop 1. It sets
 * shop.id to 0, opens the screen through its menu entry and searches that single day. Tests check
 * the result grid, enter a delivery through enter and store it with renew, or write the Excel list
 * into a temporary folder given as report.dir. tearDown clears shop.id and resets SystemInfo so
 * the head-office setting does not carry over.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeliveryStatusManagementPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DeliveryStatusManagementPanel panel;

	/** Head office login; shop 1 sold 3 of an item on 2026-02-10 (slip 9101). */
	@Before
	public void setUp() throws Exception
	{
		start();
		// Deleting by the fixed ids first means a row left by an earlier run cannot collide with
		// the seeded sale.
		exec("delete from data_sales where slip_no = 9101", "delete from data_sales_detail where slip_no = 9101",
				"delete from data_sales_delivery where slip_no = 9101",
				"delete from mst_item where item_id = 9611", "delete from mst_item_class where item_class_id = 9611",
				"delete from mst_customer where customer_id = 9611",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq)"
				+ " values (9611, '配送テスト', 'HT', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq)"
				+ " values (9611, 9611, 'I9611', 'ドライヤー', 9800, 1)",
				"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2)"
				+ " values (9611, 1, '9611', '配送', '花子')",
				"insert into data_sales (shop_id, slip_no, sales_date, customer_id) values (1, 9101, '2026-02-10', 9611)",
				"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value)"
				+ " values (1, 9101, 1, 2, 9611, 3, 9800)");
		// shop.id 0 gives the head-office login named above. It is set and SystemInfo is reset
		// before the frame is built.
		System.setProperty("shop.id", "0");
		SystemInfo.reset();
		MainFrame frame = new MainFrame();
		// Every menu is searched, and null items are skipped because JMenu.getItem returns null
		// for separators. Clicking the match shows the screen as the frame's contents.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && "配送ステータス管理".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		panel = (DeliveryStatusManagementPanel)frame.getContents();
		((FSCalenderCombo)field(panel, "cmbStartDate")).setDate("2026/02/10");
		((FSCalenderCombo)field(panel, "cmbEndDate")).setDate("2026/02/10");
		click("btnSearch");
	}

	@After
	public void tearDown()
	{
		System.clearProperty("shop.id");
		SystemInfo.reset();
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	private JTable table()
	{
		return field(panel, "deliver");
	}

	private void set(String name, String text)
	{
		((JTextField)field(panel, name)).setText(text);
	}

	/** Enters the delivery of row 0 (postal code looked up) and saves it temporarily. */
	private void enter(String num)
	{
		JTextField postal = field(panel, "postalCode");
		postal.setText("1000001");
		// Calls the focus-lost listeners directly, as a real focus change would, so the
		// postal-code lookup runs and fills address1 to address3 seen in the stored row.
		for (java.awt.event.FocusListener l : postal.getFocusListeners())
			l.focusLost(new FocusEvent(postal, FocusEvent.FOCUS_LOST));
		set("address4", "1-1");
		((FSCalenderCombo)field(panel, "cmbDate")).setDate("2026/02/12");
		set("txt_Hour", "14");
		set("txt_Minute", "30");
		set("dileveryNum_txt", num);
		((JRadioButton)field(panel, "rdoTwo")).setSelected(true);
		// SaveTemp is the step where the entered quantity is checked against what remains, as the
		// refused test shows.
		click("SaveTemp");
	}

	@Test
	public void searchListsSoldItemLines()
	{
		JTable t = table();
		assertEquals(1, t.getRowCount());
		// Columns 2, 3 and 5 to 8 hold the customer no, the two name parts joined by a full-width
		// space, the item, 3 sold, 0 delivered and the status.
		assertEquals(Arrays.asList("9611", "配送　花子", "ドライヤー", 3, 0, "未配送"), Arrays.asList(t.getValueAt(0, 2),
				t.getValueAt(0, 3), t.getValueAt(0, 5), t.getValueAt(0, 6), t.getValueAt(0, 7), t.getValueAt(0, 8)));
		((JRadioButton)field(panel, "itemUseStatusTwo")).setSelected(true);
		click("btnSearch");
		assertEquals(0, table().getRowCount());
	}

	@Test
	public void enteredDeliveryIsStoredAsDelivered() throws Exception
	{
		enter("2");
		click("renewButton");
		// The date and time come from cmbDate and the hour and minute fields. The last two values
		// are deliver_num 2 and status 2.
		assertEquals(Arrays.asList("1000001|東京都|千代田区|千代田|1-1|2026-02-12 14:30:00|2|2"),
				rows("select postal_code, address1, address2, address3, address4, deliver_date, deliver_num, status"
				+ " from data_sales_delivery where shop_id = 1 and slip_no = 9101 and slip_detail_no = 1"));
		assertEquals("配送済", table().getValueAt(0, 8));
		((JRadioButton)field(panel, "itemUseStatusTwo")).setSelected(true);
		click("btnSearch");
		// With the delivered filter, the stored line is now found.
		assertEquals(1, table().getRowCount());
	}

	@Test
	public void moreThanWasSoldIsRefused() throws Exception
	{
		// Four exceeds the three sold, so the message quotes the remaining 3, renew stays disabled
		// and no delivery row is written.
		enter("4");
		assertEquals("宅送数が残数 (3) より多く入力されています。", lastMessage());
		assertFalse(((JButton)field(panel, "renewButton")).isEnabled());
		assertEquals(0, rows("select 1 from data_sales_delivery where slip_no = 9101").size());
	}

	@Test
	public void excelListsTheRows() throws Exception
	{
		// report.dir sends the file into the temporary folder, which must then hold exactly one
		// workbook.
		System.setProperty("report.dir", tmp.getRoot().getPath());
		click("searchAddressButton1");
		File[] files = tmp.getRoot().listFiles();
		assertEquals(1, files.length);
		Workbook wb = Workbook.getWorkbook(files[0]);
		Sheet s = wb.getSheet(0);
		// jxl's getCell takes the column first, then the row. The date range is in B4 and the
		// single data line is on row 8, which makes 8 rows in all.
		assertEquals("2026/02/10 ～ 2026/02/10", s.getCell(1, 3).getContents());
		assertEquals(Arrays.asList("店舗1", "9611", "ドライヤー", "3", "0", "未配送"), Arrays.asList(s.getCell(0, 7).getContents(),
				s.getCell(1, 7).getContents(), s.getCell(4, 7).getContents(), s.getCell(5, 7).getContents(),
				s.getCell(6, 7).getContents(), s.getCell(7, 7).getContents()));
		assertEquals(8, s.getRows());
		wb.close();
	}

	@Test
	public void excelHeadingsStandOverTheColumnsWritten() throws Exception
	{
		System.setProperty("report.dir", tmp.getRoot().getPath());
		click("searchAddressButton1");
		Sheet s = Workbook.getWorkbook(tmp.getRoot().listFiles()[0]).getSheet(0);
		String[] headings = { "店舗", "顧客No", "顧客名", "配送日時", "商品名", "購入数", "宅送数", "配送ステータス" };
		// The headings sit on row 7 (index 6), directly above the data line, one for each of
		// columns 0 to 7.
		for (int c = 0; c < 8; c++)
			assertEquals("column " + c, headings[c], s.getCell(c, 6).getContents());
	}
}
