/*
 * Checks the fifth cross analysis screen, which counts customers in a 5 × 5 grid by the ranks of
 * two ticked conditions. Each search first fills the threshold dialog and the cell-name dialog;
 * ScreenDriver opens each one with the panel's buttons and registers its values. The search then
 * swaps the ticked boxes and runs. The tests read the cells f<row>m<column>, their ratios and
 * labels, using the customers and the 2025 period set up by CrossAnalysisTestData.openFor2025.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class CrossAnalysis5PanelTest
{
	private CrossAnalysis5Panel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		panel = (CrossAnalysis5Panel)CrossAnalysisTestData.openFor2025("クロス分析5");
	}

	/** 集計条件設定: rank 1..5 thresholds per row (visit count, sales, referrals, average spend). */
	private void setConditions(long[][] t) throws Exception
	{
		ScreenDriver.drive(ConditionSetPanel.class, p -> {
			JTextField[][] values = field(p, "values");
			for (int row = 0; row < 4; row++)
				for (int r = 0; r < 5; r++)
					values[row][r].setText(String.valueOf(t[row][r]));
			((JButton)field(p, "registButton")).doClick();
		}, ((JButton)field(panel, "setConditionButton"))::doClick);
	}

	/** 名称設定: names "名<row><column>". */
	private void setNames() throws Exception
	{
		ScreenDriver.drive(RankNameSetPanel.class, p -> {
			for (int f = 1; f <= 5; f++)
				for (int m = 1; m <= 5; m++)
					((JTextField)field(p, "f" + f + "m" + m + "Label")).setText("名" + f + m);
			((JButton)field(p, "btnRegist")).doClick();
		}, ((JButton)field(panel, "setNameButton"))::doClick);
	}

	/** Sets thresholds and names, swaps one ticked condition for another and searches. */
	private void search(long[][] t, String off, String on) throws Exception
	{
		setConditions(t);
		setNames();
		((JCheckBox)field(panel, off)).setSelected(false);
		((JCheckBox)field(panel, on)).setSelected(true);
		((JButton)field(panel, "searchButton")).doClick();
	}

	private String text(String name)
	{
		return ((JTextField)field(panel, name)).getText();
	}

	@Test
	public void visitCountByReferralsFillsTheGrid() throws Exception
	{
		search(new long[][]{{1, 2, 3, 4, 5}, {0, 10000, 20000, 40000, 60000}, {0, 1, 2, 3, 4}, {0, 3000, 6000, 10000, 15000}},
			"chkCondition2", "chkCondition3");
		// C001: 4 visits, 2 referrals; C002: 2 visits; C003, C004: 1 visit, none
		assertEquals("1人", text("f4m3"));
		assertEquals("1人", text("f2m1"));
		assertEquals("2人", text("f1m1"));
		assertEquals("0人", text("f5m5"));
		assertEquals("50.0%", text("f1m1Ratio"));
		// The label shows the name registered for cell 4-3 between arrows.
		assertEquals("↑[名43]←", text("f4m3Label"));
	}

	@Test
	public void salesByAverageSpendPutsTheBestCustomerTopLeft() throws Exception
	{
		search(new long[][]{{1, 2, 3, 4, 5}, {0, 5000, 10000, 40000, 60000}, {0, 1, 2, 3, 4}, {0, 3000, 6000, 10000, 15000}},
			"chkCondition1", "chkCondition4");
		// C001 60000 / 4 = 15000; C002 12000 / 2 = 6000; C004 8000; C003 3000
		assertEquals("1人", text("f5m5"));
		assertEquals("1人", text("f3m3"));
		assertEquals("1人", text("f2m3"));
		assertEquals("1人", text("f1m2"));
	}

	@Test
	public void oneConditionOnlyShowsTheError() throws Exception
	{
		((JCheckBox)field(panel, "chkCondition2")).setSelected(false);
		((JButton)field(panel, "searchButton")).doClick();
		Thread.sleep(300);
		assertEquals("集計条件を２つチェックしてください。", lastMessage());
		// Unticking chkCondition2 leaves one box ticked, and the grid stays at 0人 because nothing
		// is counted.
		assertEquals("0人", text("f1m1"));
	}
}
