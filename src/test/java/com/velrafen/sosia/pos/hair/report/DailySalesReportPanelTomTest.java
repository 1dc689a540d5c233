/*
 * Drives the three outputs of the daily sales screen against DailyFixture's data for 2025-06-10:
 * the business daily report with its log table, the per-staff totals and the all-shops business
 * report. Helpers set fields by component name, pick staff by number and read back what was
 * written. Excel sheets are read through ReportFixture's workbook and cell, and PDF text through
 * pdf(). Files land in ReportFixture.reportDir, so a test deletes a file before writing another
 * with the same prefix.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.velrafen.sosia.pos.master.company.MstStaff;
import java.io.File;
import java.text.Normalizer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class DailySalesReportPanelTomTest
{
	private DailySalesReportPanelTom panel;

	@Before
	public void setUp() throws Exception
	{
		DailyFixture.load();
		panel = open("帳票出力", "日計売上");
		date(2025, 6, 10);
	}

	private void date(int y, int m, int d)
	{
		((FSCalenderCombo)field(panel, "cmbOutputDate")).setDate(y, m, d);
	}

	private void text(String name, String value)
	{
		((JTextComponent)field(panel, name)).setText(value);
	}

	private String text(String name)
	{
		return ((JTextComponent)field(panel, name)).getText();
	}

	private void click(String name)
	{
		((JButton)field(panel, name)).doClick();
	}

	/** Selects the staff of the number in a staff combo. */
	private void staff(String combo, String staffNo)
	{
		JComboBox box = field(panel, combo);
		for (int i = 0; i < box.getItemCount(); i++)
			if (staffNo.equals(((MstStaff)box.getItemAt(i)).getStaffNo()))
				box.setSelectedIndex(i);
	}

	/**
	 * Fills every field the daily report requires. The validation test calls this and then blanks
	 * the fields one at a time.
	 */
	private void fillDaily()
	{
		text("txtWeather", "晴れ");
		((JTextArea)field(panel, "txtMemo")).setText("朝礼で新メニューを案内");
		staff("cmbStaffNameOutput", "911");
		text("txtExitTime", "20:30");
		text("txtCloseTime", "21:00");
	}

	private static File file(String prefix)
	{
		// Returns the first name that starts with the prefix and an underscore. listFiles order is
		// unspecified, so callers keep one such file at a time.
		for (File f : reportDir.listFiles())
			if (f.getName().startsWith(prefix + "_"))
				return f;
		throw new AssertionError("no " + prefix);
	}

	@Test
	public void dailyReportAsPdfAndExcelAndItsLog() throws Exception
	{
		fillDaily();
		// Choosing staff 911 in the combo also fills the staff number field.
		assertEquals("911", text("txtStaffNoOutput"));
		click("btnPDF");
		assertNull(lastMessage());
		String pdf = pdf("業務日報");
		assertTrue(pdf, pdf.contains("業務日報"));
		assertTrue(pdf, pdf.contains("晴れ"));
		assertTrue(pdf, pdf.contains("山本 太郎"));
		assertTrue(pdf, pdf.contains("20:30"));
		// 11000 + 5500 in tax; cash 15000 less 1800 change
		assertTrue(pdf, pdf.contains("16,500"));
		assertTrue(pdf, pdf.contains("13,200"));
		// Removed so that the Excel run below leaves the only file with this prefix.
		file("業務日報").delete();

		click("btnExcel");
		Sheet s = workbook("業務日報");
		assertEquals("店舗1", cell(s, 2, 2));
		assertEquals("2025/06/10", cell(s, 2, 3));
		assertEquals("晴れ", cell(s, 2, 4));
		assertEquals("21:00", cell(s, 2, 7));
		assertEquals("朝礼で新メニューを案内", cell(s, 2, 8));
		assertEquals("2", cell(s, 2, 10));
		assertEquals("1", cell(s, 2, 11));
		// 16500 is technic 11000 + 5500 and 2200 the item, giving 18700. 13200 is cash 15000 less
		// 1800 change, and 5500 is the card payment.
		assertEquals("16500", cell(s, 2, 13));
		assertEquals("2200", cell(s, 2, 14));
		assertEquals("18700", cell(s, 2, 15));
		assertEquals("13200", cell(s, 2, 16));
		assertEquals("5500", cell(s, 2, 17));
		// exit_time and close_time are cast to time, so the typed 20:30 reads back as 20:30:00.
		assertEquals("[911|晴れ|20:30:00|21:00:00]", rows("select staff_id, weather, exit_time::time, close_time::time"
				+ " from data_bizreport_log where shop_id = 1 and output_date = '2025-06-10'").toString());

		// another day clears the fields, the day again reloads its log
		date(2025, 6, 11);
		assertEquals("", text("txtWeather"));
		date(2025, 6, 10);
		assertEquals("晴れ", text("txtWeather"));
		assertEquals("20:30", text("txtExitTime"));
		assertEquals("911", text("txtStaffNoOutput"));
	}

	@Test
	public void missingFieldsAndADayWithoutSlips() throws Exception
	{
		text("txtExitTime", "20:30");
		text("txtCloseTime", "21:00");
		click("btnExcel");
		// Checks run staff first, then exit time, then close time, and none of the refusals writes
		// a file.
		assertEquals("最終確認者を選んでしてください。", lastMessage());
		fillDaily();
		text("txtExitTime", "");
		click("btnExcel");
		assertEquals("来客退店時間を入力してください。", lastMessage());
		text("txtExitTime", "20:30");
		text("txtCloseTime", "");
		click("btnExcel");
		assertEquals("営業終了時間を入力してください。", lastMessage());
		assertEquals(0, reportDir.listFiles().length);

		date(2025, 6, 11);
		fillDaily();
		click("btnExcel");
		assertEquals("出力するデータがありません。", lastMessage());
		assertEquals(0, reportDir.listFiles().length);
		// The log is saved only when a report is written, so the refused runs leave
		// data_bizreport_log empty.
		assertEquals(0, rows("select 1 from data_bizreport_log").size());
	}

	@Test
	public void individualReportForOneStaffAndForAll() throws Exception
	{
		((JRadioButton)field(panel, "radioPersonal")).doClick();
		staff("cmbStaffName", "912");
		click("btnExcel");
		Sheet s = workbook("個人別集計表");
		// Staff 912 has one slip: color 5500 and no items. Six rows in the sheet means no other
		// staff line follows.
		assertEquals("[912, 小川　恵, 1, 0, 5500, 0, 5500]", row(s, 6));
		assertEquals(6, s.getRows());

		file("個人別集計表").delete();
		((JComboBox)field(panel, "cmbStaffName")).setSelectedIndex(0);
		click("btnPDF");
		String pdf = pdf("個人別集計表");
		assertTrue(pdf, pdf.contains("山本 太郎"));
		// With index 0 chosen, both staff appear; 13200 is 山本's cut 11000 plus item 2200.
		assertTrue(pdf, pdf.contains("13,200"));
		assertTrue(pdf, pdf.contains("小川 恵"));
	}

	@Test
	public void businessReportOfAllShops() throws Exception
	{
		// a slip-wide discount and a course line count in neither the day's 技術/商品 nor the month
		exec("insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value,"
				+ " discount_value) values (1, 101, 3, 0, 1, 1, 0, 500), (1, 103, 2, 5, 1, 1, 20000, 0)");
		((JRadioButton)field(panel, "radioWork")).doClick();
		// This report has no PDF form, so only Excel is written.
		assertFalse(((JButton)field(panel, "btnPDF")).isEnabled());
		click("btnExcel");
		Sheet s = workbook("業務報告書");
		// The division 0 and 5 lines add a 500 discount and 20000, yet the totals stay 16500, 2200
		// and 18700. 29700 is 18700 plus the 06-05 cut of 11000.
		assertEquals("2025/06/10", cell(s, 2, 2));
		// the day, then the month so far (the 06-05 cut too)
		assertEquals("[1, 店舗1, 2, 16500, 2200, 18700, 29700]", row(s, 5));
	}

	/** The text of a PDF written, NFKC-normalized (　 reads as a space), spaces run together (the reader adds one before 　). */
	private static String pdf(String prefix) throws Exception
	{
		try (PdfReader reader = new PdfReader(file(prefix).getPath()))
		{
			// Only page 1 is read, and try-with-resources closes the reader.
			return Normalizer.normalize(new PdfTextExtractor(reader).getTextFromPage(1), Normalizer.Form.NFKC).replaceAll(" +", " ");
		}
	}

	private static String row(Sheet s, int r)
	{
		// Reads columns 1 to 7 of row r into the '[a, b, …]' form that Arrays.toString gives, so a
		// whole line can be compared at once.
		String[] cells = new String[7];
		for (int c = 1; c <= 7; c++)
			cells[c - 1] = cell(s, c, r);
		return java.util.Arrays.toString(cells);
	}
}
