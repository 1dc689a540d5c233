/*
 * Prepares the shared data for the customer report tests and finds the workbooks they write.
 * load() starts the test support and points the report.dir system property at a new temporary
 * directory, kept in reportDir. It then clears the report-related tables and inserts two staff,
 * three customers, the technic and item masters and six slips. workbook() looks in that directory
 * for a report's single file and opens its first sheet with jxl, so load() must run before any
 * output is clicked.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Slips and customers of shop 1 the customer reports run on (values in tax, 10% in 2024):
 * slip 1 2024-03-05 customer 1 (田中, male) staff 901 designated: cut 11000 + item 2200;
 * slip 2 2024-03-20 customer 2 (鈴木, female) staff 902: color 5500;
 * slip 3 2024-04-10 customer 1 staff 901 designated: cut 11000 + perm 8800;
 * slip 4 2024-05-15 customer 2 staff 902: color 5500;
 * slip 5 2024-03-22 walk-in (no. 0) staff 902: cut 11000; slip 6 deleted.
 * Screens are opened and cells read with ReportFixture.open and ReportFixture.cell.
 */
final class CustomerReportFixture
{
	/**
	 * Replaced by each load(), so each test sees only the files its own output wrote.
	 */
	static File reportDir;

	private CustomerReportFixture()
	{
	}

	static void load() throws Exception
	{
		start();
		// Reports are written to the directory named by report.dir. A new one per load keeps file
		// counts exact, such as the zero checked after a refused output.
		reportDir = Files.createTempDirectory("report").toFile();
		System.setProperty("report.dir", reportDir.getPath());
		// mst_staff is trimmed by staff number only, so ids 901 and 902 can be inserted again
		// while other staff rows stay.
		exec("delete from data_sales_detail", "delete from data_sales", "delete from mst_customer",
				"delete from mst_technic", "delete from mst_technic_class", "delete from mst_item", "delete from mst_item_class",
				"delete from data_register", "delete from data_reservation", "delete from mst_ito_menu_setting",
				"delete from mst_ito3d_setting", "delete from mst_shop_setting",
				"delete from mst_staff where staff_no in ('901', '902')");
		// Slip 6 carries 99000 and a delete date, so any total that counted it would be off by
		// that much.
		exec("insert into mst_staff (staff_id, shop_id, staff_no, staff_name1, staff_name2, display_seq) values"
				+ " (901, 1, '901', '山田', '花子', 1), (902, 1, '902', '佐藤', '次郎', 2)",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2, sex, pc_mail_address, insert_date) values"
				+ " (1, 1, '1', '田中', '一郎', 1, 'tanaka@example.jp', '2024-03-05'),"
				+ " (2, 1, '2', '鈴木', '花', 2, '', '2024-03-20'),"
				+ " (3, 1, '0', '一般', '', null, '', '2024-01-01')",
			"insert into mst_technic_class (technic_class_id, technic_class_name, display_seq) values (1, 'カット', 1), (2, 'カラー', 2), (3, 'パーマ', 3)",
			"insert into mst_technic (technic_id, technic_class_id, technic_no, technic_name, price, display_seq) values"
				+ " (1, 1, '1', 'カット', 11000, 1), (2, 2, '2', 'カラー', 5500, 2), (3, 3, '3', 'パーマ', 8800, 3)",
			"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq) values (1, 'シャンプー類', 'シャンプー', 1)",
			"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq) values (1, 1, '1', 'シャンプー', 2200, 1)",
			"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, designated_flag, delete_date) values"
				+ " (1, 1, '2024-03-05', 1, 901, true, null), (1, 2, '2024-03-20', 2, 902, false, null),"
				+ " (1, 3, '2024-04-10', 1, 901, true, null), (1, 4, '2024-05-15', 2, 902, false, null),"
				+ " (1, 5, '2024-03-22', 3, 902, false, null), (1, 6, '2024-03-25', 1, 901, false, now())",
			"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id, designated_flag) values"
				+ " (1, 1, 1, 1, 1, 1, 11000, 901, true), (1, 1, 2, 2, 1, 1, 2200, 901, false),"
				+ " (1, 2, 1, 1, 2, 1, 5500, 902, false), (1, 3, 1, 1, 1, 1, 11000, 901, true), (1, 3, 2, 1, 3, 1, 8800, 901, true),"
				+ " (1, 4, 1, 1, 2, 1, 5500, 902, false), (1, 5, 1, 1, 1, 1, 11000, 902, false),"
				+ " (1, 6, 1, 1, 1, 1, 99000, 901, false)");
	}

	/** The one workbook written since load() whose name starts with prefix, first sheet. */
	static Sheet workbook(String prefix) throws Exception
	{
		File found = null;
		// The prefix must be followed by an underscore, so the rest of the file name may vary.
		for (File f : reportDir.listFiles())
			if (f.getName().startsWith(prefix + "_"))
			{
				// A second match fails here, so a test must write one report per prefix or delete
				// the earlier file.
				assertNull("one workbook", found);
				found = f;
			}
		assertNotNull("workbook " + prefix, found);
		return Workbook.getWorkbook(found).getSheet(0);
	}
}
