/*
 * Checks the effect-indicator screen's per-shop and per-staff figures, first in its detail table
 * and then in the exported workbook, and checks that refusing the work-time password shows no
 * figures. setUp loads the report fixture, adds one register day and three reservations, opens the
 * panel and sets its date inside April 2024. Components are looked up by their field-name strings,
 * so these must match the panel's private field names. The workbook repeats each table cell one
 * column to the right, with its rows starting below a block of header lines.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

/** April 2024 against March 2024 and April 2023, every indicator ticked, re-visit span 1ヶ月. */
public class EffectIndicatorAnalysisPanelTest
{
	private EffectIndicatorAnalysisPanel panel;
	private JTable table;

	@Before
	public void setUp() throws Exception
	{
		load();
		// The register row gives two staff on the single April day, which is what divides the
		// 11000 technic sales into the 5500 checked in column 25. The three reservations feed the
		// next-booking and kept-booking percentages in columns 9 and 13.
		exec("insert into data_register (shop_id, manage_date, staff_count) values (1, '2024-04-10', 2)",
			"insert into data_reservation (shop_id, customer_id, staff_id, status, next_flag, insert_date) values"
				+ " (1, 1, 901, 0, 1, '2024-05-02 10:00'), (1, 2, 902, 3, 0, '2024-04-05 10:00'), (1, 1, 901, 0, 0, '2024-04-06 10:00')");
		panel = open("分析", "効果指標数値分析");
		((FSCalenderCombo)field(panel, "dateSelect")).setDate(2024, 4, 15);
		table = field(panel, "tblDetail");
	}

	/**
	 * Searches column 0 top to bottom for the exact label and fails the test with the missing name
	 * as its message, rather than returning a -1 that would only fail later inside getValueAt.
	 */
	private int row(String name)
	{
		for (int r = 0; r < table.getRowCount(); r++)
			if (name.equals(table.getValueAt(r, 0)))
				return r;
		throw new AssertionError(name);
	}

	/**
	 * String.valueOf turns numeric cells and formatted text alike into strings, so each check
	 * compares text; a null cell reads as "null".
	 */
	private String at(int row, int col)
	{
		return String.valueOf(table.getValueAt(row, col));
	}

	@Test
	public void perShopThisMonthPreviousMonthPreviousYear() throws Exception
	{
		((JButton)field(panel, "btnOutput")).doClick();
		// One label column plus 68 figures per shop; the per-staff layout has four columns fewer.
		assertEquals(69, table.getColumnCount());
		int r = row("店舗1");
		assertEquals("50.0%", at(r, 1));     // new customers of March, one came back in April
		assertEquals("0.0%", at(r, 5));      // no existing customers in March
		assertEquals("100.0%", at(r, 9));    // April's customer booked the next visit
		assertEquals("50.0%", at(r, 13));    // two bookings made in April, one kept
		assertEquals("0.0%", at(r, 17));
		// 2200 / 29700 = 0.0741, shown to one decimal as 7.4%.
		assertEquals("7.4%", at(r, 18));     // March: items 2200 of 29700
		assertEquals("1", at(r, 22));        // March: one introduced new customer
		assertEquals("5500", at(r, 25));     // 11000 technic sales, two staff on one day
		assertEquals("11000", at(r, 29));
		assertEquals("29700", at(r, 30));
		assertEquals("0", at(r, 31));        // April 2023
		assertEquals("3", at(r, 42));
		assertEquals("2", at(r, 54));        // March: two new customers (the walk-in is not one)
		assertEquals("100.0%", at(r, 61));   // カット: April
		// Two of three slips give 2 / 3 = 0.6667, rounded to 66.7%.
		assertEquals("66.7%", at(r, 62));    // カット: March, two of three slips
		assertEquals("33.3%", at(r, 66));    // カラー: March
		// Per shop the data rows start at sheet row 10, and sheet column c + 1 holds table column
		// c, so table column 30 (29700) is sheet column 31.
		Sheet s = workbook("効果指標数値分析_店舗別");
		assertEquals("対象期間：2024年4月", cell(s, 1, 4));
		assertEquals("カット獲得率", cell(s, 62, 7));
		assertEquals("店舗1", cell(s, 1, 10 + r));
		assertEquals("50.0%", cell(s, 2, 10 + r));
		assertEquals("29700", cell(s, 31, 10 + r));
		assertEquals("66.7%", cell(s, 63, 10 + r));
	}

	@Test
	public void perStaffToExcel() throws Exception
	{
		((JRadioButton)field(panel, "rdoStaff")).doClick();
		((JButton)field(panel, "btnOutput")).doClick();
		assertEquals(65, table.getColumnCount());
		int r = row("山田 花子");
		assertEquals("100.0%", at(r, 1));
		assertEquals("11000", at(r, 25));
		assertEquals("13200", at(r, 26));
		Sheet s = workbook("効果指標数値分析_担当者別");
		assertEquals("対象期間：2024年4月", cell(s, 1, 4));
		assertEquals("対象店舗：店舗1", cell(s, 1, 6));
		assertEquals("カット獲得率", cell(s, 58, 8));
		// Per staff the data starts at row 11, one row lower than per shop, because the 対象店舗 line
		// at row 6 pushes the header block down.
		assertEquals("山田 花子", cell(s, 1, 11 + r));
		assertEquals("100.0%", cell(s, 2, 11 + r));
		assertEquals("11000", cell(s, 26, 11 + r));
	}

	@Test
	public void refusedPasswordShowsNoFigures() throws Exception
	{
		// Enabling authority 210 and storing a password for shop 1 makes the show button ask for
		// the work-time password.
		exec("update mst_authority set authority = true where authority_id = 210",
				"insert into mst_work_time_password (shop_id, password) values (1, 'pw')");
		try
		{
			AtomicReference<Object> outcome = new AtomicReference<Object>();
			// doClick returns only after every password dialog has been dealt with, so it runs on
			// the event thread while this test thread closes the dialogs.
			SwingUtilities.invokeLater(() -> {
				try
				{
					((JButton)field(panel, "showButton")).doClick();
					outcome.set("done");
				}
				catch (Throwable e)
				{
					// The Throwable is kept rather than thrown, so a failure inside the click
					// surfaces at the assertion below instead of being lost on the event thread.
					outcome.set(e);
				}
			});
			// each of the three periods asks; the dialog is closed without the password
			for (int i = 0; i < 200 && outcome.get() == null; i++)
			{
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof WorkTimePasswordDialog && w.isShowing())
						SwingUtilities.invokeLater(() -> w.setVisible(false));
			}
			// A null outcome means the click never finished within the polling time; "done" means
			// it finished without throwing.
			assertEquals("done", outcome.get());
			assertEquals(0, table.getRowCount());
		}
		finally
		{
			// Turns the authority flag back off and deletes the stored password even when an
			// assertion above has failed.
			exec("update mst_authority set authority = false where authority_id = 210", "delete from mst_work_time_password");
		}
	}
}
