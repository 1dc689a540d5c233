/*
 * Loads the slips, payments and masters that the daily sales and sales analysis report tests read.
 * load() starts the test support and gives ReportFixture a new temporary report directory through
 * the report.dir property. It empties the transaction, target and log tables outright and the
 * master rows by their 9xx ids. It then inserts staff, two customers, technic and item masters
 * with their integration groups, four slips and two payments. It keeps no state of its own;
 * callers find files through ReportFixture.reportDir.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;

import java.nio.file.Files;

/**
 * Slips of shop 1 the 日計/売上分析 tests run on (tax 10%; values in tax, no-tax = value / 1.1):
 * 2025-06-10 slip 101 customer 11 (born 1990, first visit) staff 911 designated: cut 11000 + item 2200 (cota class),
 *   paid 15000 cash with 1800 change;
 * 2025-06-10 slip 102 customer 12 (born 1960, introduced) staff 912: color 5500, paid by card;
 * 2025-06-05 slip 103 customer 12 (first visit) staff 912: cut 11000; 2024-06-10 slip 104 customer 11 staff 911: cut 11000.
 */
final class DailyFixture
{
	private DailyFixture()
	{
	}

	/**
	 * Totals the 2025-06-10 data should give: technic 11000 + 5500 = 16500, items 2200, 18700 in
	 * all. Slip 101's cash 15000 less 1800 change equals its bill of 13200. Adding the 06-05 cut
	 * of 11000 gives 29700 for the month, while slip 104 falls a year earlier.
	 */
	static void load() throws Exception
	{
		start();
		// This sets ReportFixture's directory, not CustomerReportFixture's, so it serves tests
		// that read files through ReportFixture.
		ReportFixture.reportDir = Files.createTempDirectory("report").toFile();
		System.setProperty("report.dir", ReportFixture.reportDir.getPath());
		// Log, target and work-time tables are emptied too, so a test can count rows such as those
		// in data_bizreport_log from zero.
		exec("delete from data_sales_detail", "delete from data_sales", "delete from data_payment_detail", "delete from data_payment",
				"delete from mst_customer where customer_id in (11, 12)", "delete from mst_technic where technic_id in (911, 912)",
				"delete from mst_technic_class where technic_class_id in (911, 913)", "delete from mst_item where item_id = 911",
				"delete from mst_item_class where item_class_id = 911", "delete from data_target_ox", "delete from data_target_day_ox",
				"delete from data_bizreport_log", "delete from data_staff_work_time",
				"delete from mst_payment_method where payment_method_id in (911, 912)",
				"delete from mst_staff where staff_no in ('911', '912')");
		// The integration tables are not cleared above. 'on conflict do nothing' keeps any
		// existing rows with ids 1 and 3 instead of failing the insert.
		exec("insert into mst_staff (staff_id, shop_id, staff_no, staff_name1, staff_name2, display_seq) values"
				+ " (911, 1, '911', '山本', '太郎', 1), (912, 1, '912', '小川', '恵', 2)",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, birthday, introducer_id) values"
				+ " (11, 1, '11', '田中', '1990-05-01', null), (12, 1, '12', '鈴木', '1960-01-01', 11)",
			"insert into mst_technic_integration (technic_integration_id, technic_integration_name, display_seq) values"
				+ " (1, 'カット', 1), (3, 'カラー', 3) on conflict do nothing",
			"insert into mst_technic_class (technic_class_id, technic_class_name, technic_integration_id, display_seq) values"
				+ " (911, 'カット', 1, 1), (913, 'カラー', 3, 3)",
			"insert into mst_technic (technic_id, technic_class_id, technic_no, technic_name, price) values"
				+ " (911, 911, '911', 'カット', 11000), (912, 913, '912', 'カラー', 5500)",
			"insert into mst_item_integration (item_integration_id, item_integration_name, display_seq) values (1, 'コタ', 1) on conflict do nothing",
			"insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq, item_integration_id) values (911, 'ヘアケア', 'H', 1, 1)",
			"insert into mst_item (item_id, item_class_id, item_no, item_name, price, display_seq) values (911, 911, '911', 'シャンプー', 2200, 1)",
			"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, designated_flag, visit_num) values"
				+ " (1, 101, '2025-06-10', 11, 911, true, 1), (1, 102, '2025-06-10', 12, 912, false, 2),"
				+ " (1, 103, '2025-06-05', 12, 912, false, 1), (1, 104, '2024-06-10', 11, 911, false, 1)",
			"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id, designated_flag) values"
				+ " (1, 101, 1, 1, 911, 1, 11000, 911, true), (1, 101, 2, 2, 911, 1, 2200, 911, false),"
				+ " (1, 102, 1, 1, 912, 1, 5500, 912, false), (1, 103, 1, 1, 911, 1, 11000, 912, false),"
				+ " (1, 104, 1, 1, 911, 1, 11000, 911, false)",
			"insert into mst_payment_method (payment_method_id, payment_class_id, payment_method_name) values (911, 1, '現金'), (912, 2, 'カード')",
			"insert into data_payment (shop_id, slip_no, payment_no, payment_date, bill_value, change_value) values"
				+ " (1, 101, 0, '2025-06-10', 13200, 1800), (1, 102, 0, '2025-06-10', 5500, 0)",
			"insert into data_payment_detail (shop_id, slip_no, payment_no, payment_detail_no, payment_method_id, payment_value) values"
				+ " (1, 101, 0, 1, 911, 15000),"
				+ " (1, 102, 0, 1, 912, 5500)");
	}
}
