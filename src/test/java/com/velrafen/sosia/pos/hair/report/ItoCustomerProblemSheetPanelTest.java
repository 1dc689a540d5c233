/*
 * Tests the 売上構成分析 screen, which writes a workbook comparing a chosen period with either the
 * months just before it (optLast) or the same months a year earlier (optPrevYear). Each test works
 * on a freshly opened panel: it sets the period through period(), presses output and reads cells
 * of the resulting sheet. Other tests check that output stores the staff counts in
 * mst_shop_setting so a reopened panel shows them, and drive the menu-setting dialog through
 * ScreenDriver to check what it writes to mst_ito_menu_setting.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.CustomerReportFixture.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.cell;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.open;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import jxl.DateCell;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class ItoCustomerProblemSheetPanelTest
{
	private ItoCustomerProblemSheetPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("帳票出力", "売上構成分析");
	}

	/**
	 * Years are picked by their string item, while months go by zero-based index, so month m is
	 * index m − 1.
	 */
	private void period(String y1, int m1, String y2, int m2)
	{
		((JComboBox)field(panel, "startYear")).setSelectedItem(y1);
		((JComboBox)field(panel, "startMonth")).setSelectedIndex(m1 - 1);
		((JComboBox)field(panel, "endYear")).setSelectedItem(y2);
		((JComboBox)field(panel, "endMonth")).setSelectedIndex(m2 - 1);
	}

	@Test
	public void recentComparisonToWorkbook() throws Exception
	{
		// These are the same class-to-setting pairs the menu-setting test produces through the
		// dialog.
		exec("insert into mst_ito_menu_setting (technic_class_id, menu_setting_id) values (2, 1), (3, 3)");
		((JRadioButton)field(panel, "optLast")).doClick();
		// With optLast, April–May is compared with the two months before it, February–March.
		period("2024", 4, "2024", 5);
		((JTextField)field(panel, "staffCount1")).setText("2");
		((JTextField)field(panel, "staffCount2")).setText("1");
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("売上構成分析");
		assertEquals("店舗1", cell(s, 3, 9));
		// the period end reads as a date, not as its serial number
		assertTrue(s.getCell(2, 10) instanceof DateCell);
		assertEquals("2024/05/31", cell(s, 3, 11));
		assertEquals("直近", cell(s, 11, 10));
		assertEquals("3", cell(s, 3, 23));
		// technic + item sales: Apr–May slips 3, 4 = 11000 + 8800 + 5500; Feb–Mar slips 1, 2, 5 (6 deleted) = 13200 + 5500 + 11000
		assertEquals("25300", cell(s, 3, 19));
		// Row 19 is the chosen period and row 20 the comparison period, as the previous-year test
		// confirms by finding the comparison sales in row 20.
		assertEquals("29700", cell(s, 3, 20));
		// technic only, and items of the comparison period
		assertEquals("25300", cell(s, 6, 19));
		// The comparison period without its one 2200 item is 29700 − 2200 = 27500. Row 33 shows
		// that item amount on its own.
		assertEquals("27500", cell(s, 6, 20));
		assertEquals("2200", cell(s, 6, 33));
	}

	@Test
	public void previousYearComparison() throws Exception
	{
		((JRadioButton)field(panel, "optPrevYear")).doClick();
		// Choosing 2025 makes April–May 2024 the comparison period. The chosen period has no
		// slips, so row 19 reads 0.
		period("2025", 4, "2025", 5);
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("売上構成分析");
		assertEquals("前年", cell(s, 11, 10));
		// Apr–May 2024 is the comparison period now
		assertEquals("25300", cell(s, 3, 20));
		assertEquals("0", cell(s, 3, 19));
	}

	@Test
	public void totalsCountTheQuantity() throws Exception
	{
		// slip 1 sold 2 of the 2200 item
		exec("update data_sales_detail set product_num = 2 where slip_no = 1 and slip_detail_no = 2");
		((JRadioButton)field(panel, "optLast")).doClick();
		period("2024", 4, "2024", 5);
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("売上構成分析");
		// The 2200 item counted twice raises the comparison total to 29700 + 2200 = 31900 and its
		// item line to 4400.
		assertEquals("31900", cell(s, 3, 20));
		assertEquals("4400", cell(s, 6, 33));
	}

	@Test
	public void outputStoresTheStaffCounts() throws Exception
	{
		((JTextField)field(panel, "staffCount1")).setText("3");
		((JTextField)field(panel, "staffCount2")).setText("1");
		((JTextField)field(panel, "prevStaffCount1")).setText("2");
		((JTextField)field(panel, "prevStaffCount2")).setText("1");
		period("2024", 4, "2024", 5);
		((JButton)field(panel, "btnOutput")).doClick();
		// The four inputs come back in the column order of the select: current 3 and 1, then
		// previous 2 and 1.
		assertEquals("[3|1|2|1]", rows("select ito_staff_count1, ito_staff_count2, ito_prev_staff_count1, ito_prev_staff_count2"
				+ " from mst_shop_setting").toString());
		// A newly opened panel reads the stored counts back into its fields.
		panel = open("帳票出力", "売上構成分析");
		assertEquals("3", ((JTextField)field(panel, "staffCount1")).getText());
	}

	@Test
	public void menuSettingMapsTechnicClasses() throws Exception
	{
		// The menu table has one row per technic class, with name column 0 and setting columns
		// 1–3. Ticking row 1 column 1 and row 2 column 3 stores class 2 → setting 1 and class 3 →
		// setting 3.
		ScreenDriver.drive(ItoMenuSettingPanel.class, p -> {
			JTable t = field(p, "menuTable");
			assertEquals(3, t.getRowCount());
			assertEquals("カラー", t.getValueAt(1, 0));
			t.setValueAt(true, 1, 1);
			t.setValueAt(true, 2, 3);
			((JButton)field(p, "renewButton")).doClick();
		}, () -> ((JButton)field(panel, "btnMenuSetting")).doClick());
		assertEquals("[2|1, 3|3]", rows("select technic_class_id, menu_setting_id from mst_ito_menu_setting order by 1").toString());

		// Reopening the dialog shows exactly the stored ticks, with the other cells unticked.
		ScreenDriver.drive(ItoMenuSettingPanel.class, p -> {
			JTable t = field(p, "menuTable");
			assertEquals(true, t.getValueAt(1, 1));
			assertEquals(false, t.getValueAt(1, 2));
			assertEquals(true, t.getValueAt(2, 3));
			assertEquals(false, t.getValueAt(0, 1));
			((JButton)field(p, "closeButton")).doClick();
		}, () -> ((JButton)field(panel, "btnMenuSetting")).doClick());
	}

	@Test
	public void firstMotiveKeepsItsComparisonCount() throws Exception
	{
		exec("delete from mst_first_coming_motive",
				"insert into mst_first_coming_motive (first_coming_motive_class_id, first_coming_motive_name, display_seq) values (1, 'チラシ', 1), (2, '紹介', 2)",
				"update mst_customer set first_coming_motive_class_id = 1 where customer_id = 2");
		((JRadioButton)field(panel, "optLast")).doClick();
		period("2024", 4, "2024", 5);
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("売上構成分析");
		// 鈴木 came first in March, by a leaflet
		assertEquals("チラシ", cell(s, 15, 14));
		// 鈴木's first visit falls in the February–March comparison period, so the 1 is that
		// period's count for チラシ.
		assertEquals("1", cell(s, 15, 16));
	}
}
