package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JMenu;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Slips, customers and staff the report tests run on (tax 10% in 2024; values in tax):
 * slip 1 2024-03-05 customer 1 (male, born 1990-05-01, 会社員) staff 1 designated: cut 11000 (seeded class カット) + item 2200;
 * slip 2 2024-03-20 customer 2 (female, born 1975-01-01, introduced by 1) staff 2 free: color 5500 (class カラー);
 * slip 3 2024-04-10 customer 1 staff 1 designated: cut 11000;
 * slip 4 2024-05-15 customer 2 staff 2 free: color 5500;
 * slip 5 2024-03-22 walk-in customer (no. 0) staff 2: cut 11000, a slip 6 deleted.
 */
final class ReportFixture
{
	static File reportDir;

	private ReportFixture()
	{
	}

	static void load() throws Exception
	{
		start();
		reportDir = Files.createTempDirectory("report").toFile();
		System.setProperty("report.dir", reportDir.getPath());
		exec("delete from data_sales_detail", "delete from data_sales", "delete from mst_customer",
				"delete from mst_job", "delete from mst_technic where technic_id in (901, 902)",
				"delete from mst_use_product where shop_id = 1 and product_division = 1", "delete from data_register",
				"delete from data_reservation", "delete from mst_staff where staff_no in ('901', '902')");
		exec("insert into mst_staff (staff_id, shop_id, staff_no, staff_name1, staff_name2, display_seq) values"
				+ " (901, 1, '901', '山田', '花子', 1), (902, 1, '902', '佐藤', '次郎', 2)",
			"insert into mst_job (job_id, job_name, display_seq) values (1, '会社員', 1), (2, '学生', 2)",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2, sex, birthday, job_id, introducer_id) values"
				+ " (1, 1, '1', '田中', '一郎', 1, '1990-05-01', 1, null),"
				+ " (2, 1, '2', '鈴木', '花', 2, '1975-01-01', null, 1),"
				+ " (3, 1, '0', '一般', '', null, null, null, null)",
			"insert into mst_technic (technic_id, technic_class_id, technic_no, technic_name, price) values"
				+ " (901, " + technicClass("カット") + ", '901', 'カット', 11000), (902, " + technicClass("カラー") + ", '902', 'カラー', 5500)",
			"insert into mst_use_product (shop_id, product_division, product_id, price) values (1, 1, 901, 11000), (1, 1, 902, 5500)",
			"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, designated_flag, delete_date) values"
				+ " (1, 1, '2024-03-05', 1, 901, true, null), (1, 2, '2024-03-20', 2, 902, false, null),"
				+ " (1, 3, '2024-04-10', 1, 901, true, null), (1, 4, '2024-05-15', 2, 902, false, null),"
				+ " (1, 5, '2024-03-22', 3, 902, false, null), (1, 6, '2024-03-25', 1, 901, false, now())",
			"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id, designated_flag) values"
				+ " (1, 1, 1, 1, 901, 1, 11000, 901, true), (1, 1, 2, 2, 1, 1, 2200, 901, false),"
				+ " (1, 2, 1, 1, 902, 1, 5500, 902, false), (1, 3, 1, 1, 901, 1, 11000, 901, true),"
				+ " (1, 4, 1, 1, 902, 1, 5500, 902, false), (1, 5, 1, 1, 901, 1, 11000, 902, false),"
				+ " (1, 6, 1, 1, 901, 1, 99000, 901, false)");
	}

	/** The seeded technic class of that name. */
	private static String technicClass(String name)
	{
		return "(select min(technic_class_id) from mst_technic_class where delete_date is null and technic_class_name = '" + name + "')";
	}

	/** Opens a screen from the main menu. */
	@SuppressWarnings("unchecked")
	static <T extends AbstractImagePanelEx> T open(String group, String title)
	{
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
		AbstractImagePanelEx panel = frame.getContents();
		assertEquals(title, panel.getTitle());
		return (T)panel;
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
		return s.getCell(col - 1, row - 1).getContents();
	}
}
