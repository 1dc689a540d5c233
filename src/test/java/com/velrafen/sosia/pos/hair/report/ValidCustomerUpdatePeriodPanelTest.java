/*
 * Checks the period dialog of the cross-analysis screen: saved periods land in mst_shop_setting
 * and relabel the three customer-band checkboxes, and an empty period shows an error and saves
 * nothing. setUp empties the settings table before opening the screen, so each test starts from
 * the default periods and no rows.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

public class ValidCustomerUpdatePeriodPanelTest
{
	private CrossAnalysisPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_shop_setting");
		panel = (CrossAnalysisPanel)CrossAnalysisTestData.open("クロス分析");
	}

	/** 期間設定: enter both periods and update; a dialog left open (an error) is closed. */
	private void setPeriods(String p1, String p2) throws Exception
	{
		ScreenDriver.drive(ValidCustomerUpdatePeriodPanel.class, p -> {
			((JTextField)field(p, "txtPeriod1")).setText(p1);
			((JTextField)field(p, "txtPeriod2")).setText(p2);
			((JButton)field(p, "renewButton")).doClick();
			SwingUtilities.getWindowAncestor(p).dispose();
		}, ((JButton)field(panel, "setPeriodButton"))::doClick);
	}

	@Test
	public void updatedPeriodsAreSavedAndTheBandLabelsFollow() throws Exception
	{
		assertEquals("稼働客（4ヶ月以内）", ((JCheckBox)field(panel, "chkValid1")).getText());
		setPeriods("3", "8");
		// rows() joins the columns with "|": shop 1 with periods 3 and 8.
		assertEquals(Arrays.asList("1|3|8"), rows("select shop_id, valid_customer_period1, valid_customer_period2 from mst_shop_setting"));
		assertEquals("稼働客（3ヶ月以内）", ((JCheckBox)field(panel, "chkValid1")).getText());
		// The middle band runs from the first period to the second, 3 to 8 months here.
		assertEquals("現役客（3～8ヶ月）", ((JCheckBox)field(panel, "chkValid2")).getText());
		assertEquals("離店客（8ヶ月以上）", ((JCheckBox)field(panel, "chkValid3")).getText());
	}

	@Test
	public void emptyPeriodShowsTheErrorAndSavesNothing() throws Exception
	{
		setPeriods("3", "");
		assertEquals("期間を入力してください。", lastMessage());
		assertTrue(rows("select * from mst_shop_setting").isEmpty());
	}
}
