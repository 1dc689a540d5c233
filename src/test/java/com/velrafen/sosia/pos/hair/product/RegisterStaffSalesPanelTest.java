/*
 * Drives the staff sales entry screen against the database. setUp reseeds one item class, two
 * items with shop-1 prices and two staff, then opens the screen through the main frame's menu.
 * Helpers pick staff by number, double-click items into the line table and type quantities and
 * discounts. register() saves one slip and returns its number. The tests then compare the totals
 * labels, the last message and the saved slip and detail rows, and they also reload, edit and
 * delete a saved slip.
 */
package com.velrafen.sosia.pos.hair.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.master.company.MstStaff;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import org.junit.Before;
import org.junit.Test;

public class RegisterStaffSalesPanelTest
{
	private RegisterStaffSalesPanel panel;

	/** Items 961 (1,200 yen in shop 1, shop sale and work use) and 962 (800 yen, work use) of class 951; staff S13 and C13. */
	@Before
	public void setUp() throws Exception
	{
		start();
		// The data tables are emptied outright, so register() can take the first slip_no as the
		// only one. Staff rows are inserted only when their number is missing, because mst_staff
		// itself is not cleared.
		exec("delete from data_staff_sales_detail", "delete from data_staff_sales",
				"delete from mst_use_product where product_division = 2 and product_id in (961, 962)",
				"delete from mst_item where item_id in (961, 962)", "delete from mst_item_class where item_class_id = 951",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq) values (951, '販売分類', 'H', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq, item_use_division)"
				+ " values (961, 951, 'T961', 'シャンプーA', 1500, 1, 3), (962, 951, 'T962', 'トリートメントB', 900, 2, 2)",
				"insert into mst_use_product (shop_id, product_division, product_id, price) values (1, 2, 961, 1200), (1, 2, 962, 800)",
				"insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq)"
				+ " select 1, s, '販売', s, 98 from (values ('S13'), ('C13')) v(s) where not exists (select 1 from mst_staff where staff_no = s)");
		panel = open();
	}

	private static RegisterStaffSalesPanel open()
	{
		MainFrame frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			// The menu-text check sits in the loop condition, so items are walked only in the
			// '商品管理' menu. Clicking the matching entry sets the frame's contents, which open()
			// then casts.
			for (int i = 0; "商品管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("スタッフ販売入力".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		return (RegisterStaffSalesPanel)frame.getContents();
	}

	private void staff(String combo, String no)
	{
		JComboBox cb = field(panel, combo);
		// Selects the entry whose staff number matches. With no match the selection stays as it
		// was, and with duplicates the last match wins.
		for (int i = 0; i < cb.getItemCount(); i++)
			if (no.equals(((MstStaff)cb.getItemAt(i)).getStaffNo()))
				cb.setSelectedIndex(i);
	}

	/** Picks class 951, then double-clicks each of its items into the lines. */
	private void addItems()
	{
		JTable classes = field(panel, "tblProduct");
		for (int i = 0; i < classes.getRowCount(); i++)
			if ("販売分類".equals(String.valueOf(classes.getValueAt(i, 0))))
				classes.setRowSelectionInterval(i, i);
		release(classes);
		JTable items = field(panel, "tblProductDetail");
		// After the release on the class table, the item table must list exactly the two items of
		// class 951.
		assertEquals(2, items.getRowCount());
		for (int i = 0; i < items.getRowCount(); i++)
		{
			items.setRowSelectionInterval(i, i);
			items.dispatchEvent(new MouseEvent(items, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false, MouseEvent.BUTTON1));
		}
	}

	private JTable lines()
	{
		return field(panel, "tblDetailInfo");
	}

	private String label(String name)
	{
		return ((JLabel)field(panel, name)).getText();
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	private int register() throws Exception
	{
		staff("staffName", "S13");
		staff("confirmStaffName", "C13");
		((FSCalenderCombo)field(panel, "salesDate")).setDate("2024/04/10");
		addItems();
		// Column 3 is the quantity and column 5 the discount. The saved rows show 0.15 stored as a
		// rate (540 yen off 3600) and 500.0 stored as a fixed amount.
		lines().setValueAt(3, 0, 3);
		lines().setValueAt(0.15, 0, 5);
		lines().setValueAt(2, 1, 3);
		lines().setValueAt(500.0, 1, 5);
		click("btnRegist");
		// setUp empties data_staff_sales, so the first slip_no is the slip just saved.
		return Integer.parseInt(rows("select slip_no from data_staff_sales").get(0));
	}

	@Test
	public void registersSlipAndLines() throws Exception
	{
		register();
		// 1200 x 3 at 15% off = 3060; 800 x 2 less 500 yen = 1100
		assertEquals("5,200", label("lAccount"));
		assertEquals("1,040", label("lCheap"));
		assertEquals("4,160", label("lSum"));
		assertEquals("378", label("lTax"));
		assertEquals("登録しました。", lastMessage());
		assertEquals(Arrays.asList("1|2024-04-10|S13|C13"), rows("select s.shop_id, sales_date, st.staff_no, cs.staff_no from data_staff_sales s"
				+ " join mst_staff st on st.staff_id = s.staff_id join mst_staff cs on cs.staff_id = s.confirm_staff_id"));
		// Item values are the shop prices from mst_use_product (1200 and 800), not the list prices
		// 1500 and 900.
		assertEquals(Arrays.asList("961|1200|3|0.1500|540|1", "962|800|2|0.0000|500|2"),
				rows("select item_id, item_value, item_num, discount_rate, discount_value, item_use_division from data_staff_sales_detail order by item_id"));
	}

	@Test
	public void removedLineAndClearLeaveTheTotals() throws Exception
	{
		register();
		lines().setRowSelectionInterval(1, 1);
		((JButton)lines().getValueAt(1, lines().getColumnCount() - 1)).doClick();
		assertEquals("3,600", label("lAccount"));
		assertEquals("3,060", label("lSum"));
		click("btnClear");
		// Clear resets the sum label to a single space, not an empty string.
		assertEquals(" ", label("lSum"));
	}

	@Test
	public void loadUpdateAndDelete() throws Exception
	{
		int slip = register();
		// A new screen is opened so that load() fills an empty form.
		panel = open();
		panel.load(1, slip);
		assertEquals(2, lines().getRowCount());
		assertEquals("シャンプーA", lines().getValueAt(0, 1).toString());
		assertEquals("S13", ((MstStaff)((JComboBox)field(panel, "staffName")).getSelectedItem()).getStaffNo());
		assertEquals("4,160", label("lSum"));

		lines().setValueAt(1, 0, 3);
		click("btnRegist");
		// Quantity 1 recomputes the rate discount to 1200 × 0.15 = 180, while the fixed 500 on
		// item 962 is kept.
		assertEquals(Arrays.asList("961|1|180", "962|2|500"),
				rows("select item_id, item_num, discount_value from data_staff_sales_detail where delete_date is null order by item_id"));

		click("btnDelete");
		// Delete stamps the slip with a delete date rather than removing it, and it leaves no
		// detail line without a delete date.
		assertEquals(Arrays.asList("deleted"), rows("select 'deleted' from data_staff_sales where delete_date is not null"));
		assertEquals(0, rows("select 1 from data_staff_sales_detail where delete_date is null").size());
	}

	@Test
	public void staffAndQuantityAreRequired() throws Exception
	{
		addItems();
		click("btnRegist");
		// Staff is checked before quantities, and neither refusal writes a slip.
		assertEquals("スタッフを入力してください。", lastMessage());
		staff("staffName", "S13");
		staff("confirmStaffName", "C13");
		click("btnRegist");
		assertEquals("販売数を入力してください。", lastMessage());
		assertEquals(0, rows("select 1 from data_staff_sales").size());
	}
}
