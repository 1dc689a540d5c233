/*
 * Tests the remaining-service report panel by opening it, setting its target and date filters in
 * setUp, clicking the Excel report button and comparing cell texts of the workbook it writes.
 * Every test runs against the same March contracts with usage limited to April–September. The
 * course and customer tests check counts and amounts that follow from a 3300 (taxed) or 3000
 * (untaxed) price per session. The third test checks that a cleared usage start date is refused
 * with a message and that no file is written.
 */
package com.velrafen.sosia.pos.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.report.ServiceFixture.*;
import static org.junit.Assert.*;

import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class ServiceRemainingReportPanelTest
{
	/**
	 * Recreated by setUp before each test, so no test sees another's filter settings.
	 */
	private ServiceRemainingReportPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("役務帳票", "役務残一覧");
		((JComboBox)field(panel, "cmbTarget")).setSelectedIndex(0);
		// contracts of March, used in April to September (contract 11 expires on 2024-09-05)
		((FSCalenderCombo)field(panel, "cmbCourseStartDate")).setDate(2024, 3, 1);
		((FSCalenderCombo)field(panel, "cmbCourseEndDate")).setDate(2024, 3, 31);
		((JCheckBox)field(panel, "ckDigestion")).setSelected(true);
		((FSCalenderCombo)field(panel, "cmbDigestionStartDate")).setDate(2024, 4, 1);
		((FSCalenderCombo)field(panel, "cmbDigestionEndDate")).setDate(2024, 9, 10);
	}

	@Test
	public void byCourse() throws Exception
	{
		((JRadioButton)field(panel, "rdCourseList")).setSelected(true);
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		click(panel, "btnExcelReport");
		// No message means the report was not refused; the refusal test below expects one.
		assertNull(lastMessage());
		Sheet s = workbook("コース別役務残一覧");
		// The period shown is the usage range set in setUp, not the March contract range.
		assertEquals("2024/04/01 ～ 2024/09/10", cell(s, 2, 4));
		// Tax-included label, matching rdoTaxUnit.
		assertEquals("税込", cell(s, 2, 6));
		assertEquals("脱毛", cell(s, 1, 10));
		assertEquals("脱毛10回", cell(s, 2, 10));
		assertEquals("66000", cell(s, 3, 10));
		assertEquals("20", cell(s, 4, 10));
		assertEquals("3", cell(s, 11, 10));
		// 66000 for 20 sessions is 3300 per session, so 3 used give 3 × 3300 = 9900.
		assertEquals("9900", cell(s, 12, 10));
		// 20 - 3 used - 7 expired with contract 11; 66000 - 9900 - 23100
		assertEquals("10", cell(s, 14, 10));
		assertEquals("33000", cell(s, 15, 10));
		// Fixes the sheet's row count at 10, so an extra row makes this test fail.
		assertEquals(10, s.getRows());
	}

	@Test
	public void byCustomerWithoutTax() throws Exception
	{
		((JRadioButton)field(panel, "rdCustomerList")).setSelected(true);
		((JRadioButton)field(panel, "rdoTaxBlank")).setSelected(true);
		click(panel, "btnExcelReport");
		assertNull(lastMessage());
		Sheet s = workbook("顧客別役務残一覧");
		// Each customer is looked up by its fixed row index; Suzuki's row follows Tanaka's.
		int tanaka = 10;
		assertEquals("田中一郎", cell(s, 2, tanaka));
		assertEquals("2024/03/05", cell(s, 4, tanaka));
		assertEquals("2024/09/05", cell(s, 5, tanaka));
		// 33000 / 1.1; 3 used for 9900 / 1.1; 7 left (still valid at the contract end) for 23100 / 1.1
		assertEquals("30000", cell(s, 6, tanaka));
		assertEquals("3", cell(s, 9, tanaka));
		// Untaxed, 30000 over 10 sessions is 3000 each: 3 × 3000 = 9000 used, 7 × 3000 = 21000
		// left.
		assertEquals("9000", cell(s, 10, tanaka));
		assertEquals("7", cell(s, 11, tanaka));
		assertEquals("21000", cell(s, 12, tanaka));
		int suzuki = 11;
		assertEquals("鈴木花", cell(s, 2, suzuki));
		// Nothing used, so all 10 sessions remain, worth 10 × 3000 = 30000.
		assertEquals("0", cell(s, 9, suzuki));
		assertEquals("10", cell(s, 11, suzuki));
		assertEquals("30000", cell(s, 12, suzuki));
	}

	@Test
	public void missingUsageDateWithSettingIsRefused() throws Exception
	{
		((FSCalenderCombo)field(panel, "cmbDigestionStartDate")).setDate((Date)null);
		click(panel, "btnExcelReport");
		// The usage check box is on from setUp, so an empty usage start date makes the period
		// invalid.
		assertEquals("期間が正しくありません", lastMessage());
		// A refused click leaves the report directory without files.
		assertEquals(0, reportDir.listFiles().length);
	}
}
