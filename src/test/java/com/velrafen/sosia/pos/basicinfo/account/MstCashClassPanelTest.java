/*
 * Tests the cash class master panel. Each test empties mst_cash_class, opens the panel from the
 * first menu, then adds, updates or deletes entries through its fields and buttons, and checks how
 * display_seq is renumbered in the database.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstCashClassPanelTest
{
	private MstCashClassPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_cash_class");
		MainFrame frame = new MainFrame();
		JMenu menu = frame.getJMenuBar().getMenu(0);
		assertEquals("基本設定", menu.getText());
		for (int i = 0; i < menu.getItemCount(); i++)
			if ("小口項目登録".equals(menu.getItem(i).getText()))
				menu.getItem(i).doClick();
		panel = (MstCashClassPanel)frame.getContents();
		assertEquals("小口項目登録", panel.getTitle());
	}

	private void add(String name, String seq)
	{
		((JTextField)field(panel, "cashClassName")).setText(name);
		((JTextField)field(panel, "displaySeq")).setText(seq);
		((JButton)field(panel, "addButton")).doClick();
	}

	private void select(int row)
	{
		JTable table = field(panel, "cashClasses");
		// After the selection, release is called on the table; the update and delete tests rely on
		// the fields holding that row's values afterwards.
		table.setRowSelectionInterval(row, row);
		release(table);
	}

	@Test
	public void addInsertsAtPositionAndMovesOthersDown() throws Exception
	{
		// A blank order appends at the end (1, then 2), while "1" inserts at the top and pushes
		// the others down to 2 and 3.
		add("交通費", "");
		add("消耗品", "");
		add("切手", "1");
		assertEquals(Arrays.asList("切手|1", "交通費|2", "消耗品|3"),
				rows("select cash_class_name, display_seq from mst_cash_class order by display_seq"));
		JTable table = field(panel, "cashClasses");
		assertEquals(3, table.getRowCount());
		assertEquals("切手", table.getValueAt(0, 0));
	}

	@Test
	public void updateFirstRowMovesItAndKeepsOrder() throws Exception
	{
		add("交通費", "");
		add("消耗品", "");
		add("切手", "");
		// The first row is moved to 3, so the two rows below it move up to 1 and 2.
		select(0);
		((JTextField)field(panel, "cashClassName")).setText("電車代");
		((JTextField)field(panel, "displaySeq")).setText("3");
		((JButton)field(panel, "renewButton")).doClick();
		assertEquals(Arrays.asList("消耗品|1", "切手|2", "電車代|3"),
				rows("select cash_class_name, display_seq from mst_cash_class order by display_seq"));
	}

	@Test
	public void deleteRemovesRowAndClosesGap() throws Exception
	{
		add("交通費", "");
		add("消耗品", "");
		// Deleting the first row renumbers the remaining one from 2 to 1.
		select(0);
		((JButton)field(panel, "deleteButton")).doClick();
		assertEquals(Arrays.asList("消耗品|1"),
				rows("select cash_class_name, display_seq from mst_cash_class order by display_seq"));
		assertEquals(1, ((JTable)field(panel, "cashClasses")).getRowCount());
	}

	@Test
	public void emptyNameShowsErrorAndStoresNothing() throws Exception
	{
		add("", "");
		// An empty name stops the add with this message before anything is inserted.
		assertEquals("小口項目名を入力してください。", lastMessage());
		assertTrue(rows("select * from mst_cash_class").isEmpty());
	}
}
