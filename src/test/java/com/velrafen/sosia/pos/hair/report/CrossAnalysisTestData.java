package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JMenu;

/**
 * Customers and slips of shop 1 in 2025 for the cross analyses (prices include tax):
 * C001 4 visits 60000 (last 12-10), C002 2 visits 12000 (last 10-01), C003 1 visit 3000 (03-01),
 * C004 1 visit 8000 on 07-15 plus 2 in 2024 (16000), introduced by C001 as is C005 (no slips).
 */
final class CrossAnalysisTestData
{
	static final Date FROM = new GregorianCalendar(2025, 0, 1).getTime();
	static final Date TO = new GregorianCalendar(2025, 11, 31).getTime();

	private CrossAnalysisTestData()
	{
	}

	static void insert() throws Exception
	{
		exec("delete from data_sales_detail", "delete from data_sales", "delete from mst_customer",
			"delete from mst_shop_setting", "delete from mst_cross_analysis_setting", "delete from mst_cross_analysis5_setting",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2, postal_code, address1, pc_mail_address, introducer_id) values"
			+ " (1, 1, 'C001', '山田', '花子', '1000001', '東京都千代田区1-1', 'hanako@example.com', null),"
			+ " (2, 1, 'C002', '佐藤', '一郎', '', '', '', null),"
			+ " (3, 1, 'C003', '鈴木', '次郎', '', '', '', null),"
			+ " (4, 1, 'C004', '田中', '三郎', '', '', '', 1),"
			+ " (5, 1, 'C005', '伊藤', '四郎', '', '', '', 1)");
		int slip = 0;
		Object[][] slips = {
			{1, "2025-02-01", 15000}, {1, "2025-05-01", 15000}, {1, "2025-08-01", 15000}, {1, "2025-12-10", 15000},
			{2, "2025-07-01", 5000}, {2, "2025-10-01", 7000},
			{3, "2025-03-01", 3000},
			{4, "2024-05-01", 8000}, {4, "2024-09-01", 8000}, {4, "2025-07-15", 8000}};
		for (Object[] s : slips)
		{
			slip++;
			exec("insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, designated_flag) values (1, "
				+ slip + ", '" + s[1] + "', " + s[0] + ", 1, " + (slip % 2 == 0) + ")",
				"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_num, product_value) values (1, "
				+ slip + ", 1, 1, 1, " + s[2] + ")");
		}
	}

	/** Opens a screen from the 帳票出力 menu of a new main frame. */
	static AbstractImagePanelEx open(String title)
	{
		MainFrame frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			if ("帳票出力".equals(menu.getText()))
				for (int i = 0; i < menu.getItemCount(); i++)
					if (title.equals(menu.getItem(i).getText()))
						menu.getItem(i).doClick();
		}
		return frame.getContents();
	}

	/** Inserts the rows, opens the screen and sets its period to 2025, tax included. */
	static AbstractImagePanelEx openFor2025(String title) throws Exception
	{
		insert();
		AbstractImagePanelEx panel = open(title);
		((jp.co.flatsoft.fscomponent.FSCalenderCombo)field(panel, "cmbTargetPeriodStartDate")).setDate(FROM);
		((jp.co.flatsoft.fscomponent.FSCalenderCombo)field(panel, "cmbTargetPeriodEndDate")).setDate(TO);
		((javax.swing.JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		return panel;
	}
}
