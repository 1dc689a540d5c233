/*
 * Checks the time analysis setting dialog opened from 分析 > 時間設定. Because the dialog is modal, the
 * menu click runs on menuThread and blocks there while open() polls for the dialog. Tests join
 * that thread after registering or hiding the dialog, so its end shows that the dialog closed.
 * Patterns sit one per row of tblBasicShift1 and are stored as A, B, C… in mst_time_setting, which
 * setUp empties.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.basicinfo.company.TimePanelBase;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTable;
import org.junit.Before;
import org.junit.Test;

public class TimeAnalysisSettingPanelTest
{
	private Thread menuThread;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_time_setting");
	}

	/** Clicks 分析 > 時間設定 (a modal dialog, so from another thread) and returns the panel it shows. */
	private TimeAnalysisSettingPanel open() throws Exception
	{
		MainFrame frame = new MainFrame();
		// Stays null if no menu is titled 分析, and the loop below then throws.
		JMenu menu = null;
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			if ("分析".equals(frame.getJMenuBar().getMenu(m).getText()))
				menu = frame.getJMenuBar().getMenu(m);
		for (int i = 0; i < menu.getItemCount(); i++)
			if ("時間設定".equals(menu.getItem(i).getText()))
			{
				final int item = i;
				final JMenu found = menu;
				menuThread = new Thread(() -> found.getItem(item).doClick());
				menuThread.start();
			}
		// Polls up to 100 times, 100 ms apart (about 10 seconds), for a showing JDialog titled
		// 時間設定. The panel is the first component of that dialog's content pane.
		for (int tries = 0; tries < 100; tries++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "時間設定".equals(((JDialog)w).getTitle()))
					return (TimeAnalysisSettingPanel)((JDialog)w).getContentPane().getComponent(0);
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	private static TimePanelBase pattern(TimeAnalysisSettingPanel panel, int row)
	{
		return (TimePanelBase)((JTable)field(panel, "tblBasicShift1")).getValueAt(row, 1);
	}

	@Test
	public void patternsAreRegisteredAndShownAgain() throws Exception
	{
		TimeAnalysisSettingPanel panel = open();
		pattern(panel, 0).getFromHourCbo().setSelectedItem("09");
		pattern(panel, 0).getToHourCbo().setSelectedItem("12");
		pattern(panel, 1).getFromHourCbo().setSelectedItem("12");
		pattern(panel, 1).getToHourCbo().setSelectedItem("18");
		((JButton)field(panel, "btnRegist")).doClick();
		menuThread.join(5000);
		assertFalse("the dialog closes", menuThread.isAlive());
		// Rows 0, 1 and 2 map to A, B and C; C was left blank and is stored with null hours.
		assertEquals("[1|A|09|12, 1|B|12|18, 1|C|null|null]", rows("select shop_id, time_name, start_time, end_time"
				+ " from mst_time_setting where time_name <= 'C' order by time_name").toString());
		// 13 rows are stored, not just the two filled patterns.
		assertEquals(13, rows("select 1 from mst_time_setting").size());
		// the panel closes the shared connection; the next screens get it opened again
		assertTrue(SystemInfo.getConnection().executeQuery("select 1").next());

		panel = open();
		assertEquals("09", pattern(panel, 0).getFromTime());
		assertEquals("18", pattern(panel, 1).getToTime());
		// A pattern saved with null hours comes back as an empty string.
		assertEquals("", pattern(panel, 2).getFromTime());
		// registering again updates the same 13 rows
		pattern(panel, 0).getToHourCbo().setSelectedItem("13");
		((JButton)field(panel, "btnRegist")).doClick();
		menuThread.join(5000);
		assertEquals("[13|13]", rows("select count(*), max(end_time) filter (where time_name = 'A') from mst_time_setting").toString());
	}

	@Test
	public void aPatternWithOnlyAStartHourIsRefused() throws Exception
	{
		TimeAnalysisSettingPanel panel = open();
		pattern(panel, 2).getFromHourCbo().setSelectedItem("10");
		((JButton)field(panel, "btnRegist")).doClick();
		assertTrue(lastMessage(), lastMessage().contains("パターンCの時間設定終了"));
		// The refusal leaves the table empty, and hiding the dialog then ends menuThread.
		assertEquals(0, rows("select 1 from mst_time_setting").size());
		((JDialog)javax.swing.SwingUtilities.getWindowAncestor(panel)).setVisible(false);
		menuThread.join(5000);
	}
}
