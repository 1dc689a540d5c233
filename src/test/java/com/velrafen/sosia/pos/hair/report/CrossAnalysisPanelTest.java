/*
 * Checks the 3 × 3 cross analysis of visit count (f) against sales (m) over the 2025 data from
 * CrossAnalysisTestData. setUp sets rank 3 from 4 visits or 50000 yen and rank 2 from 2 visits or
 * 10000 yen. The tests read all nine cells, some ratios and the saved threshold row.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class CrossAnalysisPanelTest
{
	private CrossAnalysisPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		panel = (CrossAnalysisPanel)CrossAnalysisTestData.openFor2025("クロス分析");
		text("count3From").setText("4");
		text("count2From").setText("2");
		text("price3From").setText("50000");
		text("price2From").setText("10000");
	}

	private JTextField text(String name)
	{
		return field(panel, name);
	}

	private String cells()
	{
		StringBuilder sb = new StringBuilder();
		// Cells are read from the top cell f3m3 down to f1m1 and joined by spaces.
		for (String c : new String[]{"f3m3", "f3m2", "f3m1", "f2m3", "f2m2", "f2m1", "f1m3", "f1m2", "f1m1"})
			sb.append(text(c).getText()).append(" ");
		return sb.toString().trim();
	}

	@Test
	public void searchCountsCustomersPerCellAndSavesThresholds() throws Exception
	{
		((JButton)field(panel, "searchButton")).doClick();
		// C001 (4 visits, 60000) lands in f3m3, C002 (2, 12000) in f2m2, and C003 and C004 in
		// f1m1. C005 has no slips, so the ratios are out of 4 customers.
		assertEquals("1人 0人 0人 0人 1人 0人 0人 0人 2人", cells());
		assertEquals("25.0%", text("f3m3Ratio").getText());
		assertEquals("50.0%", text("f1m1Ratio").getText());
		assertEquals("0.0%", text("f2m1Ratio").getText());
		// Rank 1 is saved as 1 visit and 0 yen beside the thresholds typed in.
		assertEquals(Arrays.asList("1|2|4|0|10000|50000"),
			rows("select f1value, f2value, f3value, m1value, m2value, m3value from mst_cross_analysis_setting where shop_id = 1"));
	}

	@Test
	public void validCustomerBoxesAndPastTotalChangeTheCounts() throws Exception
	{
		// only 稼働客 (last visit within 4 months of the end): C001, C002
		((JCheckBox)field(panel, "chkValid2")).setSelected(false);
		((JCheckBox)field(panel, "chkValid3")).setSelected(false);
		((JButton)field(panel, "searchButton")).doClick();
		assertEquals("1人 0人 0人 0人 1人 0人 0人 0人 0人", cells());
		// 現役客 only: C004 (last visit 07-15); with the past total it has 3 visits and 24000
		((JCheckBox)field(panel, "chkValid1")).setSelected(false);
		((JCheckBox)field(panel, "chkValid2")).setSelected(true);
		((JCheckBox)field(panel, "isPastTotal")).setSelected(true);
		((JButton)field(panel, "searchButton")).doClick();
		// The single customer falls in f2m2: at least 2 visits and 10000, but below 4 visits and
		// 50000.
		assertEquals("0人 0人 0人 0人 1人 0人 0人 0人 0人", cells());
	}

	@Test
	public void blankThresholdShowsTheErrorAndKeepsTheCells() throws Exception
	{
		text("price2From").setText("");
		((JButton)field(panel, "searchButton")).doClick();
		Thread.sleep(300);
		assertTrue(lastMessage(), lastMessage().contains("売上金額設定のランク２"));
		assertEquals("0人 0人 0人 0人 0人 0人 0人 0人 0人", cells());
	}
}
