/*
 * Shared setup and helpers for the service and register report tests. load() sends report output
 * to a fresh temporary directory through the report.dir system property, clears the tables the
 * reports read and inserts the rows described on the class. Each test calls load() first, since
 * reportDir is set only there. open() reaches a screen through the main frame's menu, and
 * workbook() with cell() reads the Excel file a report wrote.
 */
package com.velrafen.sosia.pos.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JMenu;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Contracts, payments and register rows the service/register report tests run on (tax 10% in 2024; values in tax):
 * slip 11 2024-03-05 customer 田中 一郎 (no. 1), staff 山田 花子: course 脱毛10回 (10 times, 33000) + item シャンプー 2200;
 *   paid cash 10000 + card VISA 20000, 3000 left on account; response チラシ.
 * slip 12 2024-04-10 customer 1: uses the course of slip 11 three times.
 * slip 13 2024-03-20 customer 鈴木 花 (no. 2): the same course, paid by card 33000.
 * Contracts valid until 2024-09-05 / 2024-09-20, guaranteed until 2025-03-05 / 2025-03-20.
 * Register: in 5000 (2024-03-05, 両替), out 1200 (2024-03-06, 切手), in 700 (2024-04-01);
 * cash counted 2024-03-05 (20 x 1000 + 5 x 100, change fund 30000) and 2024-03-06 (a day without slips).
 */
final class ServiceFixture
{
	/**
	 * Set anew by every load(); tests also count its files to show that a refused report wrote
	 * nothing.
	 */
	static File reportDir;

	private ServiceFixture()
	{
	}

