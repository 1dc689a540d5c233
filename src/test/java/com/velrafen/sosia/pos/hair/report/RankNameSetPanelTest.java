/*
 * Tests the name-setting dialog reached from クロス分析5's setNameButton. setUp empties
 * mst_cross_analysis5_setting and opens the panel. register fills all twenty-five name fields
 * through ScreenDriver, overrides two of them and presses register. Valid names are then stored
 * for shop 1; an empty name instead shows an error naming the cell and leaves f5m5name unset.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

public class RankNameSetPanelTest
{
	private CrossAnalysis5Panel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		// Emptying the table means the rows() checks see only what the current test registered.
		exec("delete from mst_cross_analysis5_setting");
		panel = (CrossAnalysis5Panel)CrossAnalysisTestData.open("クロス分析5");
	}

	/** 名称設定: names "名<row><column>" but the two given; a dialog left open (an error) is closed. */
	private void register(String f5m5, String f1m1) throws Exception
	{
		ScreenDriver.drive(RankNameSetPanel.class, names -> {
			for (int f = 1; f <= 5; f++)
				for (int m = 1; m <= 5; m++)
					((JTextField)field(names, "f" + f + "m" + m + "Label")).setText("名" + f + m);
			((JTextField)field(names, "f5m5Label")).setText(f5m5);
			((JTextField)field(names, "f1m1Label")).setText(f1m1);
			((JButton)field(names, "btnRegist")).doClick();
			SwingUtilities.getWindowAncestor(names).dispose();
		}, ((JButton)field(panel, "setNameButton"))::doClick);
	}

	@Test
	public void renamedCellsAreRegistered() throws Exception
	{
		register("VIP", "一般");
		// Cells the test does not override keep their generated names, so f3m4 is stored as 名34.
		assertEquals(Arrays.asList("VIP|一般|名34"),
			rows("select f5m5name, f1m1name, f3m4name from mst_cross_analysis5_setting where shop_id = 1"));
	}

	@Test
	public void anEmptyNameShowsTheErrorAndRegistersNothing() throws Exception
	{
		register("VIP", "");
		assertTrue(lastMessage(), lastMessage().contains("ランク１-１"));
		// The error message names ランク１-１, the cell left empty, and the row's f5m5name is still
		// null, so VIP was not written either.
		assertEquals(Arrays.asList("null"), rows("select f5m5name from mst_cross_analysis5_setting where shop_id = 1"));
	}
}
