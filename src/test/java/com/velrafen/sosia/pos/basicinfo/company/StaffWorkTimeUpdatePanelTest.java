/*
 * Tests the attendance-correction screen on a single attendance row. setUp seeds today's 10:00 to
 * 19:00 record for the first staff member of shop 1 and opens the screen; TestSupport answers its
 * staff-and-date prompt. Tests type times into the formatted fields, press renew and compare
 * data_staff_work_time against strings built with day. COLUMNS renders the row as day of month and
 * hour. A finish time past 24:00 lands on the next day, and invalid input must leave the seeded
 * row unchanged.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import org.junit.Before;
import org.junit.Test;

public class StaffWorkTimeUpdatePanelTest
{
	/**
	 * Each timestamp is shown as day of month plus HH24:MI, so a finish time after midnight shows
	 * the next day's number. recess_start_time2 is read raw to check that it stays null.
	 */
	private static final String COLUMNS = "to_char(working_start_time, 'DD HH24:MI'), to_char(working_finish_time, 'DD HH24:MI'),"
			+ " to_char(recess_start_time1, 'DD HH24:MI'), to_char(recess_finish_time1, 'DD HH24:MI'), recess_start_time2";

	private StaffWorkTimeUpdatePanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		// Ordering by display_seq and staff_id with limit 1 seeds exactly one row, for one staff
		// member of shop 1.
		exec("delete from data_staff_work_time", "delete from mst_work_time_password",
				"insert into data_staff_work_time (staff_id, working_date, working_start_time, working_finish_time)"
				+ " select staff_id, current_date, current_date + time '10:00', current_date + time '19:00'"
				+ " from mst_staff where shop_id = 1 order by display_seq, staff_id limit 1");
		// スタッフと出勤日（今日）を尋ねるダイアログは TestSupport が OK で閉じる
		panel = (StaffWorkTimeUpdatePanel)MstCompanyPanelTest.open("出退勤変更");
	}

	private JFormattedTextField time(String name)
	{
		return field(panel, name);
	}

	private String day(int offset) throws Exception
	{
		// Asks the database for the day of month of today plus offset, so the expected strings
		// match the server's date even across a month end.
		return rows("select to_char(current_date + " + offset + ", 'DD')").get(0);
	}

	@Test(timeout = 60000)
	public void changeStartFinishAndBreakIsStored() throws Exception
	{
		assertEquals("10:00", time("workingStartTime").getText());
		assertEquals("19:00", time("workingFinishTime").getText());
		time("workingStartTime").setText("09:30");
		// 25:30 stands for 01:30 of the next day and is expected below as day(1) 01:30.
		time("workingFinishTime").setText("25:30");
		time("recessStartTime1").setText("12:00");
		time("recessFinishTime1").setText("13:00");
		((JButton)field(panel, "renewButton")).doClick();

		// The renew button asks for confirmation first. The stored row below shows that the update
		// went through after it.
		assertEquals("更新してもよろしいですか？", lastMessage());
		assertEquals(Arrays.asList(day(0) + " 09:30|" + day(1) + " 01:30|" + day(0) + " 12:00|" + day(0) + " 13:00|null"),
				rows("select " + COLUMNS + " from data_staff_work_time"));
	}

	@Test(timeout = 60000)
	public void storedAttendanceBelongsToTheShop() throws Exception
	{
		((JButton)field(panel, "renewButton")).doClick();
		// Pressing renew with no changes must still store shop 1 on the row; the seed insert gave
		// it no shop_id.
		assertEquals(Arrays.asList("1"), rows("select shop_id from data_staff_work_time"));
	}

	@Test(timeout = 60000)
	public void wrongDayShowsTheErrorAndOpensNothing() throws Exception
	{
		// Starts as a non-null marker, so assertNull proves open ran and returned null.
		AtomicReference<Object> opened = new AtomicReference<Object>("none");
		// drive types an impossible date, February 30, into the formatted field of the prompt that
		// appears while the screen is being opened.
		ScreenDriver.drive(JFormattedTextField.class, date -> date.setText("2026/02/30"),
				() -> opened.set(MstCompanyPanelTest.open("出退勤変更")));
		assertEquals("出勤日の入力が正しくありません。", lastMessage());
		assertNull(opened.get());
	}

	@Test(timeout = 60000)
	public void wrongTimeNamesTheFieldAndStoresNothing() throws Exception
	{
		time("workingStartTime").setText("09:30");
		// Minute 70 is invalid. The message must name the finish-time field, and the seeded 10:00
		// to 19:00 row stays as it was even though the start time was also edited.
		time("workingFinishTime").setText("25:70");
		((JButton)field(panel, "renewButton")).doClick();

		assertEquals("退勤時間の入力が正しくありません。", lastMessage());
		assertEquals(Arrays.asList(day(0) + " 10:00|" + day(0) + " 19:00|null|null|null"),
				rows("select " + COLUMNS + " from data_staff_work_time"));
	}
}
