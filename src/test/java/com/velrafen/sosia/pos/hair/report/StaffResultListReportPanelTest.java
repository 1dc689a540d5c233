/*
 * Checks the staff performance list from the 分析 menu by reading its workbook cell by cell. setUp
 * adds register rows for 04-10 and 04-11 on top of load()'s slips. One test sets period, tax,
 * reappearance span and fixed-visit count and checks each section of the sheet. The other keeps
 * the defaults and checks only the heading row of the staff section.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class StaffResultListReportPanelTest
{
	private StaffResultListReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		exec("insert into data_register (shop_id, manage_date, staff_count) values (1, '2024-04-10', 3), (1, '2024-04-11', 2)");
		panel = open("分析", "担当別成績一覧表");
	}

	@Test
	public void aprilToMayWithOneMonthReappearance() throws Exception
	{
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		((FSCalenderCombo)field(panel, "termFrom")).setDate(2024, 4, 1);
		((FSCalenderCombo)field(panel, "termTo")).setDate(2024, 5, 31);
		((JComboBox)field(panel, "cmbReappearanceSpan")).setSelectedItem("2ヶ月");
		((JComboBox)field(panel, "cmbReappearanceSpan")).setSelectedItem("1ヶ月");
		((JTextField)field(panel, "txtFixedCount")).setText("2");
		((JButton)field(panel, "btnOutputExcel")).doClick();

		Sheet s = workbook("担当別成績一覧表");
		assertEquals("2024/04/01 ～ 2024/05/31", cell(s, 6, 3));
		// The reappearance base is the period shifted back one month: 04-01 ～ 05-31 becomes 03-01
		// ～ 04-30.
		assertEquals("1ヶ月 ( 2024/03/01 ～ 2024/04/30 )", cell(s, 6, 6));
		// working days: two sales days and one register day without sales; 5 staff over 3 days
		assertEquals("3日", cell(s, 6, 4));
		assertEquals("16500", cell(s, 7, 11));
		// April 11000 + May 5500 = 16500, and the tax in it at 10% is 16500 / 11 = 1500.
		assertEquals("1500", cell(s, 31, 11));
		assertEquals("2", cell(s, 1, 14));
		// per staff
		assertEquals("山田　花子", cell(s, 1, 18));
		assertEquals("11000", cell(s, 7, 18));
		assertEquals("11000", cell(s, 13, 18));
		assertEquals("佐藤　次郎", cell(s, 1, 19));
		assertEquals("5500", cell(s, 7, 19));
		// technic menu section
		assertEquals("山田　花子", cell(s, 1, 24));
		assertEquals("5500", cell(s, 7, 25));
		// visit count bands: both April/May slips are second visits, so 固定（2回以上）
		assertEquals("固定（2回以上）", cell(s, 31, 29));
		assertEquals("0", cell(s, 7, 31));
		assertEquals("1", cell(s, 31, 31));
		assertEquals("11000", cell(s, 37, 31));
		// reappearance of the March/April visits: 山田 came back after the first visit only
		assertEquals("山田　花子", cell(s, 1, 38));
		assertEquals("1", cell(s, 20, 38));
		assertEquals("13200", cell(s, 16, 38));
		// 山田's two base-span visits, 03-05 and 04-10, with one return give 1 / 2 = 0.5. 13200 is
		// the 03-05 slip with its item.
		assertEquals("0.5", cell(s, 13, 38));
		assertEquals("1", cell(s, 22, 39));
		assertEquals("1", cell(s, 22, 40));
		// sex
		assertEquals("1", cell(s, 7, 45));
		assertEquals("11000", cell(s, 12, 45));
		assertEquals("1", cell(s, 19, 46));
		assertEquals("5500", cell(s, 24, 46));
	}

	@Test
	public void staffLabelsStandOverTheColumnsWritten() throws Exception
	{
		((JButton)field(panel, "btnOutputExcel")).doClick();
		Sheet s = workbook("担当別成績一覧表");
		assertEquals("商品売上", cell(s, 25, 17));
		assertEquals("クレーム件数", cell(s, 29, 17));
		assertEquals("クレーム金額", cell(s, 31, 17));
		// With the defaults, row 17's headings reach column 31 and column 35 is blank.
		assertEquals("", cell(s, 35, 17));
	}
}