	static void load() throws Exception
	{
		start();
		// A new directory for each load, so files written by earlier tests never match workbook().
		reportDir = Files.createTempDirectory("report").toFile();
		System.setProperty("report.dir", reportDir.getPath());
		// Data tables are emptied whole, while masters lose only the fixture's own ids, so other
		// master rows stay; authority ids 200 to 202 are cleared so that the row the password test
		// adds does not carry over.
		exec("delete from data_contract_digestion", "delete from data_contract", "delete from data_payment_detail",
				"delete from data_payment", "delete from data_sales_detail", "delete from data_sales", "delete from data_cash_io",
				"delete from data_register", "delete from data_response_effect", "delete from mst_response where response_id = 901",
				"delete from mst_customer where customer_id in (901, 902)", "delete from mst_course where course_id = 901",
				"delete from mst_course_class where course_class_id = 901",
				"delete from mst_item where item_id = 901", "delete from mst_payment_method where payment_method_id between 901 and 904",
				"delete from mst_staff where staff_no = '901'",
				"delete from mst_authority where authority_id between 200 and 202");
		// product_division 5 marks each course line and 2 the item line; bill_value 3000 on slip
		// 11 is the sum left on account, and in_out true is a pay-in.
		exec("insert into mst_staff (staff_id, shop_id, staff_no, staff_name1, staff_name2, display_seq) values (901, 1, '901', '山田', '花子', 1)",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2) values"
				+ " (901, 1, '1', '田中', '一郎'), (902, 1, '2', '鈴木', '花')",
			"insert into mst_course_class (course_class_id, course_class_name, display_seq) values (901, '脱毛', 1)",
			"insert into mst_course (course_id, course_class_id, course_name, num, price) values (901, 901, '脱毛10回', 10, 33000)",
			"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq) values (901, 1, '901', 'シャンプー', 2200, 1)",
			"insert into mst_payment_method (payment_method_id, payment_class_id, payment_method_name) values"
				+ " (901, 1, '現金'), (902, 2, 'VISA'), (903, 3, '交通系'), (904, 4, '商品券')",
			"insert into mst_response (response_id, response_name, display_seq) values (901, 'チラシ', 1)",
			"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id) values"
				+ " (1, 11, '2024-03-05', 901, 901), (1, 12, '2024-04-10', 901, 901), (1, 13, '2024-03-20', 902, 901)",
			"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id) values"
				+ " (1, 11, 1, 5, 901, 1, 33000, 901), (1, 11, 2, 2, 901, 1, 2200, 901), (1, 13, 1, 5, 901, 1, 33000, 901)",
			"insert into data_contract (shop_id, contract_no, contract_detail_no, slip_no, customer_id, product_id, product_num, product_value, staff_id, valid_date, limit_date) values"
				+ " (1, 11, 1, 11, 901, 901, 10, 33000, 901, '2024-09-05', '2025-03-05'),"
				+ " (1, 13, 1, 13, 902, 901, 10, 33000, 901, '2024-09-20', '2025-03-20')",
			"insert into data_contract_digestion (shop_id, slip_no, contract_shop_id, contract_no, contract_detail_no, product_num, insert_date) values"
				+ " (1, 12, 1, 11, 1, 3, '2024-04-10 11:00')",
			"insert into data_payment (shop_id, slip_no, payment_no, customer_id, payment_date, staff_id, bill_value, change_value) values"
				+ " (1, 11, 0, 901, '2024-03-05', 901, 3000, 0), (1, 13, 0, 902, '2024-03-20', 901, 0, 0)",
			"insert into data_payment_detail (shop_id, slip_no, payment_no, payment_detail_no, payment_method_id, payment_value) values"
				+ " (1, 11, 0, 1, 901, 10000), (1, 11, 0, 2, 902, 20000), (1, 13, 0, 1, 902, 33000)",
			"insert into data_response_effect (shop_id, slip_no, response_id) values (1, 11, 901)",
			"insert into data_cash_io (shop_id, io_no, io_date, io_time, in_out, io_value, staff_id, use_for) values"
				+ " (1, 1, '2024-03-05', '2024-03-05 10:00', true, 5000, 901, '両替'),"
				+ " (1, 2, '2024-03-06', '2024-03-06 12:00', false, 1200, 901, '切手'),"
				+ " (1, 3, '2024-04-01', '2024-04-01 09:00', true, 700, null, '補充')",
			"insert into data_register (shop_id, manage_date, money_1000, money_100, base_value) values"
				+ " (1, '2024-03-05', 20, 5, 30000), (1, '2024-03-06', 0, 0, 30000)");
	}

	/** Opens a screen from the main menu. */
	@SuppressWarnings("unchecked")
	static <T extends AbstractImagePanelEx> T open(String group, String title)
	{
		// A new frame for each call; every menu whose text is group is searched, and the item
		// titled title is clicked.
		MainFrame frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			if (!group.equals(menu.getText()))
				continue;
			for (int i = 0; i < menu.getItemCount(); i++)
				if (title.equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		// The title check makes a wrong group or title fail here.
		AbstractImagePanelEx panel = frame.getContents();
		assertEquals(title, panel.getTitle());
		// Unchecked: the caller's variable type decides T, so a mismatch shows as a
		// ClassCastException where the result is assigned.
		return (T)panel;
	}

	static void click(Object panel, String name)
	{
		((JButton)field(panel, name)).doClick();
	}

	/** The one workbook written since load() whose name starts with prefix, first sheet. */
	static Sheet workbook(String prefix) throws Exception
	{
		File found = null;
		for (File f : reportDir.listFiles())
			if (f.getName().startsWith(prefix + "_"))
			{
				assertNull("one workbook", found);
				found = f;
			}
		assertNotNull("workbook " + prefix, found);
		return Workbook.getWorkbook(found).getSheet(0);
	}

	/** Text of a cell, 1-based column first as JExcelApi counts. */
	static String cell(Sheet s, int col, int row)
	{
		// JExcelApi counts from 0, so cell(s, 3, 4) reads getCell(2, 3), cell C4 in spreadsheet
		// terms.
		return s.getCell(col - 1, row - 1).getContents();
	}
}
