/*
 * Runs the customer contract history report over the ServiceFixture data for March to April 2024,
 * tax included. The tests check the Excel row per contract slip and its headers, the same rows as
 * CSV, and the message for a span with no slips. Before each test, setUp reloads the fixture,
 * opens the screen and sets the first target, the span and the tax-unit option.
 */
package com.velrafen.sosia.pos.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.report.ServiceFixture.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class CusContractHistoryReportPanelTest
{
	private CusContractHistoryReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("顧客契約履歴", "顧客契約履歴");
		((JComboBox)field(panel, "cmbTarget1")).setSelectedIndex(0);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(2024, 3, 1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(2024, 4, 30);
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
	}

	@Test
	public void excelHasOneRowPerSlip() throws Exception
	{
		click(panel, "btnExcelReport1");
		assertNull(lastMessage());
		Sheet s = workbook("顧客契約履歴");
		// Row 4 holds the span and row 5 the tax mode; headers are on row 9, and slips start on
		// row 10.
		assertEquals("2024/03/01 ～ 2024/04/30", cell(s, 3, 4));
		assertEquals("税込", cell(s, 3, 5));
		// slip 11: course 33000 (3 of 10 used by 2024-04-30: 9900, 7 left for 23100), item 2200,
		// card 20000, cash 10000, 3000 on account; last visit the using slip
		String[] slip11 = { "1", "店舗1", "1", "田中　一郎", "2024-03-05", "11", "山田　花子", "チラシ", "", "", "脱毛10回",
				"33000", "シャンプー", "1", "2200", "", "0", "VISA", "20000", "10000", "0", "3000", "3", "9900", "7", "23100", "2024-04-10" };
		for (int c = 1; c <= 27; c++)
			assertEquals("column " + c, slip11[c - 1], cell(s, c, 10));
		// Row 11 is slip 13: 33000 by card and no use yet, so 0 used, 10 left and 33000 unused.
		assertEquals("13", cell(s, 6, 11));
		assertEquals("33000", cell(s, 19, 11));
		assertEquals("0", cell(s, 23, 11));
		assertEquals("10", cell(s, 25, 11));
		assertEquals("33000", cell(s, 26, 11));
		// Rows 1 to 9 come before the data, then slips 11 and 13; slip 12 only uses the course and
		// adds no row.
		assertEquals(11, s.getRows());
	}

	@Test
	public void excelHeadersStandOverTheColumnsWritten() throws Exception
	{
		click(panel, "btnExcelReport1");
		Sheet s = workbook("顧客契約履歴");
		String[] headers = { "店舗コード", "店舗名", "会員NO", "氏名", "契約日", "伝票No.", "担当者", "媒体", "来店結果", "契約状況",
				"コース契約内容", "コース契約金額", "商品契約内容", "個数", "商品契約金額", "割賦回数", "割賦金額", "カード種別", "カード金額",
				"振込金額", "金券金額", "売掛金", "消化回数", "消化金額", "残回数", "未消化金額", "最終来店日" };
		for (int c = 1; c <= 27; c++)
			assertEquals("column " + c, headers[c - 1], cell(s, c, 9));
	}

	@Test
	public void csvHasTheSameRows() throws Exception
	{
		File csv = new File(reportDir, "history.csv");
		// The click opens a file chooser; drive points it at the file and approves.
		ScreenDriver.drive(JFileChooser.class, fc -> {
			fc.setSelectedFile(csv);
			fc.approveSelection();
		}, () -> click(panel, "btnCSVOutput"));
		List<String> lines = Files.readAllLines(csv.toPath(), Charset.defaultCharset());
		// One header line plus slips 11 and 13, each value in double quotes.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("\"店舗コード\",\"店舗名\",\"会員NO\""));
		assertTrue(lines.get(1), lines.get(1).startsWith("\"1\",\"店舗1\",\"1\",\"田中　一郎\",\"2024-03-05\",\"11\""));
		assertTrue(lines.get(1), lines.get(1).endsWith("\"3\",\"9900\",\"7\",\"23100\",\"2024-04-10\""));
		assertTrue(lines.get(2), lines.get(2).contains("\"鈴木　花\",\"2024-03-20\",\"13\""));
	}

	@Test
	public void nothingInThePeriodGives4001() throws Exception
	{
		((FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(2023, 1, 1);
		((FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(2023, 12, 31);
		click(panel, "btnExcelReport1");
		assertEquals("出力するデータがありません。", lastMessage());
		// Nothing is written to the report directory.
		assertEquals(0, reportDir.listFiles().length);
	}
}
