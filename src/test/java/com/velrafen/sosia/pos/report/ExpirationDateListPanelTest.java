/*
 * Runs the expiry list over the ServiceFixture contracts, by valid or guarantee date, with amounts
 * tax-included or blank. The tests check the row for each contract whose date falls in the span, a
 * like contract on the same slip kept apart, a reversed span refused and an empty span reported.
 * setUp reloads the fixture, opens the screen and selects the first target; period sets both ends
 * of the span.
 */
package com.velrafen.sosia.pos.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.report.ServiceFixture.*;
import static org.junit.Assert.*;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class ExpirationDateListPanelTest
{
	private ExpirationDateListPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		panel = open("役務帳票", "有効期限一覧");
		((JComboBox)field(panel, "cmbTarget")).setSelectedIndex(0);
	}

	private void period(int y1, int m1, int d1, int y2, int m2, int d2)
	{
		((FSCalenderCombo)field(panel, "cmbTargetStartDate")).setDate(y1, m1, d1);
		((FSCalenderCombo)field(panel, "cmbTargetEndDate")).setDate(y2, m2, d2);
	}

	@Test
	public void validDatesInTaxListEachContract() throws Exception
	{
		// September 2024 holds both valid dates, 09-05 for slip 11 and 09-20 for slip 13.
		period(2024, 9, 1, 2024, 9, 30);
		((JRadioButton)field(panel, "rdoValid")).setSelected(true);
		((JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		click(panel, "btnExcelReport");
		assertNull(lastMessage());
		Sheet s = workbook("有効期限一覧");
		assertEquals("2024/09/01 ～ 2024/09/30", cell(s, 2, 4));
		assertEquals("有効期限", cell(s, 2, 5));
		assertEquals("税込", cell(s, 2, 6));
		assertEquals("2024/09/05", cell(s, 1, 9));
		assertEquals("田中一郎", cell(s, 3, 9));
		assertEquals("2024/03/05", cell(s, 4, 9));
		assertEquals("脱毛10回", cell(s, 5, 9));
		assertEquals("山田花子", cell(s, 6, 9));
		assertEquals("33000", cell(s, 7, 9));
		// 3 of 10 used: 33000 - 3 * 3300 left
		assertEquals("3", cell(s, 8, 9));
		assertEquals("10", cell(s, 10, 9));
		assertEquals("23100", cell(s, 11, 9));
		// Row 10 is slip 13's contract: customer no. 2, nothing used, all 33000 left.
		assertEquals("2", cell(s, 2, 10));
		assertEquals("0", cell(s, 8, 10));
		assertEquals("33000", cell(s, 11, 10));
		// Data starts at row 9, so two contracts end at row 10.
		assertEquals(10, s.getRows());
	}

	@Test
	public void twoLikeContractsOfOneSlipStayTwoRows() throws Exception
	{
		exec("insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id)"
				+ " values (1, 11, 3, 5, 901, 1, 33000, 901)",
			"insert into data_contract (shop_id, contract_no, contract_detail_no, slip_no, customer_id, product_id, product_num, product_value,"
				+ " staff_id, valid_date, limit_date) values (1, 11, 3, 11, 901, 901, 10, 33000, 901, '2024-09-05', '2025-03-05')");
		period(2024, 9, 1, 2024, 9, 30);
		((JRadioButton)field(panel, "rdoValid")).setSelected(true);
		click(panel, "btnExcelReport");
		Sheet s = workbook("有効期限一覧");
		// It keeps its own row, so three contracts reach row 11.
		assertEquals(11, s.getRows());
		assertEquals("2024/09/05", cell(s, 1, 10));
	}

	@Test
	public void guaranteeDatesWithoutTax() throws Exception
	{
		// Only the guarantee date 2025-03-05 falls in 03-01 to 03-10; 2025-03-20 does not, so
		// there is one row.
		period(2025, 3, 1, 2025, 3, 10);
		((JRadioButton)field(panel, "rdoLimit")).setSelected(true);
		((JRadioButton)field(panel, "rdoTaxBlank")).setSelected(true);
		click(panel, "btnExcelReport");
		Sheet s = workbook("有効期限一覧");
		assertEquals("保証期限", cell(s, 1, 8));
		assertEquals("2025/03/05", cell(s, 1, 9));
		// 33000 / 1.1 and 23100 / 1.1
		assertEquals("30000", cell(s, 7, 9));
		assertEquals("21000", cell(s, 11, 9));
		assertEquals(9, s.getRows());
	}

	@Test
	public void startAfterEndIsRefused() throws Exception
	{
		period(2024, 9, 30, 2024, 9, 1);
		click(panel, "btnExcelReport");
		assertEquals("期間が正しくありません", lastMessage());
		// Refused before any workbook is written.
		assertEquals(0, reportDir.listFiles().length);
	}

	@Test
	public void nothingFoundGives4001() throws Exception
	{
		period(2023, 1, 1, 2023, 12, 31);
		click(panel, "btnExcelReport");
		assertEquals("出力するデータがありません。", lastMessage());
		assertEquals(0, reportDir.listFiles().length);
	}
}
