/*
 * Drives the sales summary screen through its controls and checks either its refusals or the
 * workbook it writes. Each test starts from ReportFixture.load(), which reseeds the slips and
 * points report.dir at a fresh temporary directory. setUp then relinks shop categories so shop 1
 * has categories 1 and 2 and only shop 0 has 93. Tests set radios and combos by field name and
 * press btnOutput. A refusal shows as lastMessage() with reportDir still empty; a success is
 * checked by reading cells of the single workbook prefixed 売上集計.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class SalesReportPanelTest
{
	private SalesReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		// load() reseeds the slips and makes a fresh reportDir, so each test's file count starts
		// at zero.
		load();
		// ヘア (1) and エステ (2) are seeded; ネイル only belongs to the head office
		exec("delete from mst_shop_relation", "delete from mst_shop_category where shop_category_id = 93",
			"insert into mst_shop_category (shop_category_id, shop_class_name, display_seq) values (93, 'ネイル', 93)",
			"insert into mst_shop_relation (shop_id, shop_category_id) values (1, 1), (1, 2), (0, 93)");
		panel = open("帳票出力", "売上集計");
	}

	private void click(String name)
	{
		((JButton)field(panel, name)).doClick();
	}

	/**
	 * Returns the first row whose column 0 equals name, or -1. The tests use -1 to see that a
	 * category has left a list, and a missing seeded name would make setRowSelectionInterval
	 * throw.
	 */
	private int rowOf(JTable table, String name)
	{
		for (int r = 0; r < table.getRowCount(); r++)
			if (name.equals(table.getValueAt(r, 0)))
				return r;
		return -1;
	}

	@Test
	public void categoriesMoveBetweenTheLists()
	{
		// the group: every category (the shop of the seed does not use categories)
		((JComboBox)field(panel, "target")).setSelectedIndex(0);
		JTable left = field(panel, "categoryLeftTable");
		JTable right = field(panel, "categoryRightTable");
		int all = left.getRowCount();
		assertTrue(rowOf(left, "ヘア") >= 0);
		int nail = rowOf(left, "ネイル");
		int hair = rowOf(left, "ヘア");
		left.setRowSelectionInterval(nail, nail);
		left.addRowSelectionInterval(hair, hair);
		click("btnRight");
		assertEquals(2, right.getRowCount());
		assertEquals("ヘア", right.getValueAt(0, 0));
		assertEquals("ネイル", right.getValueAt(1, 0));
		assertEquals(-1, rowOf(left, "ネイル"));
		assertEquals(all - 2, left.getRowCount());
		click("btnRightAll");
		assertEquals(0, left.getRowCount());
		assertEquals(all, right.getRowCount());
		assertEquals("ネイル", right.getValueAt(all - 1, 0));
		// After moving all, ネイル is last on the right; moving it back alone puts it at row 0 of the
		// emptied left list.
		right.setRowSelectionInterval(all - 1, all - 1);
		click("btnLeft");
		assertEquals("ネイル", left.getValueAt(0, 0));
		click("btnLeftAll");
		assertEquals(all, left.getRowCount());
		assertEquals(0, right.getRowCount());
	}

	@Test
	public void categoryLimitsTheShops() throws Exception
	{
		((JComboBox)field(panel, "target")).setSelectedIndex(0);
		((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem(2024);
		((JComboBox)field(panel, "cmbDayWayMonth")).setSelectedIndex(2);
		JTable left = field(panel, "categoryLeftTable");
		int nail = rowOf(left, "ネイル");
		left.setRowSelectionInterval(nail, nail);
		click("btnRight");
		// Only ネイル is chosen, and only shop 0 links to it, so none of the fixture's shop 1 slips
		// are covered. The screen answers with a message and writes nothing.
		click("btnOutput");
		// only the head office has ネイル, and it has no slips
		assertNotNull(lastMessage());
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test
	public void dailyForAMonthGivesSalesPerDay() throws Exception
	{
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		((JComboBox)field(panel, "cmbDayWayYear")).setSelectedItem(2024);
		((JComboBox)field(panel, "cmbDayWayMonth")).setSelectedIndex(2);
		click("btnOutput");
		assertNull(lastMessage());
		Sheet s = workbook("売上集計");
		assertEquals("2024/03/01 ～ 2024/03/31", cell(s, 2, 4));
		// Day rows start at row 10 with 03/01, so 03/05 is row 14; slip 1 gives cut 11000 and item
		// 2200, together 13200.
		assertEquals("2024/03/05", cell(s, 1, 14));
		assertEquals("11000", cell(s, 2, 14));
		assertEquals("2200", cell(s, 3, 14));
		assertEquals("13200", cell(s, 4, 14));
		// The tax contained in 13200 at 10% is 13200 × 10 / 110 = 1200.
		assertEquals("1200", cell(s, 5, 14));
		// 31 days, then the totals: the walk-in slip counts, the deleted one does not
		assertEquals("合計", cell(s, 1, 41));
		// March cut sales are 11000 + 5500 + 11000 = 27500, and adding the 2200 item gives 29700.
		// Slips 1, 2 and 5 make 3, and slip 6's 99000 is left out.
		assertEquals("27500", cell(s, 2, 41));
		assertEquals("29700", cell(s, 4, 41));
		assertEquals("3", cell(s, 6, 41));
	}

	@Test
	public void monthlyForASpanWithoutTax() throws Exception
	{
		((JRadioButton)field(panel, "rdoMonthShift")).setSelected(true);
		((JRadioButton)field(panel, "rdoTaxBlank")).setSelected(true);
		((JComboBox)field(panel, "cmbMonthWayStartYear")).setSelectedItem(2024);
		((JComboBox)field(panel, "cmbMonthWayStartMonth")).setSelectedIndex(2);
		((JComboBox)field(panel, "cmbMonthWayEndYear")).setSelectedItem(2024);
		((JComboBox)field(panel, "cmbMonthWayEndMonth")).setSelectedIndex(4);
		click("btnOutput");
		Sheet s = workbook("売上集計");
		assertEquals("2024/03", cell(s, 1, 10));
		// Without tax each figure is divided by 1.1: March's 27500 becomes 25000 and its 2200 item
		// becomes 2000.
		assertEquals("25000", cell(s, 2, 10));
		assertEquals("2000", cell(s, 3, 10));
		assertEquals("2024/04", cell(s, 1, 11));
		assertEquals("10000", cell(s, 2, 11));
		assertEquals("2024/05", cell(s, 1, 12));
		assertEquals("5000", cell(s, 4, 12));
		assertEquals("合計", cell(s, 1, 13));
		// Period total: 25000 + 2000 + 10000 + 5000 = 42000, in the same column as May's 5000.
		assertEquals("42000", cell(s, 4, 13));
	}

	@Test
	public void startAfterEndIsRefused() throws Exception
	{
		((JRadioButton)field(panel, "rdoDayWay")).setSelected(true);
		((FSCalenderCombo)field(panel, "cmbDayWayStartDate")).setDate(2024, 3, 10);
		((FSCalenderCombo)field(panel, "cmbDayWayEndDate")).setDate(2024, 3, 1);
		click("btnOutput");
		assertTrue(lastMessage(), lastMessage().contains("対象期間"));
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test
	public void noSlipsInThePeriodGives4001() throws Exception
	{
		((JRadioButton)field(panel, "rdoDayWay")).setSelected(true);
		((FSCalenderCombo)field(panel, "cmbDayWayStartDate")).setDate(2023, 1, 1);
		((FSCalenderCombo)field(panel, "cmbDayWayEndDate")).setDate(2023, 1, 31);
		click("btnOutput");
		assertNotNull(lastMessage());
		assertEquals(0, reportDir.listFiles().length);
	}
}
