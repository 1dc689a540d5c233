/*
 * Tests 来店理由ランキング for April 2024, the month containing the date set in setUp. setUp replaces the
 * motives with 紹介, チラシ and a deleted third, then adds six customers, of whom three count: 10, 11
 * and 12. The tests show per shop or per staff and read tblDetail and tblCountTotal, or export
 * straight away to check that output gathers the data on its own.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.CustomerReportFixture.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.cell;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.open;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class ReasonsRankPanelTest
{
	private ReasonsRankPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		// Customer 11 at 18:00 on April 30 still counts and 13 late on March 31 does not, so both
		// month edges are checked.
		exec("delete from mst_first_coming_motive",
			"insert into mst_first_coming_motive (first_coming_motive_class_id, first_coming_motive_name, display_seq) values"
				+ " (1, '紹介', 1), (2, 'チラシ', 2), (3, '廃止', 3)",
			"update mst_first_coming_motive set delete_date = now() where first_coming_motive_class_id = 3",
			// April 2024: 2 × 紹介 (staff 901, 902), 1 × チラシ (901); March and a deleted customer and a deleted motive don't count
			"insert into mst_customer (customer_id, shop_id, customer_no, first_coming_motive_class_id, main_staff_id, insert_date, delete_date) values"
				+ " (10, 1, '10', 1, 901, '2024-04-01 10:00', null), (11, 1, '11', 1, 902, '2024-04-30 18:00', null),"
				+ " (12, 1, '12', 2, 901, '2024-04-15', null), (13, 1, '13', 1, 901, '2024-03-31 23:00', null),"
				+ " (14, 1, '14', 2, 902, '2024-04-15', now()), (15, 1, '15', 3, 901, '2024-04-15', null)");
		panel = open("帳票出力", "来店理由ランキング");
		((FSCalenderCombo)field(panel, "dateSelect")).setDate(2024, 4, 20);
	}

	@Test
	public void perShopWithTotalsAndExcel() throws Exception
	{
		((JButton)field(panel, "showButton")).doClick();
		JTable detail = field(panel, "tblDetail");
		JTable total = field(panel, "tblCountTotal");
		int row = -1;
		for (int r = 0; r < detail.getRowCount(); r++)
			if ("店舗1".equals(detail.getValueAt(r, 0)))
				row = r;
		// Name, 紹介, チラシ and a total; the deleted motive gets no column.
		assertEquals(4, detail.getColumnCount());
		assertEquals(2, detail.getValueAt(row, 1));
		assertEquals(1, detail.getValueAt(row, 2));
		assertEquals(3, detail.getValueAt(row, 3));
		assertEquals("項目合計", total.getValueAt(0, 0));
		assertEquals(3, total.getValueAt(0, 3));
		// one shop listed: the averages are the totals
		assertEquals(1, detail.getRowCount());
		assertEquals("平均", total.getValueAt(1, 0));
		// With one shop row, the averages equal the totals: 2 for 紹介 and 3 overall.
		assertEquals(2, total.getValueAt(1, 1));
		assertEquals(3, total.getValueAt(1, 3));

		((JButton)field(panel, "btnOutput")).doClick();
		Sheet s = workbook("来店理由ランキング");
		// Header lines are at rows 4–5, motive names at row 7, the shop at row 8, and the total
		// and average rows at 9 and 10.
		assertEquals("対象期間：2024年04月", cell(s, 1, 4));
		assertEquals("出力条件：店舗別", cell(s, 1, 5));
		assertEquals("紹介", cell(s, 2, 7));
		assertEquals("チラシ", cell(s, 3, 7));
		assertEquals("店舗1", cell(s, 1, 8));
		assertEquals("2", cell(s, 2, 8));
		assertEquals("1", cell(s, 3, 8));
		assertEquals("3", cell(s, 4, 8));
		assertEquals("3", cell(s, 4, 9));
		assertEquals("3", cell(s, 4, 10));
	}

	@Test
	public void excelWithoutShowingFirst() throws Exception
	{
		((JButton)field(panel, "btnOutput")).doClick();
		Sheet s = workbook("来店理由ランキング");
		assertEquals("店舗1", cell(s, 1, 8));
		assertEquals("3", cell(s, 4, 8));
	}

	@Test
	public void perStaffCountsMainStaff() throws Exception
	{
		((JRadioButton)field(panel, "rdoStaff")).doClick();
		((JButton)field(panel, "showButton")).doClick();
		JTable detail = field(panel, "tblDetail");
		for (int r = 0; r < detail.getRowCount(); r++)
		{
			// Staff rows are labelled name(shop). Staff 901 is main staff of customers 10 (紹介) and
			// 12 (チラシ), while staff 902 has customer 11 (紹介).
			if ("山田　花子(店舗1)".equals(detail.getValueAt(r, 0)))
			{
				assertEquals(1, detail.getValueAt(r, 1));
				assertEquals(1, detail.getValueAt(r, 2));
			}
			if ("佐藤　次郎(店舗1)".equals(detail.getValueAt(r, 0)))
				assertEquals(1, detail.getValueAt(r, 1));
		}
		JTable total = field(panel, "tblCountTotal");
		// The overall total stays 3 whether the rows are per shop or per staff.
		assertEquals(3, total.getValueAt(0, 3));
	}
}
