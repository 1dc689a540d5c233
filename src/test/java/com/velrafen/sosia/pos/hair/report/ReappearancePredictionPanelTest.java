/*
 * Drives the 動向分析 screen on the report fixture after setUp sets the same praise limits used by the
 * logic test. period() sets both calendar combos within 2024. The tests press search and read
 * customersTable and totalTable, export the workbook, and use ScreenDriver to catch the
 * customer-card and mail screens opened from the results. Confirmations are answered through the
 * shared answer value, and messages are read with lastMessage.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.mail.HairCommonMailPanel;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

/** 動向分析 on the fixture: customer 1 is due on 2024-05-25 (cut, 45 days), customer 2 on 2024-06-14 (color, 30 days). */
public class ReappearancePredictionPanelTest
{
	private ReappearancePredictionPanel panel;
	private JTable table;

	@Before
	public void setUp() throws Exception
	{
		load();
		exec("update mst_technic set praise_time = true, praise_time_limit = 45 where technic_id = 901",
			"update mst_technic set praise_time = true, praise_time_limit = 30 where technic_id = 902");
		panel = open("帳票出力", "動向分析");
		table = field(panel, "customersTable");
	}

	/**
	 * FSCalenderCombo.setDate takes a 1-based month, unlike the zero-based month indexes used on
	 * other screens.
	 */
	private void period(int m1, int d1, int m2, int d2)
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(2024, m1, d1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(2024, m2, d2);
	}

	private void click(String name)
	{
		((JButton)field(panel, name)).doClick();
	}

	@Test
	public void comingCustomersWithTotalsAndExcel() throws Exception
	{
		period(5, 1, 6, 30);
		click("searchButton");
		assertEquals(2, table.getRowCount());
		assertEquals("2024/04/10", table.getValueAt(0, 0));
		assertEquals("1", table.getValueAt(0, 1));
		assertEquals("●", table.getValueAt(0, 5));
		assertEquals("2024/05/25", table.getValueAt(0, 6));
		assertEquals("2024/06/14", table.getValueAt(1, 6));
		JTable totals = field(panel, "totalTable");
		// Two customers are listed; 16500 is their last sales added up, 11000 for customer 1 plus
		// 5500 for customer 2.
		assertEquals(2L, totals.getValueAt(0, 0));
		assertEquals(1L, totals.getValueAt(0, 1));
		assertEquals(16500L, totals.getValueAt(0, 4));

		click("btnOutput");
		Sheet s = workbook("動向分析");
		// The period line is at row 6, and the two customers fill sheet rows 14 and 15.
		assertEquals("2024/05/01 ～ 2024/06/30", cell(s, 2, 6));
		assertEquals("2024/04/10", cell(s, 1, 14));
		assertEquals("田中　一郎", cell(s, 3, 14));
		assertEquals("45", cell(s, 8, 14));
		assertEquals("5500", cell(s, 11, 15));
	}

	@Test
	public void longRangeAsksFirst() throws Exception
	{
		// A full-year range makes the search ask first. Answering no leaves the table empty, and
		// answering yes runs the search.
		period(1, 1, 12, 31);
		answer = JOptionPane.NO_OPTION;
		click("searchButton");
		assertTrue(lastMessage(), lastMessage().startsWith("対象期間が長いため"));
		assertEquals(0, table.getRowCount());
		answer = JOptionPane.YES_OPTION;
		click("searchButton");
		assertEquals(2, table.getRowCount());
	}

	@Test
	public void dropCandidatesNeedAStartDate() throws Exception
	{
		((JRadioButton)field(panel, "rdoDrop")).doClick();
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate((Date)null);
		click("searchButton");
		assertTrue(lastMessage(), lastMessage().contains("集計期間"));
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void customerButtonOpensTheCustomerCard() throws Exception
	{
		period(5, 1, 5, 31);
		click("searchButton");
		// Column 2 holds a button per row that opens that customer's card.
		JButton card = (JButton)table.getValueAt(0, 2);
		// A one-element array lets the lambda pass the customer number back out.
		String[] no = new String[1];
		ScreenDriver.drive(MstCustomerPanel.class, p -> {
			no[0] = p.getCustomer().getCustomerNo();
			SwingUtilities.getWindowAncestor(p).dispose();
		}, card::doClick);
		assertEquals("1", no[0]);
	}

	@Test
	public void mailGoesToTheListedCustomersAddress() throws Exception
	{
		exec("update mst_customer set cellular_mail_address = 'ichiro@example.com' where customer_id = 1");
		period(5, 1, 5, 31);
		click("searchButton");
		click("selectAllButton");
		Object[] to = new Object[1];
		ScreenDriver.drive(HairCommonMailPanel.class, p -> {
			to[0] = ((JTable)field(p, "customersTable")).getValueAt(0, 2);
			SwingUtilities.getWindowAncestor(p).dispose();
		}, () -> click("mailButton"));
		assertEquals("ichiro@example.com", to[0]);
	}

	@Test
	public void visitCycleIsTheLatestInterval() throws Exception
	{
		// customer 1 also came on 2024-01-05: 59 then 36 days between visits, 48 on average
		exec("insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, designated_flag) values (1, 7, '2024-01-05', 1, 901, true)");
		((JRadioButton)field(panel, "rdoComingCycle")).doClick();
		// Only the latest 36-day interval gives May 16, inside May 1–20. A date built from the
		// longer average would fall after the 20th, and the row would be missing.
		period(5, 1, 5, 20);
		click("searchButton");
		assertEquals(1, table.getRowCount());
		assertEquals("2024/05/16", table.getValueAt(0, 6));
	}
}
