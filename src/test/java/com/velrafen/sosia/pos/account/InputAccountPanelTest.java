/*
 * Exercises the 伝票入力 sales slip screen against the test database. setUp clears slips, payments and
 * contracts, and recreates fixed master rows: a technic, an item, two discounts of which shop 1
 * uses only one, a member customer, the customer 0 non-member, two card methods, a cash method if
 * none exists, and staff T11. It then opens the screen. Helpers act as a user would: they type and
 * fire focus loss, edit table cells through their editors, and work the modal search dialogs
 * through ScreenDriver. Tests check the totals table, stored rows, reloading, receivables
 * collection, validation messages, course contracts and line numbering.
 */
package com.velrafen.sosia.pos.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.search.account.SearchAccountDialog;
import com.velrafen.sosia.pos.search.product.SearchProductDialog;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class InputAccountPanelTest
{
	private MainFrame frame;
	private InputAccountPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		// Data tables are emptied entirely, but master rows are deleted only by the ids the tests
		// use. The cash method is inserted only when no undeleted payment_class 1 method exists,
		// so the payments table has a cash row to fill in.
		exec("delete from data_sales", "delete from data_sales_detail", "delete from data_payment",
				"delete from data_payment_detail", "delete from data_contract",
				"delete from mst_technic where technic_id = 9101", "delete from mst_technic_class where technic_class_id = 9101",
				"delete from mst_item where item_id = 9201", "delete from mst_item_class where item_class_id = 9201",
				"delete from mst_discount where discount_id in (9301, 9302)", "delete from mst_use_discount where discount_id in (9301, 9302)",
				"delete from mst_customer where customer_id in (0, 9401)",
				"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2) values (0, 0, '0', '非会員', '')",
				"delete from mst_payment_method where payment_method_id in (9501, 9502, 9503)",
				"insert into mst_payment_method (payment_method_id, payment_class_id, payment_method_name) select 9502, 1, '現金'"
				+ " where not exists (select 1 from mst_payment_method where payment_class_id = 1 and delete_date is null)",
				"insert into mst_technic_class (technic_class_id, technic_class_name, display_seq) values (9101, '伝票カット', 99)",
				"insert into mst_technic (technic_id, technic_class_id, technic_no, technic_name, price, display_seq)"
				+ " values (9101, 9101, 'T9101', 'カットA', 5500, 1)",
				"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq)"
				+ " values (9201, '伝票ヘアケア', 'HC', 99)",
				"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq)"
				+ " values (9201, 9201, 'I9201', 'シャンプー', 2200, 1)",
				"insert into mst_discount (discount_id, discount_name, display_seq) values (9301, '会員割引', 99), (9302, '学割', 99)",
				"insert into mst_use_discount (shop_id, discount_id) values (1, 9301)",
				"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2)"
				+ " values (9401, 1, 'C9401', '山田', '花子')",
				"insert into mst_payment_method (payment_method_id, payment_class_id, payment_method_name) values (9501, 2, 'VISA'), (9503, 2, 'MASTER')",
				"insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq)"
				+ " select 1, 'T11', 'レジ', '担当', 99 where not exists (select 1 from mst_staff where staff_no = 'T11')");
		// Called after the payment method rows change and before the frame and its screen are
		// built.
		SystemInfo.reloadPaymentClasses();
		frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; "精算管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("伝票入力".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		panel = (InputAccountPanel)frame.getContents();
		// A fresh screen shows ＜新規＞ until a slip is saved or loaded.
		assertEquals("＜新規＞", text("slipNo"));
	}

	private String text(String name)
	{
		return ((JTextField)field(panel, name)).getText();
	}

	private JTable table(String name)
	{
		return field(panel, name);
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	/** Types a customer number and leaves the field. */
	private void customer(String no)
	{
		JTextField f = field(panel, "customerNo");
		// setText alone does not run the lookup; calling every focus listener's focusLost does
		// what leaving the field does.
		f.setText(no);
		for (java.awt.event.FocusListener l : f.getFocusListeners())
			l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
	}

	private void staff(String no)
	{
		JComboBox<?> c = field(panel, "staff");
		// Starts at index 1, so the first item is never cast to MstStaff.
		for (int i = 1; i < c.getItemCount(); i++)
			if (no.equals(((MstStaff)c.getItemAt(i)).getStaffNo()))
				c.setSelectedIndex(i);
	}

	/** Edits a cell as the user does: selects it, types, and leaves the editor. */
	private static void edit(JTable t, int row, int col, String value)
	{
		// Selecting the cell first matches what a user does. stopCellEditing commits the text to
		// the model and returns false if the value is refused.
		t.changeSelection(row, col, false, false);
		assertTrue(t.editCellAt(row, col));
		((JTextField)t.getEditorComponent()).setText(value);
		assertTrue(t.getCellEditor().stopCellEditing());
	}

	/** Ticks a check box cell as the user does: clicks it. */
	private static void tick(JTable t, int row, int col)
	{
		// Clicking the editor's check box toggles the value; the editor is left open.
		t.changeSelection(row, col, false, false);
		assertTrue(t.editCellAt(row, col));
		((JCheckBox)t.getEditorComponent()).doClick();
	}

	/** 商品選択: picks the product of the named class. */
	private void selectProduct(String className) throws Exception
	{
		// The click on selectProductButton runs on the event thread and blocks in the modal
		// dialog, while the action picks the class, selects product row 0 and presses select.
		// Taking row 0 works because each class seeded here has one product.
		ScreenDriver.drive(SearchProductDialog.class, d -> {
			JList<?> classes = field(d, "productClass");
			for (int i = 0; i < classes.getModel().getSize(); i++)
				if (className.equals(classes.getModel().getElementAt(i).toString()))
					classes.setSelectedIndex(i);
			JTable products = field(d, "product");
			products.setRowSelectionInterval(0, 0);
			((JButton)field(d, "selectButton")).doClick();
		}, () -> click("selectProductButton"));
	}

	/** 伝票検索: loads the first slip listed. */
	private void loadSlip() throws Exception
	{
		// Every test that calls this has exactly one slip saved, so row 0 is that slip.
		ScreenDriver.drive(SearchAccountDialog.class, d -> {
			((JTable)field(d, "accounts")).setRowSelectionInterval(0, 0);
			((JButton)field(d, "selectButton")).doClick();
		}, () -> click("searchAccount"));
	}

	/** 登録, which must succeed. */
	private void regist()
	{
		click("registButton");
		// Anything other than the success message, for example a validation error, fails the test
		// here.
		assertEquals(MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS), lastMessage());
	}

	private long total(int row)
	{
		// Column 1 of the totals table holds Long values.
		return (Long)table("totals").getValueAt(row, 1);
	}

	/** Enters customer C9401, staff T11, a cut, two shampoos, 会員割引 500 and a cash payment. */
	private void enterSlip(String cash) throws Exception
	{
		customer("C9401");
		staff("T11");
		selectProduct("伝票カット");
		selectProduct("伝票ヘアケア");
		edit(table("products"), 1, 3, "2");
		JTable discounts = table("discounts");
		discounts.changeSelection(0, 0, false, false);
		assertTrue(discounts.editCellAt(0, 0));
		((JComboBox<?>)discounts.getEditorComponent()).setSelectedIndex(1);
		edit(discounts, 0, 1, "500");
		edit(table("payments"), 0, 2, cash);
	}

	@Test
	public void newSlipStoresLinesDiscountAndPaymentWithTotals() throws Exception
	{
		customer("C9401");
		assertEquals("山田　花子", text("customerName"));
		assertEquals("0", text("billValue"));
		enterSlip("10000");
		JTable products = table("products");
		assertEquals(Arrays.asList("伝票カット", "カットA", 5500L, 1, 0L, 5500L),
				Arrays.asList(products.getValueAt(0, 0), products.getValueAt(0, 1), products.getValueAt(0, 2),
						products.getValueAt(0, 3), products.getValueAt(0, 4), products.getValueAt(0, 5)));
		assertEquals(4400L, products.getValueAt(1, 5));
		// 商品合計, 割引合計, 請求金額, 内税 (10%), 現金, カード, …, 売掛金, お釣り
		assertEquals(9900, total(0));
		assertEquals(500, total(1));
		assertEquals(9400, total(2));
		assertEquals(854, total(3));
		assertEquals(10000, total(4));
		int last = table("totals").getRowCount() - 1;
		assertEquals(0, total(last - 1));
		assertEquals(600, total(last));

		regist();
		assertEquals(Arrays.asList("1|9401|T11|500"),
				rows("select ds.shop_id, ds.customer_id, ms.staff_no, ds.discount_value from data_sales ds"
						+ " join mst_staff ms using (staff_id)"));
		// The discount is stored as detail 3 with division 0, product value 0 and a discount of
		// 500, after the technic (division 1) and the item (division 2).
		assertEquals(Arrays.asList("1|1|9101|1|5500|0", "2|2|9201|2|2200|0", "3|0|9301|1|0|500"),
				rows("select slip_detail_no, product_division, product_id, product_num, product_value, discount_value"
						+ " from data_sales_detail order by slip_detail_no"));
		assertEquals(Arrays.asList("0|0|600|現金|10000"),
				rows("select dp.payment_no, dp.bill_value, dp.change_value, m.payment_method_name, d.payment_value"
						+ " from data_payment dp join data_payment_detail d using (shop_id, slip_no, payment_no)"
						+ " join mst_payment_method m using (payment_method_id)"));
		assertEquals(Arrays.asList("9400"), rows("select discount_value_in_tax from view_data_sales_valid"));

		// the slip now has its number, so saving again updates it
		assertEquals(rows("select slip_no from data_sales").get(0), text("slipNo"));
		// The slip number is now set, so a second save updates the slip and the count stays at 1.
		regist();
		assertEquals(Arrays.asList("1"), rows("select count(*) from data_sales"));
	}

	@Test
	public void searchLoadsSlipThatIsSavedAgainAndDeleted() throws Exception
	{
		enterSlip("10000");
		regist();
		click("clearButton");
		assertEquals(0, table("products").getRowCount());
		loadSlip();
		String slip = rows("select slip_no from data_sales").get(0);
		assertEquals(slip, text("slipNo"));
		assertEquals("山田　花子", text("customerName"));
		assertEquals("T11", ((MstStaff)((JComboBox<?>)field(panel, "staff")).getSelectedItem()).getStaffNo());
		assertEquals(2, table("products").getRowCount());
		assertEquals(Integer.valueOf(9301),
				((MstDiscount)((JComboBox<?>)table("discounts").getValueAt(0, 0)).getSelectedItem()).getDiscountID());
		assertEquals(500L, table("discounts").getValueAt(0, 1));
		assertEquals(10000L, table("payments").getValueAt(0, 2));
		assertEquals(9400, total(2));

		// Quantity 1 gives 5500 + 2200 − 500 = 7200, so the change becomes 10000 − 7200 = 2800.
		edit(table("products"), 1, 3, "1");
		assertEquals(7200, total(2));
		regist();
		assertEquals(Arrays.asList(slip + "|1"), rows("select slip_no, count(*) from data_sales group by slip_no"));
		assertEquals(Arrays.asList("1", "1", "1"), rows("select product_num from data_sales_detail order by slip_detail_no"));
		assertEquals(Arrays.asList("0|2800"), rows("select bill_value, change_value from data_payment"));

		// After the delete the view lists nothing, yet the detail rows remain with delete_date
		// set, which makes bool_and yield f.
		click("deleteButton");
		assertTrue(lastMessage().contains("伝票No." + slip));
		assertEquals(Arrays.asList(), rows("select * from view_data_sales_valid"));
		assertEquals(Arrays.asList("f"), rows("select bool_and(delete_date is null) from data_sales_detail"));
	}

	@Test
	public void partlyPaidSlipsReceivableIsCollected() throws Exception
	{
		enterSlip("4000");
		// Paying 4000 on 9400 leaves a receivable of 5400 in the second-to-last totals row.
		assertEquals(5400, total(table("totals").getRowCount() - 2));
		regist();
		click("clearButton");
		customer("C9401");
		// After the customer lookup, billValue shows the customer's outstanding amount.
		assertEquals("5400", text("billValue"));
		JButton collect = field(panel, "collectBillButton");
		assertTrue(collect.isEnabled());
		click("collectBillButton");
		// The collect screen replaces the slip screen with the full amount filled in. Registering
		// it returns to the same panel and adds payment 1 with bill 0.
		CollectBillPanel cbp = (CollectBillPanel)frame.getContents();
		assertEquals("5400", ((JTextField)field(cbp, "value")).getText());
		((JButton)field(cbp, "registButton")).doClick();
		assertSame(panel, frame.getContents());
		assertEquals("0", text("billValue"));
		assertEquals(Arrays.asList("0|5400", "1|0"), rows("select payment_no, bill_value from data_payment order by payment_no"));

		// two unpaid slips: 売掛回収 lists them
		click("clearButton");
		// The two slips owe 9400 − 9000 = 400 and 9400 − 9300 = 100, for 500 in all. With more
		// than one slip the button opens the bills list, which shows each slip's amount in column
		// 3.
		enterSlip("9000");
		regist();
		click("clearButton");
		enterSlip("9300");
		regist();
		click("clearButton");
		customer("C9401");
		assertEquals("500", text("billValue"));
		click("collectBillButton");
		BillsListPanel blp = (BillsListPanel)frame.getContents();
		JTable bills = field(blp, "bills");
		assertEquals(2, bills.getRowCount());
		assertEquals(Arrays.asList(400L, 100L), Arrays.asList(bills.getValueAt(0, 3), bills.getValueAt(1, 3)));
	}

	@Test
	public void refusesSlipsWithMissingOrWrongInput() throws Exception
	{
		String empty = MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"顧客"});
		// Each press stops at the first failing check, in this order: customer empty, customer not
		// found, staff, products, and then the payment check.
		click("registButton");
		assertEquals(empty, lastMessage());

		customer("NOSUCH");
		click("registButton");
		assertEquals(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_NOT_EXIST, new Object[]{"顧客"}), lastMessage());

		customer("C9401");
		// A valid customer followed by an unknown number must still be refused, so the earlier
		// lookup does not stay in effect.
		customer("NOSUCH");
		click("registButton");
		assertEquals(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_NOT_EXIST, new Object[]{"顧客"}), lastMessage());

		customer("C9401");
		click("registButton");
		assertEquals(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"レジ担当者"}), lastMessage());

		staff("T11");
		click("registButton");
		assertEquals(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"商品"}), lastMessage());

		selectProduct("伝票カット");
		// Paying 6000 in payment row 1 against a 5500 bill must be refused with message 3000, and
		// nothing may be stored.
		edit(table("payments"), 1, 2, "6000");
		click("registButton");
		assertEquals(MessageUtil.getMessage(3000), lastMessage());
		assertEquals(Arrays.asList(), rows("select * from data_sales"));
	}

	@Test
	public void walkInCustomerIsStoredAsNonMember() throws Exception
	{
		// Customer number 0 is the non-member row that setUp recreates.
		customer("0");
		assertEquals("非会員", text("customerName"));
		staff("T11");
		selectProduct("伝票カット");
		edit(table("payments"), 0, 2, "5500");
		regist();
		assertEquals(Arrays.asList("0"), rows("select customer_id from data_sales"));
	}

	@Test
	public void courseLineIsStoredWithItsContract() throws Exception
	{
		exec("delete from mst_course where course_id = 9601", "delete from mst_course_class where course_class_id = 9601",
				"insert into mst_course_class (course_class_id, course_class_name, display_seq) values (9601, '伝票コース', 99)",
				"insert into mst_course (course_id, course_class_id, course_name, num, price, display_seq)"
				+ " values (9601, 9601, '回数券5回', 5, 20000, 1)");
		customer("C9401");
		staff("T11");
		selectProduct("伝票コース");
		edit(table("payments"), 0, 2, "20000");
		regist();
		// The course is stored as division 5, and a contract records the customer, course, 5 uses
		// and the price.
		assertEquals(Arrays.asList("5|9601|20000"), rows("select product_division, product_id, product_value from data_sales_detail"));
		assertEquals(Arrays.asList("9401|9601|5|20000"),
				rows("select customer_id, product_id, product_num, product_value from data_contract"));
		// saved again unchanged after the master changed, the contract keeps the 5 uses and no expiry it was sold with
		exec("update mst_course set num = 8, praise_time = true, praise_time_limit = 6 where course_id = 9601");
		loadSlip();
		assertEquals("回数券5回", table("products").getValueAt(0, 1));
		regist();
		assertEquals(Arrays.asList("9401|9601|5|20000|null"),
				rows("select customer_id, product_id, product_num, product_value, valid_date from data_contract"));
		// the course line deleted, its contract goes too
		loadSlip();
		((List<JButton>)field(panel, "delButtonArray")).get(0).doClick();
		selectProduct("伝票カット");
		regist();
		assertEquals(Arrays.asList(), rows("select product_id from data_contract"));
	}

	@Test
	public void cardMethodComboStartsBlankAndStoresThePickedMethod() throws Exception
	{
		enterSlip("4000");
		JTable payments = table("payments");
		// The method combo in payment row 1 starts with an empty first item.
		assertEquals("", ((JComboBox<?>)payments.getValueAt(1, 1)).getItemAt(0).toString());
		payments.changeSelection(1, 1, false, false);
		assertTrue(payments.editCellAt(1, 1));
		((JComboBox<?>)payments.getEditorComponent()).setSelectedItem("MASTER");
		edit(payments, 1, 2, "5400");
		regist();
		// The second payment detail stores the picked MASTER method, id 9503.
		assertEquals(Arrays.asList("9503|5400"), rows("select payment_method_id, payment_value from data_payment_detail where payment_detail_no = 2"));
	}

	@Test
	public void courseContractIsValidForTheCoursesMonths() throws Exception
	{
		exec("delete from mst_course where course_id in (9601, 9602)", "delete from mst_course_class where course_class_id in (9601, 9602)",
				"insert into mst_course_class (course_class_id, course_class_name, display_seq) values (9601, '期限コース', 98), (9602, '無期限コース', 99)",
				"insert into mst_course (course_id, course_class_id, course_name, num, price, display_seq, praise_time, praise_time_limit)"
				+ " values (9601, 9601, '6ヶ月券', 5, 20000, 1, true, 6), (9602, 9602, '無期限券', 3, 9000, 1, false, null)");
		customer("C9401");
		staff("T11");
		selectProduct("期限コース");
		selectProduct("無期限コース");
		edit(table("payments"), 0, 2, "29000");
		regist();
		// Only the course with praise_time gets valid_date equal to the sales date plus 6 months.
		// The other course has a null valid_date, and the comparison then yields null.
		assertEquals(Arrays.asList("9601|t", "9602|null"), rows("select product_id, valid_date = (sales_date + interval '6 months')::date"
				+ " from data_contract join data_sales using (shop_id, slip_no) order by product_id"));
	}

	@Test
	public void editedSlipKeepsTheNumbersOfItsLines() throws Exception
	{
		enterSlip("10000");
		regist();
		loadSlip();
		((List<JButton>)field(panel, "delButtonArray")).get(0).doClick();
		selectProduct("伝票カット");
		regist();
		// Re-adding the cut gives it number 4; detail 1 is not reused, and the remaining lines
		// keep 2 and 3.
		assertEquals(Arrays.asList("2|9201", "3|9301", "4|9101"),
				rows("select slip_detail_no, product_id from data_sales_detail order by slip_detail_no"));
	}

	@Test
	public void loadedSlipShowsItsOwnPayments() throws Exception
	{
		int rows = table("payments").getRowCount();
		enterSlip("10000");
		regist();
		loadSlip();
		// Loading twice must not append rows, so the count still matches the fresh screen.
		loadSlip();
		assertEquals(rows, table("payments").getRowCount());
		assertEquals(10000L, table("payments").getValueAt(0, 2));
		edit(table("payments"), rows - 1, 2, "100");
		// Editing the last payment row to 100 is checked through totals row 5.
		assertEquals(100, total(5));
	}

	private List<String> discountNames()
	{
		JComboBox<?> combo = (JComboBox<?>)table("discounts").getValueAt(0, 0);
		List<String> names = new java.util.ArrayList<String>();
		// Starts at 1, skipping the combo's first item.
		for (int i = 1; i < combo.getItemCount(); i++)
			names.add(combo.getItemAt(i).toString());
		return names;
	}

	@Test
	public void discountsListedAreThoseTheShopUsesAndTheLoadedSlips() throws Exception
	{
		assertTrue(discountNames().contains("会員割引"));
		// 学割 is not listed because shop 1 has no mst_use_discount row for it.
		assertFalse(discountNames().contains("学割"));
		// a slip keeps showing a discount that its shop no longer uses
		enterSlip("10000");
		regist();
		// The loaded slip still shows discount 9301 after the shop stops using it; after clearing,
		// the list no longer offers it.
		exec("delete from mst_use_discount where discount_id = 9301");
		loadSlip();
		assertEquals(Integer.valueOf(9301),
				((MstDiscount)((JComboBox<?>)table("discounts").getValueAt(0, 0)).getSelectedItem()).getDiscountID());
		assertEquals(500L, table("discounts").getValueAt(0, 1));
		click("clearButton");
		assertFalse(discountNames().contains("会員割引"));
	}

	@Test
	public void designationAndApproachAreStoredAndReloaded() throws Exception
	{
		enterSlip("10000");
		((JCheckBox)field(panel, "designated")).doClick();
		tick(table("products"), 0, 7);
		tick(table("products"), 1, 8);
		regist();
		assertEquals(Arrays.asList("t"), rows("select designated_flag from data_sales"));
		assertEquals(Arrays.asList("1|t|f", "2|f|t", "3|f|f"),
				rows("select slip_detail_no, designated_flag, approached_flag from data_sales_detail order by slip_detail_no"));
		click("clearButton");
		loadSlip();
		assertTrue(((JCheckBox)field(panel, "designated")).isSelected());
		JTable products = table("products");
		assertEquals(Arrays.asList(true, false, false, true),
				Arrays.asList(products.getValueAt(0, 7), products.getValueAt(0, 8), products.getValueAt(1, 7), products.getValueAt(1, 8)));
	}

	@Test
	public void deletingAProductLineHidesTheLastDeleteButton() throws Exception
	{
		selectProduct("伝票カット");
		selectProduct("伝票ヘアケア");
		List<JButton> buttons = field(panel, "delButtonArray");
		buttons.get(0).doClick();
		assertEquals(1, table("products").getRowCount());
		assertEquals("シャンプー", table("products").getValueAt(0, 1));
		assertFalse(buttons.get(1).isVisible());
		assertEquals(2200, total(0));
		buttons.get(0).doClick();
		assertEquals(0, table("products").getRowCount());
		assertEquals(0, total(0));
	}
}
