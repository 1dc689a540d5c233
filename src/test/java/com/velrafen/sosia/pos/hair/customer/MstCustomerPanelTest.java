/*
 * Registers customers through the 顧客登録 screen that ScreenDriver opens from a MainFrame. It then
 * reopens one customer by id through the panel's constructor to change it. Results are checked in
 * mst_customer and through the panel's isRenewed flag. Each test first empties data_sales and
 * mst_customer.
 */
package com.velrafen.sosia.pos.hair.customer;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstCustomerPanelTest
{
	private MainFrame frame;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from data_sales", "delete from mst_customer");
		frame = new MainFrame();
	}

	/**
	 * Each call opens a fresh, empty registration panel.
	 */
	private MstCustomerPanel openNew()
	{
		return (MstCustomerPanel)ScreenDriver.open(frame, "顧客登録");
	}

	private static void set(MstCustomerPanel panel, String name, String text)
	{
		((JTextField)field(panel, name)).setText(text);
	}

	private static void regist(MstCustomerPanel panel, String no, String name1, String name2, String phone)
	{
		set(panel, "customerNo", no);
		set(panel, "customerName1", name1);
		set(panel, "customerName2", name2);
		set(panel, "phoneNumber", phone);
		((JButton)field(panel, "registButton")).doClick();
	}

	@Test
	public void registersCustomersAndChangesThemAgain() throws Exception
	{
		MstCustomerPanel p1 = openNew();
		assertEquals("顧客登録", p1.getTitle());
		set(p1, "birthday", "1980/02/03");
		set(p1, "address1", "東京都");
		((JComboBox<?>)field(p1, "sex")).setSelectedIndex(2);
		// The birthday typed as 1980/02/03 is stored as 1980-02-03, and sex index 2 is stored as
		// 2. Customers without these get null sex and birthday and an empty address1, and all get
		// shop_id 1.
		regist(p1, "100", "山田", "花子", "03-1111-2222");
		assertTrue(p1.isRenewed());
		// The same name and phone under another number are accepted; only the customer number is
		// checked for duplicates.
		regist(openNew(), "101", "山田", "花子", "03-1111-2222");
		regist(openNew(), "102", "佐藤", "一郎", "");
		assertEquals(Arrays.asList("100|山田|花子|03-1111-2222|2|1980-02-03|東京都|1",
				"101|山田|花子|03-1111-2222|null|null||1", "102|佐藤|一郎||null|null||1"),
				rows("select customer_no, customer_name1, customer_name2, phone_number, sex, birthday, address1, shop_id"
						+ " from mst_customer order by customer_no"));

		// 登録した顧客をダイアログの形で開き直して変える
		Integer id = Integer.valueOf(rows("select customer_id from mst_customer where customer_no = '102'").get(0));
		// Built directly from the stored id. It starts not renewed and shows the stored name.
		MstCustomerPanel card = new MstCustomerPanel(id, true, true);
		assertFalse(card.isRenewed());
		assertEquals("佐藤", ((JTextField)field(card, "customerName1")).getText());
		set(card, "customerNo", "102");
		set(card, "customerName2", "二郎");
		set(card, "introducerNo", "100");
		((JButton)field(card, "registButton")).doClick();
		// introducerNo 100 is stored as that customer's id, so the comparison column returns t.
		// The full name joins both parts with a full-width space.
		assertTrue(card.isRenewed());
		assertEquals("佐藤　二郎", card.getCustomer().getFullCustomerName());
		assertEquals(Arrays.asList("佐藤|二郎|t"),
				rows("select customer_name1, customer_name2, introducer_id = (select customer_id from mst_customer"
						+ " where customer_no = '100') from mst_customer where customer_id = " + id));
		// The change updates the existing row, so there are still three.
		assertEquals(3, rows("select * from mst_customer").size());
	}

	@Test
	public void sameNumberOrMissingNameIsRefused() throws Exception
	{
		regist(openNew(), "200", "鈴木", "", "");
		MstCustomerPanel p = openNew();
		// Each refusal is checked through its message. Number, name and birthday are tested in
		// turn, each with the earlier fields valid.
		regist(p, "200", "田中", "", "");
		assertEquals("同じ顧客Noが既に登録されています。", lastMessage());
		regist(p, "201", "", "", "");
		assertEquals("氏名を入力してください。", lastMessage());
		set(p, "birthday", "1980/13/01");
		regist(p, "201", "田中", "", "");
		assertEquals("生年月日の入力が正しくありません。", lastMessage());
		// After three refused attempts the panel is not renewed and only the first customer
		// exists.
		assertFalse(p.isRenewed());
		assertEquals(Arrays.asList("200|鈴木"), rows("select customer_no, customer_name1 from mst_customer"));
	}
}
