package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class TurnOverAnlyzePanelTest
{
	private TurnOverAnlyzePanel panel;

	@Before
	public void setUp() throws Exception
	{
		DailyFixture.load();
		panel = open("売上分析表", "売上分析表");
		((JComboBox)field(panel, "cmbShop")).setSelectedIndex(1);
	}

	private void output(int y1, int m1, int d1, int y2, int m2, int d2)
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(y1, m1, d1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(y2, m2, d2);
		((JButton)field(panel, "btnOutput4")).doClick();
	}

	@Test
	public void periodActualsTargetsAndPreviousYear() throws Exception
	{
		exec("insert into data_target_ox (shop_id, year, month, technic, item, cut_num) values (1, 2025, 6, 300000, 60000, 40)");
		exec("insert into data_target_day_ox (shop_id, day, technic, item) select 1, d, 10000, 2000"
				+ " from generate_series('2025-06-01'::date, '2025-06-30', '1 day') d");
		output(2025, 6, 1, 2025, 6, 10);
		assertNull(lastMessage());
		Sheet s = workbook("売上分析表");
		assertEquals("店舗1　売上分析表", cell(s, 1, 1));
		// the end day 06-10: cut 10000 + color 5000 without tax, item 2000
		assertEquals("15000", cell(s, 2, 6));
		assertEquals("2000", cell(s, 2, 7));
		assertEquals("2000", cell(s, 2, 8));
		assertEquals("17000", cell(s, 2, 9));
		assertEquals("1", cell(s, 2, 10));
		assertEquals("1", cell(s, 2, 14));
		// the period 06-01..06-10: the 06-05 cut too; 10 day targets of 10000 less the end day's 15000
		assertEquals("25000", cell(s, 5, 6));
		assertEquals("27000", cell(s, 5, 9));
		assertEquals("85000", cell(s, 3, 6));
		assertEquals("18000", cell(s, 3, 8));
		// the month target, and the same period a year before
		assertEquals("300000", cell(s, 7, 6));
		assertEquals("40", cell(s, 7, 10));
		assertEquals("10000", cell(s, 11, 6));
		// age bands by this year's age: 1990 is 25..50, 1960 over 50 (rows of slips, so 12 twice in the period)
		assertEquals("1", cell(s, 2, 23));
		assertEquals("1", cell(s, 2, 24));
		assertEquals("2", cell(s, 5, 24));
		// first visits (101, 103), customer 11 back after a year without visits, all slips, introduced, designated
		assertEquals("1", cell(s, 2, 26));
		assertEquals("2", cell(s, 5, 26));
		assertEquals("1", cell(s, 2, 27));
		assertEquals("3", cell(s, 5, 29));
		assertEquals("1", cell(s, 5, 30));
		assertEquals("1", cell(s, 2, 31));
		// days with sales in the period
		assertEquals("2", cell(s, 16, 46));
	}

	@Test
	public void aPeriodAcrossTwoMonthsIsRefused() throws Exception
	{
		output(2025, 5, 25, 2025, 6, 10);
		assertTrue(lastMessage(), lastMessage().contains("対象期間"));
		assertEquals(0, reportDir.listFiles().length);
	}
}
