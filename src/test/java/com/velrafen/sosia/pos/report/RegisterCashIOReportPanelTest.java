/*
 * Covers the three outputs of the register screen over the ServiceFixture data: the cash book of
 * pay-ins and pay-outs, the deposit table with one row per day of a month, and the card payment
 * list. setUp reloads the fixture, opens the screen and selects the first target. The cutoff test
 * changes the loaded shop object through reflection and sets it back in finally. The password test
 * adds a password and an authority row for shop 1 and removes the password afterwards.
 */
package com.velrafen.sosia.pos.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.report.ServiceFixture.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.master.company.MstShop;
import java.lang.reflect.Field;
import com.velrafen.sosia.pos.master.company.MstStaff;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class RegisterCashIOReportPanelTest
{
	private RegisterCashIOReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("帳票出力", "レジ入出金管理表");
		((JComboBox)field(panel, "target")).setSelectedIndex(0);
	}

	private void select(String name)
	{
		((JRadioButton)field(panel, name)).setSelected(true);
	}

	@Test
	public void cashBookListsTheMovements() throws Exception
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(2024, 3, 1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(2024, 3, 31);
		// March holds the 5000 pay-in of 03-05 and the 1200 pay-out of 03-06; the April pay-in
		// falls outside.
		select("cashTypeAll");
		click(panel, "btnOutput");
		assertNull(lastMessage());
		Sheet s = workbook("レジ出納帳");
		assertEquals("指定なし", cell(s, 6, 5));
		assertEquals("2024/03/05", cell(s, 1, 9));
		assertEquals("山田　花子", cell(s, 6, 9));
		// Pay-ins go in column 11 and pay-outs in column 16, with the other column left blank.
		assertEquals("5000", cell(s, 11, 9));
		assertEquals("", cell(s, 16, 9));
		assertEquals("両替", cell(s, 21, 9));
		assertEquals("2024/03/06", cell(s, 1, 10));
		assertEquals("", cell(s, 11, 10));
		assertEquals("1200", cell(s, 16, 10));
		// The two movements are rows 9 and 10.
		assertEquals(10, s.getRows());
	}

	@Test
	public void cashBookForOneStaffsPayIns() throws Exception
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(2024, 3, 1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(2024, 4, 30);
		select("cashTypeIn");
		JComboBox staff = field(panel, "staff");
		// Staff 901 is found by id, since the combo holds MstStaff objects.
		for (int i = 0; i < staff.getItemCount(); i++)
			if (Integer.valueOf(901).equals(((MstStaff)staff.getItemAt(i)).getStaffID()))
				staff.setSelectedIndex(i);
		click(panel, "btnOutput");
		Sheet s = workbook("レジ出納帳");
		assertEquals("入金", cell(s, 6, 5));
		assertEquals("山田　花子", cell(s, 6, 6));
		// the pay-in of April has no staff, the pay-out is no pay-in
		assertEquals("2024/03/05", cell(s, 1, 9));
		// Only one movement matches, so the sheet ends at row 9.
		assertEquals(9, s.getRows());
	}

	@Test
	public void depositTableGivesOneRowADay() throws Exception
	{
		((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem("2024");
		((JComboBox)field(panel, "cmbDayWayMonth")).setSelectedIndex(2);
		// Month index 2 gives March, as the span checked below shows.
		select("rdoTaxUnit");
		click(panel, "btnOutput1");
		assertNull(lastMessage());
		Sheet s = workbook("レジ入金表");
		assertEquals("2024/03/01 ～ 2024/03/31", cell(s, 2, 3));
		// two days with slips and 2024-03-06 with the register counted but no slip
		assertEquals("3日", cell(s, 2, 5));
		assertEquals("2024/03/01", cell(s, 1, 10));
		assertEquals("2024/03/31", cell(s, 1, 40));
		// Rows 10 to 40 are the 31 days of March, so 03-05 is row 14 and 03-20 is row 29.
		assertEquals(40, s.getRows());
		// 2024-03-05: course 33000 (neither 技術 nor 商品) + item 2200, tax 3000 + 200; cash 10000, card 20000, 3000 on account
		assertEquals("0", cell(s, 2, 14));
		assertEquals("0", cell(s, 3, 14));
		assertEquals("1", cell(s, 4, 14));
		assertEquals("2200", cell(s, 5, 14));
		assertEquals("3200", cell(s, 8, 14));
		assertEquals("10000", cell(s, 11, 14));
		assertEquals("20000", cell(s, 12, 14));
		assertEquals("3000", cell(s, 15, 14));
		assertEquals("5000", cell(s, 21, 14));
		// 30000 is the change fund, and 20500 is the counted cash, 20 × 1000 + 5 × 100.
		assertEquals("30000", cell(s, 23, 14));
		assertEquals("20500", cell(s, 25, 14));
		// Slip 13's 33000 paid by card on 03-20.
		assertEquals("33000", cell(s, 12, 29));
	}

	@Test
	public void depositTableFollowsTheShopsCutoffDay() throws Exception
	{
		JComboBox target = field(panel, "target");
		// Items that are not an MstShop are skipped; shop 1 is selected.
		for (int i = 0; i < target.getItemCount(); i++)
			if (target.getItemAt(i) instanceof MstShop && Integer.valueOf(1).equals(((MstShop)target.getItemAt(i)).getShopID()))
				target.setSelectedIndex(i);
		MstShop shop = (MstShop)target.getSelectedItem();
		// The field is changed on the very object the combo holds, so the report reads cutoff 20
		// with no database change.
		Field cutoff = MstShop.class.getDeclaredField("cutoffDay");
		cutoff.setAccessible(true);
		// the shop as loaded with the 20th as its cutoff day
		cutoff.set(shop, 20);
		try
		{
			((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem("2024");
			((JComboBox)field(panel, "cmbDayWayMonth")).setSelectedIndex(2);
			click(panel, "btnOutput1");
			Sheet s = workbook("レジ入金表");
			// Cutoff 20 with March chosen gives 21 February to 20 March.
			assertEquals("2024/02/21 ～ 2024/03/20", cell(s, 2, 3));
			// 2024-03-20 is the 29th day of the span
			assertEquals("2024/03/20", cell(s, 1, 38));
			// Row 38 is 10 + 28: 2024 is a leap year, so 02-21 to 02-29 are 9 days and 03-01 to
			// 03-20 another 20, and slip 13's card payment lands on that row.
			assertEquals("33000", cell(s, 12, 38));
		}
		finally
		{
			// Set back to 31 even when an assertion fails.
			cutoff.set(shop, 31);
		}
	}

	@Test
	public void yearMustBeANumber() throws Exception
	{
		((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem("二〇二四");
		click(panel, "btnOutput1");
		// A year written without digits is refused with a message naming the year field.
		assertTrue(lastMessage(), lastMessage().contains("対象年"));
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test(timeout = 60000)
	public void depositTableAsksThePasswordWhereItIsSet() throws Exception
	{
		// The authority row is cleared by the next load(), which deletes ids 200 to 202.
		exec("delete from mst_work_time_password where shop_id = 1",
			"insert into mst_work_time_password (shop_id, password) values (1, 'abc')",
			"insert into mst_authority (group_id, shop_id, authority_id, authority) values (1, 1, 201, true)");
		((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem("2024");
		((JComboBox)field(panel, "cmbDayWayMonth")).setSelectedIndex(2);
		password("xyz");
		// A wrong password writes nothing.
		assertEquals("パスワードの入力が正しくありません。", lastMessage());
		assertEquals(0, reportDir.listFiles().length);
		password("abc");
		assertEquals("2024/03/01 ～ 2024/03/31", cell(workbook("レジ入金表"), 2, 3));
		// Removes the password so that later tests are not asked for it.
		exec("delete from mst_work_time_password where shop_id = 1");
	}

	private void password(String password) throws Exception
	{
		// The click opens the password dialog; drive types the password and presses OK.
		ScreenDriver.drive(WorkTimePasswordDialog.class, d -> {
			((JPasswordField)field(d, "password")).setText(password);
			((JButton)field(d, "okButton")).doClick();
		}, () -> click(panel, "btnOutput1"));
	}

	@Test
	public void cardPaymentsByDate() throws Exception
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate1")).setDate(2024, 3, 1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate1")).setDate(2024, 3, 31);
		// paymentType1 gives the card list, and orderTypeDate orders it by date, as the 日付 heading
		// on row 13 shows.
		select("paymentType1");
		select("orderTypeDate");
		click(panel, "btnOutput2");
		assertNull(lastMessage());
		Sheet s = workbook("支払明細表");
		assertEquals("カード支払明細表", cell(s, 1, 1));
		assertEquals("VISA", cell(s, 1, 9));
		assertEquals("2", cell(s, 2, 9));
		// VISA has two payments, 20000 on slip 11 and 33000 on slip 13, 53000 in all.
		assertEquals("53000", cell(s, 3, 9));
		assertEquals("日付", cell(s, 1, 13));
		assertEquals("2024/03/05", cell(s, 1, 14));
		assertEquals("田中　一郎", cell(s, 3, 14));
		// the course (line 1) has no technic or item name
		assertEquals("、他", cell(s, 4, 14));
		assertEquals("20000", cell(s, 6, 14));
		assertEquals("2024/03/20", cell(s, 1, 15));
		assertEquals("33000", cell(s, 6, 15));
		// The two payments are rows 14 and 15.
		assertEquals(15, s.getRows());
	}
}
