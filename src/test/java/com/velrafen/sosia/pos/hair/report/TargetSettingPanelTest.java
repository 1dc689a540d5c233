/*
 * Checks the target setting screen by entering June targets for the year before the current one
 * and registering them. It then reads the stored month and day rows and reopens the screen to see
 * them again. A second test checks that closing leads to the store report screen, whose button
 * reopens targets. setUp empties both target tables so row counts start at zero.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.Before;
import org.junit.Test;

public class TargetSettingPanelTest
{
	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from data_target_ox", "delete from data_target_day_ox");
	}

	private static TargetSettingPanel openFor(String year)
	{
		TargetSettingPanel panel = ReportFixture.open("目標設定", "目標設定");
		((JComboBox)field(panel, "cmbShop")).setSelectedIndex(1);
		((JComboBox)field(panel, "cmbTargetYear")).setSelectedItem(year);
		((JButton)field(panel, "btnSearch")).doClick();
		return panel;
	}

	@Test
	public void registeredTargetsAreShownAgain() throws Exception
	{
		// The year is taken from the clock, so the checked rows follow the run date; June always
		// has 30 days.
		String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1);
		TargetSettingPanel panel = openFor(year);
		JTable table = field(panel, "TargetResultTable");
		table.setValueAt(600000, 0, 6);
		table.setValueAt(90000, 1, 6);
		table.setValueAt(30000, 2, 6);
		table.setValueAt(12000, 3, 6);
		((JButton)field(panel, "btnRegister")).doClick();
		assertEquals("登録しました。", lastMessage());
		assertEquals("[1|" + year + "|6|600000|90000|30000|12000]",
				rows("select shop_id, year, month, technic, item, course, digestion from data_target_ox where month = 6").toString());
		// Registering stores all 12 months of the year, though only June was filled.
		assertEquals(12, rows("select 1 from data_target_ox").size());
		// June's 600000 over 30 days: 20000 a day; the day targets add up to the month
		assertEquals("[30|600000|90000|20000]", rows("select count(*), sum(technic), sum(item), min(technic)"
				+ " from data_target_day_ox where day between '" + year + "-06-01' and '" + year + "-06-30'").toString());

		table = field(openFor(year), "TargetResultTable");
		assertEquals(600000, table.getValueAt(0, 6));
		assertEquals(12000, table.getValueAt(3, 6));
		// Row 4 sums the column: 600000 + 90000 + 30000 + 12000 = 732000, while column 5 stays 0.
		assertEquals(732000, table.getValueAt(4, 6));
		assertEquals(0, table.getValueAt(0, 5));
	}

	@Test
	public void closeGoesToTheStoreReportsWhichOpenTargetsAgain()
	{
		TargetSettingPanel panel = ReportFixture.open("目標設定", "目標設定");
		((JButton)field(panel, "closeButton")).doClick();
		AbstractImagePanelEx store = AbstractImagePanelEx.parentFrame.getContents();
		assertTrue(store instanceof StoreReportPanel);
		((JButton)field(store, "btnTargetSetting")).doClick();
		assertTrue(AbstractImagePanelEx.parentFrame.getContents() instanceof TargetSettingPanel);
	}
}
