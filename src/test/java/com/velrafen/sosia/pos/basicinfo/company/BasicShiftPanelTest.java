/*
 * Tests the basic shift screen, where each row of tblBasicShift1 holds a ShiftPanelBase with hour
 * and minute combos for one shift pattern, stored in mst_shift. setUp clears mst_shift and opens
 * the screen through MstCompanyPanelTest.open. set picks combo items by their text, and regist
 * submits the form.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JTable;
import org.junit.Before;
import org.junit.Test;

public class BasicShiftPanelTest
{
	private BasicShiftPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_shift");
		panel = (BasicShiftPanel)MstCompanyPanelTest.open("基本シフト登録");
	}

	private ShiftPanelBase pattern(int row)
	{
		// Column 1 holds the pattern's own component, so its combos can be set directly.
		return (ShiftPanelBase)((JTable)field(panel, "tblBasicShift1")).getValueAt(row, 1);
	}

	private void set(int row, String fromHour, String fromMinute, String toHour, String toMinute)
	{
		pattern(row).getFromHourCbo().setSelectedItem(fromHour);
		pattern(row).getFromMinuteCbo().setSelectedItem(fromMinute);
		pattern(row).getToHourCbo().setSelectedItem(toHour);
		pattern(row).getToMinuteCbo().setSelectedItem(toMinute);
	}

	private void regist()
	{
		((JButton)field(panel, "btnRegist")).doClick();
	}

	@Test(timeout = 60000)
	public void registerPatternsAndReopenShowsThem() throws Exception
	{
		set(0, "10", "00", "19", "00");
		set(1, "09", "30", "18", "30");
		regist();
		assertEquals("登録しました。", lastMessage());
		// Rows 0 and 1 are stored as patterns A and B, with times as HHmm strings; 10:00 becomes
		// 1000.
		assertEquals(Arrays.asList("1|A|1000|1900", "1|B|0930|1830"),
				rows("select shop_id, shift_name, start_time, end_time from mst_shift"
						+ " where delete_date is null order by shift_name"));

		panel = (BasicShiftPanel)MstCompanyPanelTest.open("基本シフト登録");
		assertEquals("1000", pattern(0).getFromTime());
		assertEquals("1830", pattern(1).getToTime());
		// A pattern with nothing selected reads back as an empty string.
		assertEquals("", pattern(2).getFromTime());

		// 時刻を消したパターンは削除される
		set(1, "", "", "", "");
		// Clearing all four of B's combos and registering removes B from the rows without a
		// delete_date.
		regist();
		assertEquals(Arrays.asList("A|1000|1900"),
				rows("select shift_name, start_time, end_time from mst_shift where delete_date is null"));
	}

	@Test(timeout = 60000)
	public void patternWithOnlyStartHourShowsNotSelectedAndStoresNothing() throws Exception
	{
		set(0, "10", "00", "19", "00");
		set(1, "09", "", "", "");
		// The whole registration is refused, so the valid pattern A is not stored either.
		regist();
		assertEquals("パターンBの勤務開始（分）を選択してください。", lastMessage());
		assertTrue(rows("select * from mst_shift").isEmpty());
	}
}
