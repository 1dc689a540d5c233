/*
 * Tests the proportional-split dialog that opens from a row of the slip search results. setUp
 * clears and re-seeds the fixture rows (a second shop, three staff, a technic linked to one
 * proportionally entry, an item, and two slips), turns the proportionally flag on for shop 1, and
 * opens the search panel through the main frame's menu; tearDown turns the flag off and removes
 * shop 2. Each test calls open, which searches for exactly one slip and drives the dialog from
 * that row's button, running the test's action and then the close button. Results are then read
 * back from the database with rows.
 */
package com.velrafen.sosia.pos.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RegistProportionallyPanelTest
{
	private SearchAccountPanel search;

	/**
	 * Slip 9201 of 2026-03-01 in shop 1 (and 9202 in shop 2): a cut with one 按分 entry (シャンプー) and a
	 * dryer, both by staff 'P1'; staff 'P2' is in shop 1, 'Q1' in shop 2.
	 */
	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from data_sales where slip_no in (9201, 9202)", "delete from data_sales_detail where slip_no in (9201, 9202)",
				"delete from data_sales_proportionally where slip_no in (9201, 9202)",
				"delete from data_sales_detail_proportionally where slip_no in (9201, 9202)",
				"delete from mst_staff where staff_no in ('P1', 'P2', 'Q1')", "delete from mst_shop where shop_id = 2",
				"delete from data_proportionally where data_proportionally_id = 9701",
				"delete from mst_proportionally where proportionally_id = 9701",
				"delete from mst_technic where technic_id = 9701", "delete from mst_technic_class where technic_class_id = 9701",
				"delete from mst_item where item_id = 9702", "delete from mst_item_class where item_class_id = 9702",
				"update mst_shop set proportionally = true where shop_id = 1",
				"insert into mst_shop (shop_id, group_id, shop_name, postal_code, open_hour, open_minute, close_hour, close_minute,"
				+ " cutoff_day, course_flag, use_shop_category, proportionally) values (2, 1, '店舗2', '', 10, 0, 20, 0, 31, 1, 0, true)",
				"insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq) values"
				+ " (1, 'P1', '按分', '一', 91), (1, 'P2', '按分', '二', 92), (2, 'Q1', '二店', '一', 91)",
				"insert into mst_technic_class (technic_class_id, technic_class_name, display_seq) values (9701, '按分カット', 99)",
				"insert into mst_technic (technic_id, technic_class_id, technic_no, technic_name, price, display_seq)"
				+ " values (9701, 9701, 'T9701', '按分カット', 6000, 1)",
				"insert into mst_proportionally (proportionally_id, proportionally_name, proportionally_point, display_seq)"
				+ " values (9701, 'シャンプー', 10, 1)",
				"insert into data_proportionally (data_proportionally_id, technic_id, proportionally_id) values (9701, 9701, 9701)",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq)"
				+ " values (9702, '按分ケア', 'AC', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq)"
				+ " values (9702, 9702, 'I9702', 'ドライヤー', 9800, 1)",
				"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id) values"
				+ " (1, 9201, '2026-03-01', 0, (select staff_id from mst_staff where staff_no = 'P1')),"
				+ " (2, 9202, '2026-03-01', 0, (select staff_id from mst_staff where staff_no = 'Q1'))",
				"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id)"
				+ " select 1, 9201, 1, 1, 9701, 1, 6000, staff_id from mst_staff where staff_no = 'P1'"
				+ " union all select 1, 9201, 2, 2, 9702, 1, 9800, staff_id from mst_staff where staff_no = 'P1'"
				+ " union all select 2, 9202, 1, 1, 9701, 1, 6000, staff_id from mst_staff where staff_no = 'Q1'");
		SystemInfo.reset();
		MainFrame frame = new MainFrame();
		// The menu text is part of the for condition, so items are scanned only in the matching
		// menu; clicking the item puts the search panel into the frame, which is read back below.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; "精算管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("伝票検索".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		search = (SearchAccountPanel)frame.getContents();
	}

	@After
	public void tearDown() throws Exception
	{
		// Only the flag and shop 2 are undone here; the other fixture rows stay until the next
		// setUp deletes them.
		exec("update mst_shop set proportionally = false where shop_id = 1", "delete from mst_shop where shop_id = 2");
	}

	/** Searches slip No. of the shop and works 按分情報登録 opened with 工程 on its row. */
	private void open(int shopID, int slipNo, Consumer<RegistProportionallyPanel> action) throws Exception
	{
		// The shop is chosen by matching getShopID, and both date bounds and both slip bounds are
		// set to the same value, so the search should return the single row asserted below.
		JComboBox<?> shop = field(search, "shop");
		for (int i = 0; i < shop.getItemCount(); i++)
			if (((MstShop)shop.getItemAt(i)).getShopID() == shopID)
				shop.setSelectedIndex(i);
		((FSCalenderCombo)field(search, "salesDate1")).setDate("2026/03/01");
		((FSCalenderCombo)field(search, "salesDate2")).setDate("2026/03/01");
		((JTextField)field(search, "slipNo1")).setText(String.valueOf(slipNo));
		((JTextField)field(search, "slipNo2")).setText(String.valueOf(slipNo));
		((JButton)field(search, "searchButton")).doClick();
		JTable result = field(search, "searchResult");
		assertEquals(1, result.getRowCount());
		// The last argument is the trigger, the button in model column 14 of that row. The
		// callback runs the test's action and then clicks close so that the dialog is dismissed
		// before drive returns.
		ScreenDriver.drive(RegistProportionallyPanel.class, p -> {
			action.accept(p);
			((JButton)field(p, "closeButton")).doClick();
		}, ((JButton)result.getModel().getValueAt(0, 14))::doClick);
	}

	private static void click(JTable t, int row, int col)
	{
		t.setRowSelectionInterval(row, row);
		((JButton)t.getValueAt(row, col)).doClick();
	}

	private static void staff(JTable t, int row, int col, String no)
	{
		// The row is selected before its cell component is used, as a user's click would do.
		t.setRowSelectionInterval(row, row);
		JComboBox<?> c = (JComboBox<?>)t.getValueAt(row, col);
		// Starts at index 1, so item 0 is never cast to MstStaff; the last match by staff_no wins.
		for (int i = 1; i < c.getItemCount(); i++)
			if (no.equals(((MstStaff)c.getItemAt(i)).getStaffNo()))
				c.setSelectedIndex(i);
	}

	private static final String STORED = "select s.seq_num, m.staff_no, s.ratio, s.designated_flag, s.point from data_sales_proportionally s"
			+ " join mst_staff m using (staff_id) where s.shop_id = 1 and s.slip_no = 9201 and s.slip_detail_no = 1 order by s.seq_num";

	@Test
	public void rowsOfTheTechnicLineAreSplitAndStored() throws Exception
	{
		open(1, 9201, p -> {
			JTable products = field(p, "products");
			assertEquals(1, products.getRowCount());
			assertEquals("シャンプー", products.getValueAt(0, 0).toString());
			// The column 6 button splits the single entry row in two, and the 100 ratio becomes 50
			// and 50.
			click(products, 0, 6);
			assertEquals(Arrays.asList(50, 50), Arrays.asList(products.getValueAt(0, 2), products.getValueAt(1, 2)));
			staff(products, 1, 4, "P2");
			((JCheckBox)products.getValueAt(1, 5)).setSelected(true);
			((JButton)field(p, "registButton")).doClick();
		});
		// Both rows carry point 10 from mst_proportionally. Row 1 keeps P1, the detail line's
		// staff, and row 2 is P2 with the designated check set.
		assertEquals(Arrays.asList("1|P1|50|f|10", "2|P2|50|t|10"), rows(STORED));

		open(1, 9201, p -> {
			JTable products = field(p, "products");
			// Reopening loads the two stored rows instead of the default single row.
			assertEquals(2, products.getRowCount());
			assertEquals("P2", products.getValueAt(1, 3));
			products.setRowSelectionInterval(1, 1);
			// The column 7 button on row 1 removes it, and the remaining row's ratio goes back to
			// 100.
			click(products, 1, 7);
			assertEquals(1, products.getRowCount());
			assertEquals(100, products.getValueAt(0, 2));
			((JButton)field(p, "registButton")).doClick();
		});
		assertTrue(messages.stream().anyMatch(m -> m.contains("シャンプー")));
		assertEquals(Arrays.asList("1|P1|100|f|10"), rows(STORED));
		JTable result = field(search, "searchResult");
		// After registration, the result row's button in column 14 is named "●".
		assertEquals("●", ((JButton)result.getModel().getValueAt(0, 14)).getName());
	}

	@Test
	public void sameTechnicOnAnotherLineKeepsItsRatio() throws Exception
	{
		exec("insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id)"
				+ " select 1, 9201, 3, 1, 9701, 1, 6000, staff_id from mst_staff where staff_no = 'P1'");
		open(1, 9201, p -> {
			JTable products = field(p, "products");
			click(products, 0, 6);
			assertEquals(Arrays.asList(50, 50), Arrays.asList(products.getValueAt(0, 2), products.getValueAt(1, 2)));
			((JButton)field(p, "registButton")).doClick();
		});
		assertEquals(Arrays.asList("1|1|50", "1|2|50", "3|1|100"), rows("select slip_detail_no, seq_num, ratio from data_sales_proportionally"
				+ " where shop_id = 1 and slip_no = 9201 order by slip_detail_no, seq_num"));
	}

	@Test
	public void itemLineIsSharedBetweenTwoStaff() throws Exception
	{
		open(1, 9201, p -> {
			JTable item = field(p, "item");
			assertEquals(1, item.getRowCount());
			// In the item table, the column 8 button adds a second row; the staff combo is in
			// column 6 and shareButton stores the pair.
			click(item, 0, 8);
			assertEquals(2, item.getRowCount());
			staff(item, 1, 6, "P2");
			((JButton)field(p, "shareButton")).doClick();
		});
		assertEquals(Arrays.asList("1|P1|50", "2|P2|50"), rows("select s.seq_num, m.staff_no, s.ratio from data_sales_detail_proportionally s"
				+ " join mst_staff m using (staff_id) where s.shop_id = 1 and s.slip_no = 9201 order by s.seq_num"));
	}

	@Test
	public void staffOfTheSlipsShopAreOffered() throws Exception
	{
		open(2, 9202, p -> {
			JTable products = field(p, "products");
			// The staff combo for the shop 2 slip starts on Q1, a staff member of that shop.
			JComboBox<?> c = (JComboBox<?>)products.getValueAt(0, 4);
			assertEquals("Q1", ((MstStaff)c.getSelectedItem()).getStaffNo());
		});
	}
}
