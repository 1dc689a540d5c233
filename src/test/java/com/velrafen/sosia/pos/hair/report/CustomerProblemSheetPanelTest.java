package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.CustomerReportFixture.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.cell;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.open;
import static org.junit.Assert.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class CustomerProblemSheetPanelTest
{
	private CustomerProblemSheetPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("帳票出力", "客数問題発見シートα");
	}

	private void period(String y1, int m1, String y2, int m2)
	{
		((JComboBox)field(panel, "startYear")).setSelectedItem(y1);
		((JComboBox)field(panel, "startMonth")).setSelectedIndex(m1 - 1);
		((JComboBox)field(panel, "endYear")).setSelectedItem(y2);
		((JComboBox)field(panel, "endMonth")).setSelectedIndex(m2 - 1);
	}

	@Test
	public void aprilToMayToWorkbook() throws Exception
	{
		exec("insert into data_reservation (shop_id, customer_id, staff_id, preorder_flag, mobile_flag, insert_date) values"
				+ " (1, 1, 901, 1, null, '2024-03-10 10:00'), (1, 1, 901, 1, null, '2024-04-02 10:00'),"
				+ " (1, 2, 902, 0, 1, '2024-04-20 10:00'), (1, 2, 902, 0, 1, '2024-05-03 10:00'), (1, 1, 901, 0, null, '2024-05-10 10:00'),"
				+ " (1, 2, 902, 1, null, '2024-01-10 10:00')");
		period("2024", 4, "2024", 5);
		((JTextField)field(panel, "staffCount")).setText("2");
		((JTextField)field(panel, "prevStaffCount")).setText("3");
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("客数問題発見シートα");
		assertEquals("店舗1", cell(s, 4, 3));
		assertEquals("2024年02月01日 ～ 2024年03月31日", cell(s, 4, 4));
		assertEquals("2024年04月01日 ～ 2024年05月31日", cell(s, 4, 5));
		assertEquals("3", cell(s, 4, 12));
		assertEquals("2", cell(s, 4, 13));
		// designated slips: slip 1 (March), slip 3 (April)
		assertEquals("1", cell(s, 4, 16));
		assertEquals("1", cell(s, 4, 17));
		// customers (the walk-in customer no. 0 is not one): 田中 and 鈴木 in both periods
		assertEquals("2", cell(s, 4, 24));
		assertEquals("2", cell(s, 4, 25));
		// technic sales: 11000 + 5500 in Feb–Mar, 11000 + 8800 + 5500 in Apr–May; items 2200 to one customer
		assertEquals("16500", cell(s, 39, 8));
		assertEquals("25300", cell(s, 39, 9));
		assertEquals("2200", cell(s, 34, 13));
		assertEquals("1", cell(s, 44, 13));
		// reservations: 1 of 4 a preorder, 2 of 4 from the web; the one in March a preorder
		assertEquals("100", cell(s, 19, 12));
		assertEquals("0", cell(s, 24, 12));
		assertEquals("25", cell(s, 19, 13));
		assertEquals("50", cell(s, 24, 13));
		// both customers are new in Feb–Mar and come again in Apr–May
		assertEquals("2", cell(s, 14, 20));
		assertEquals("0", cell(s, 14, 21));
		assertEquals("2", cell(s, 14, 29));
		// technic classes: name, Feb–Mar, Apr–May
		assertEquals("パーマ", cell(s, 34, 20));
		assertEquals("0", cell(s, 34, 21));
		assertEquals("1", cell(s, 34, 22));
	}

	@Test
	public void nonNumericYearIsRefused() throws Exception
	{
		JComboBox year = field(panel, "startYear");
		year.setEditable(true);
		try
		{
			year.setSelectedItem("二〇二四");
		}
		catch (NumberFormatException e)
		{
			// the year's action listener works out the period from it and fails, as on the event thread
		}
		((JButton)field(panel, "btnOutput")).doClick();
		assertEquals("開始年を入力してください。", lastMessage());
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test
	public void aprilAloneComparesAllOfMarchAndADecimalHeadcountReadsZero() throws Exception
	{
		period("2024", 4, "2024", 4);
		JTextField staff = field(panel, "staffCount");
		staff.setText("1.5");
		for (FocusListener l : staff.getFocusListeners())
			l.focusLost(new FocusEvent(staff, FocusEvent.FOCUS_LOST));
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("客数問題発見シートα");
		assertEquals("2024年03月01日 ～ 2024年03月31日", cell(s, 4, 4));
		assertEquals("0", cell(s, 4, 13));
	}

	@Test
	public void visitCyclesKeepTheirFraction() throws Exception
	{
		exec("insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id) values (1, 7, '2024-06-01', 1, 901)",
				"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id)"
				+ " values (1, 7, 1, 1, 1, 1, 11000, 901)");
		period("2024", 4, "2024", 12);
		((JButton)field(panel, "btnOutput")).doClick();

		Sheet s = workbook("客数問題発見シートα");
		// 9 months: 田中 two visits (4.5 months a visit), 鈴木 one (9); bands up to 4, 4.1 to 6, from 6.1
		assertEquals("0", cell(s, 9, 9));
		assertEquals("1", cell(s, 14, 9));
		assertEquals("1", cell(s, 19, 9));
		// both are fixed customers: (4.5 + 9) / 2
		assertEquals("6.7", cell(s, 24, 31));
	}
}
