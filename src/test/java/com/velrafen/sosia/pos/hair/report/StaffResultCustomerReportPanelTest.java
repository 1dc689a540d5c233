/*
 * Exercises the five outputs of the staff customer performance screen. Each output has its own
 * start and end pickers and button, named with the suffix that output() appends. setUp reseeds
 * through load() and picks the tax-included radio, so the figures are fixture values with tax.
 * Each test reads the single workbook named after its report.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

/** Staff 山田 has customer 1's two slips (13200, 11000), 佐藤 customer 2's (5500, 5500); the walk-in slip is left out. */
public class StaffResultCustomerReportPanelTest
{
	private StaffResultCustomerReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("帳票出力", "担当別顧客成績");
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
	}

	/** Sets the period of one output (suffix "", "1" … "4") and clicks its button. */
	private void output(String suffix, int y1, int m1, int d1, int y2, int m2, int d2)
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate" + suffix)).setDate(y1, m1, d1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate" + suffix)).setDate(y2, m2, d2);
		((JButton)field(panel, "btnOutput" + suffix)).doClick();
	}

	@Test
	public void byVisitCount() throws Exception
	{
		output("", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_来店回数別売上");
		assertEquals("1回目(新規)", cell(s, 2, 8));
		assertEquals("山田　花子", cell(s, 1, 10));
		assertEquals("1", cell(s, 2, 10));
		assertEquals("13200", cell(s, 3, 10));
		// Customer 1's first visit (slip 1, 13200) falls in column 3 and the second (slip 3,
		// 11000) in column 5.
		assertEquals("11000", cell(s, 5, 10));
		assertEquals("佐藤　次郎", cell(s, 1, 11));
		assertEquals("合計", cell(s, 1, 12));
		assertEquals("4", cell(s, 12, 12));
		// Totals: 4 slips and 13200 + 11000 + 5500 + 5500 = 35200; the walk-in slip's 11000 is not
		// in it.
		assertEquals("35200", cell(s, 13, 12));
	}

	@Test
	public void byVisitCountDesignatedOnly() throws Exception
	{
		((JComboBox)field(panel, "customerType")).setSelectedIndex(1);
		output("", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_来店回数別売上");
		assertEquals("指名", cell(s, 2, 6));
		assertEquals("山田　花子", cell(s, 1, 10));
		assertEquals("合計", cell(s, 1, 11));
		// Index 1 of customerType is 指名, and only 山田's slips are designated. So one staff row
		// precedes the total of 13200 + 11000 = 24200.
		assertEquals("24200", cell(s, 13, 11));
	}

	@Test
	public void bySex() throws Exception
	{
		output("1", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_性別別売上");
		assertEquals("2", cell(s, 2, 10));
		assertEquals("24200", cell(s, 3, 10));
		assertEquals("2", cell(s, 4, 11));
		// 佐藤's two slips are customer 2's, who is female: 5500 + 5500 = 11000.
		assertEquals("11000", cell(s, 5, 11));
	}

	@Test
	public void byOccupation() throws Exception
	{
		output("2", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_職業別構成比");
		assertEquals("会社員", cell(s, 2, 8));
		assertEquals("未設定", cell(s, 6, 8));
		assertEquals("2", cell(s, 2, 10));
		// Customer 2 has no job, so 佐藤's two slips count under 未設定.
		assertEquals("2", cell(s, 6, 11));
	}

	@Test
	public void byAgeOnTheVisitDay() throws Exception
	{
		output("3", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_年齢別構成比");
		assertEquals("30～39歳", cell(s, 6, 8));
		assertEquals("2", cell(s, 6, 10));
		// Age is taken on each visit day. Customer 1 is 33 on 03-05 and 04-10, customer 2 is 49 on
		// 03-20 and 05-15, and each pair falls in one column.
		assertEquals("2", cell(s, 8, 11));
	}

	@Test
	public void byVisitCycleIgnoresDeletedSlips() throws Exception
	{
		output("4", 2024, 3, 1, 2024, 5, 31);
		Sheet s = workbook("担当別顧客成績_来店周期別構成比");
		// 山田: the first visit, then 36 days later (the deleted slip between does not count)
		assertEquals("1", cell(s, 2, 10));
		assertEquals("1", cell(s, 6, 10));
		// Column 4 stays 0: the 20-day gap to the deleted 03-25 slip was not counted.
		assertEquals("0", cell(s, 4, 10));
		// 佐藤: 56 days
		assertEquals("1", cell(s, 6, 11));
	}

	@Test
	public void startAfterEndIsRefused() throws Exception
	{
		output("2", 2024, 5, 31, 2024, 3, 1);
		assertTrue(lastMessage(), lastMessage().contains("対象期間"));
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test
	public void noSlipsGives4001() throws Exception
	{
		output("1", 2023, 1, 1, 2023, 1, 31);
		assertEquals("出力するデータがありません。", lastMessage());
	}
}
