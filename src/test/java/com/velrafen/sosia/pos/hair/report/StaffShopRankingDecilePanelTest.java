/*
 * Opens the cross-analysis grid for 2025 data, sets count and price thresholds for ranks 2 and 3,
 * and searches. It then clicks grid cells to reach the list screen for one cell. The first test
 * walks that list: its customer and total tables, release and select all, and Excel output to a
 * fresh report.dir. It also checks that the customer button opens the master screen and that the
 * close button returns to the same grid. The second test clicks an empty cell.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Test;

public class StaffShopRankingDecilePanelTest
{
	private CrossAnalysisPanel grid;

	@Before
	public void setUp() throws Exception
	{
		start();
		grid = (CrossAnalysisPanel)CrossAnalysisTestData.openFor2025("クロス分析");
		((JTextField)field(grid, "count3From")).setText("4");
		((JTextField)field(grid, "count2From")).setText("2");
		((JTextField)field(grid, "price3From")).setText("50000");
		((JTextField)field(grid, "price2From")).setText("10000");
		// leaving the rank 2 fields fills the ranges' upper ends, as typing them does
		for (String f : new String[]{"count2From", "price2From"})
		{
			JTextField c = field(grid, f);
			// Each focus listener is called directly, so the upper ends are filled without moving
			// real focus.
			for (java.awt.event.FocusListener l : c.getFocusListeners())
				l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
		}
		((JButton)field(grid, "searchButton")).doClick();
	}

	private void click(String cell)
	{
		JTextField c = field(grid, cell);
		// A single left-button MOUSE_CLICKED is dispatched straight to the cell's text field.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void cellListShowsItsCustomersWritesExcelAndReturns() throws Exception
	{
		click("f1m1");
		// The list replaces the grid as the content of the shared parentFrame.
		StaffShopRankingDecilePanel list = (StaffShopRankingDecilePanel)com.velrafen.sosia.pos.swing.AbstractImagePanelEx.parentFrame.getContents();
		JTable table = field(list, "customersTable");
		assertEquals(2, table.getRowCount());
		assertEquals("C004", table.getValueAt(0, 2));
		assertEquals("田中　三郎", table.getValueAt(0, 3));
		assertEquals("2025/07/15", table.getValueAt(0, 4));
		assertEquals(8000L, table.getValueAt(0, 8));
		assertEquals("72.7%", table.getValueAt(0, 9));
		// Shares of the cell's 11000: 8000 / 11000 = 72.7% and 3000 / 11000 = 27.3%.
		assertEquals("27.3%", table.getValueAt(1, 9));
		JTable total = field(list, "totalTable");
		// 5500 is the cell's 11000 divided by its 2 customers.
		assertEquals("2 2 11000 5500", total.getValueAt(0, 0) + " " + total.getValueAt(0, 1) + " " + total.getValueAt(0, 2) + " " + total.getValueAt(0, 3));

		((JButton)field(list, "releaseAllButton")).doClick();
		assertEquals(false, table.getValueAt(1, 12));
		((JButton)field(list, "selectAllButton")).doClick();
		assertEquals(true, table.getValueAt(1, 12));

		File dir = Files.createTempDirectory("decile").toFile();
		// A fresh directory for report.dir makes the written workbook the only file in it.
		System.setProperty("report.dir", dir.getPath());
		((JButton)field(list, "btnOutput")).doClick();
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		Workbook wb = Workbook.getWorkbook(files[0]);
		Sheet s = wb.getSheet(0);
		assertEquals("クロス分析表", s.getName());
		// Jxl's own getCell is 0-based, unlike ReportFixture.cell.
		assertEquals("■新規含む一般客 F1M1", s.getCell(3, 3).getContents());
		assertEquals("田中　三郎", s.getCell(2, 8).getContents());
		assertEquals("鈴木　次郎", s.getCell(2, 9).getContents());
		assertEquals("3000", s.getCell(8, 9).getContents());
		// 10 rows: eight above the two customer rows at indices 8 and 9.
		assertEquals(10, s.getRows());
		wb.close();

		ScreenDriver.drive(MstCustomerPanel.class, p -> {
			assertEquals("C004", p.getCustomer().getCustomerNo());
			SwingUtilities.getWindowAncestor(p).dispose();
		}, ((JButton)table.getValueAt(0, 1))::doClick);

		((JButton)field(list, "closeButton")).doClick();
		assertSame(grid, com.velrafen.sosia.pos.swing.AbstractImagePanelEx.parentFrame.getContents());
		assertTrue(grid.isVisible());
	}

	@Test
	public void anEmptyCellShowsTheNoDataMessage() throws Exception
	{
		click("f2m1");
		Thread.sleep(300);
		assertEquals("該当するデータがありません。", lastMessage());
		assertSame(grid, com.velrafen.sosia.pos.swing.AbstractImagePanelEx.parentFrame.getContents());
	}
}
