/*
 * Exercises the 小口現金管理 screen end to end against the test database. setUp clears the cash entries
 * and their masters, seeds two classes, three menus and staff T4, opens the screen from the 精算管理
 * menu and sets a one-month search period. Tests reach the panel's private widgets by reflection,
 * press its buttons, and then check table cells, total fields, stored rows and the workbook
 * written to a temporary folder. Message dialogs are answered by the TestSupport closer, and
 * lastMessage reads their texts back.
 */
package com.velrafen.sosia.pos.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.master.company.MstStaff;
import java.io.File;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CashManagementPanelTest
{
	/**
	 * Each test gets an empty directory, which lets onlyWorkbook require exactly one file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CashManagementPanel panel;
	private File dir;

	@Before
	public void setUp() throws Exception
	{
		// Clears the recorded messages and resets the answer to YES, so lastMessage only sees
		// dialogs shown by this test.
		start();
		dir = tmp.getRoot();
		// Points report.dir at the temporary folder, where the Excel tests then look for the
		// workbook.
		System.setProperty("report.dir", dir.getPath());
		// Entries are deleted before the classes and menus they name. The staff insert is guarded
		// by not exists, so repeated runs keep a single T4 row.
		exec("delete from data_cash_management", "delete from mst_cash_menu", "delete from mst_cash_class",
				"insert into mst_cash_class (cash_class_id, cash_class_name, display_seq) values (901, '交通費', 1), (902, '消耗品費', 2)",
				"insert into mst_cash_menu (cash_menu_id, cash_class_id, cash_menu_name, display_seq)"
				+ " values (9011, 901, 'タクシー', 1), (9021, 902, '事務用品', 1), (9022, 902, '清掃用品', 2)",
				"insert into mst_staff (shop_id, staff_no, staff_name1, staff_name2, display_seq)"
				+ " select 1, 'T4', '小口', '担当', 99 where not exists (select 1 from mst_staff where staff_no = 'T4')");
		MainFrame frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			// The menu title is part of the loop condition, so items are only scanned in the 精算管理
			// menu.
			for (int i = 0; "精算管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("小口現金管理".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		// The cast fails the test if the click showed a different screen.
		panel = (CashManagementPanel)frame.getContents();
		assertEquals("小口現金管理", panel.getTitle());
		((FSCalenderCombo)field(panel, "dateFrom")).setDate("2024/04/01");
		((FSCalenderCombo)field(panel, "dateTo")).setDate("2024/04/30");
	}

	/** An entry of shop 1 with staff T4, class 902 and menu 9022. */
	private static String entry(String date, boolean in, int value, String num, String use)
	{
		// The insert selects from mst_staff, so staff_id comes from the T4 row; without that row
		// nothing is inserted. The boolean is written as a true or false literal.
		return "insert into data_cash_management (shop_id, management_date, is_in, cash_value, staff_id, evidence_num, use_for,"
				+ " cash_class_id, cash_menu_id) select 1, '" + date + "', " + in + ", " + value + ", staff_id, '" + num + "', '"
				+ use + "', 902, 9022 from mst_staff where staff_no = 'T4'";
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	private String text(String name)
	{
		return ((JTextField)field(panel, name)).getText();
	}

	private JTable table()
	{
		return field(panel, "ioTable");
	}

	private void select(int row)
	{
		// Setting the selection alone is not a click; the synthetic mouse release is what loads
		// the row into the form, as updateChangesSelectedEntry checks through the combos.
		table().setRowSelectionInterval(row, row);
		release(table());
	}

	/** Selects the combo item whose text is the given one. */
	private void choose(String combo, String item)
	{
		JComboBox<?> c = field(panel, combo);
		// Every item is checked and the last match wins. The assertion below fails if no item has
		// that text.
		for (int i = 0; i < c.getItemCount(); i++)
			if (c.getItemAt(i) != null && item.equals(c.getItemAt(i).toString()))
				c.setSelectedIndex(i);
		assertEquals(item, String.valueOf(c.getSelectedItem()));
	}

	private void form(String date, boolean in, String value, String num, String use, String cashClass, String cashMenu)
	{
		((FSCalenderCombo)field(panel, "date")).setDate(date);
		((JRadioButton)field(panel, in ? "in" : "out")).setSelected(true);
		((JTextField)field(panel, "cashValue")).setText(value);
		// Staff are matched by staff number rather than by display text.
		JComboBox<?> staff = field(panel, "staff");
		for (int i = 0; i < staff.getItemCount(); i++)
			if ("T4".equals(((MstStaff)staff.getItemAt(i)).getStaffNo()))
				staff.setSelectedIndex(i);
		((JTextField)field(panel, "evidenceNum")).setText(num);
		((JTextField)field(panel, "useFor")).setText(use);
		// The class is chosen before the menu, so the menu is looked up among the items the combo
		// holds after the class is set.
		choose("cashClass", cashClass);
		choose("cashMenu", cashMenu);
	}

	private File onlyWorkbook()
	{
		File[] files = dir.listFiles();
		// Exactly one output file is expected; a second report or a missing one fails here.
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void showListsPeriodWithCarriedOverBalanceAndTotals() throws Exception
	{
		// Worked totals: entries before the period give 10000 − 2500 = 7500 carried over, and the
		// period adds 5000 in and 1200 out, for a balance of 7500 + 5000 − 1200 = 11300. The entry
		// after the period is left out, so there are 2 rows.
		exec(entry("2024-03-31", true, 10000, "B-1", "前月"), entry("2024-03-31", false, 2500, "B-2", "前月"),
				entry("2024-04-05", false, 1200, "A-2", "文具"), entry("2024-04-02", true, 5000, "A-1", "補充"),
				entry("2024-05-01", false, 800, "C-1", "翌月"));
		click("searchButton");
		JTable t = table();
		assertEquals(2, t.getRowCount());
		// The rows come out in date order even though A-2 was inserted first. The columns are
		// evidence number, date, staff name, in amount, out amount, class and menu, and an in
		// entry has null in the out column.
		assertEquals(Arrays.asList("A-1", "2024/04/02", "小口　担当", 5000, null, "消耗品費", "清掃用品"),
				Arrays.asList(t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2), t.getValueAt(0, 3),
						t.getValueAt(0, 4), t.getValueAt(0, 5), t.getValueAt(0, 6)));
		assertEquals("補充", t.getValueAt(0, 7).toString());
		assertEquals(1200, t.getValueAt(1, 4));
		assertEquals(null, t.getValueAt(1, 3));
		assertEquals(Arrays.asList("7500", "5000", "1200", "11300"),
				Arrays.asList(text("beforeTotal"), text("inTotal"), text("outTotal"), text("balanceTotal")));
	}

	@Test
	public void addStoresInAndOutEntries() throws Exception
	{
		// The first entry is in and the second is out, and each picks a different class and menu.
		form("2024/04/10", true, "3000", "A-1", "補充", "交通費", "タクシー");
		click("addButton");
		form("2024/04/11", false, "800", "A-2", "洗剤", "消耗品費", "清掃用品");
		click("addButton");
		// is_in is stored as t or f, and the staff is checked through its staff_no by joining.
		assertEquals(Arrays.asList("2024-04-10|t|3000|A-1|補充|901|9011|T4", "2024-04-11|f|800|A-2|洗剤|902|9022|T4"),
				rows("select management_date, is_in, cash_value, evidence_num, use_for, cash_class_id, cash_menu_id, staff_no"
						+ " from data_cash_management join mst_staff using (staff_id) where data_cash_management.shop_id = 1"
						+ " order by management_date"));
		assertEquals(2, table().getRowCount());
		assertEquals("清掃用品", table().getValueAt(1, 6));
		// No earlier entries means a carry of 0, and the balance is 3000 − 800 = 2200.
		assertEquals(Arrays.asList("0", "3000", "800", "2200"),
				Arrays.asList(text("beforeTotal"), text("inTotal"), text("outTotal"), text("balanceTotal")));
	}

	@Test
	public void updateChangesSelectedEntry() throws Exception
	{
		exec(entry("2024-04-02", true, 5000, "A-1", "補充"), entry("2024-04-03", false, 700, "A-2", "洗剤"));
		click("searchButton");
		// Row 1 is the out entry A-2; selecting it loads its class and menu into the combos.
		select(1);
		assertEquals("消耗品費", String.valueOf(((JComboBox<?>)field(panel, "cashClass")).getSelectedItem()));
		assertEquals("清掃用品", String.valueOf(((JComboBox<?>)field(panel, "cashMenu")).getSelectedItem()));
		((JTextField)field(panel, "cashValue")).setText("900");
		click("renewButton");
		assertEquals(Arrays.asList("5000|t|902|9022", "900|f|902|9022"),
				rows("select cash_value, is_in, cash_class_id, cash_menu_id from data_cash_management order by management_date"));
		assertEquals(900, table().getValueAt(1, 4));
		// The out amount changes from 700 to 900, so the balance is 5000 − 900 = 4100, shown in
		// out column 4.
		assertEquals("4100", text("balanceTotal"));
	}

	@Test
	public void deleteRemovesSelectedEntry() throws Exception
	{
		exec(entry("2024-04-02", true, 5000, "A-1", "補充"), entry("2024-04-03", false, 700, "A-2", "洗剤"));
		click("searchButton");
		// Row 0 is A-1, so only A-2 remains in both the database and the table.
		select(0);
		click("deleteButton");
		assertEquals(Arrays.asList("A-2"), rows("select evidence_num from data_cash_management"));
		assertEquals(1, table().getRowCount());
		assertEquals("A-2", table().getValueAt(0, 0));
	}

	@Test
	public void excelWritesHeaderBalanceAndRows() throws Exception
	{
		// The earlier entry is carried as 10,000. The three period entries fill sheet rows 6 to 8
		// in columns 0 to 7, the total row follows at row 9, and the carry row is at row 10.
		exec(entry("2024-03-20", true, 10000, "B-1", "前月"), entry("2024-04-02", true, 5000, "A-1", "補充"),
				entry("2024-04-03", false, 700, "A-2", "洗剤"), entry("2024-04-04", false, 300, "A-3", "切手"));
		click("outputButton");
		Workbook wb = Workbook.getWorkbook(onlyWorkbook());
		Sheet s = wb.getSheet(0);
		// getCell takes the column first and then the row, so these are column 1 of rows 2 and 3.
		assertEquals("店舗1", s.getCell(1, 2).getContents());
		assertEquals("2024/04/01 〜 2024/04/30", s.getCell(1, 3).getContents());
		// Amounts are written with thousands separators, and the empty side is an empty string
		// rather than null.
		assertEquals(Arrays.asList("A-1", "2024/04/02", "小口　担当", "5,000", "", "消耗品費", "清掃用品", "補充"),
				Arrays.asList(contents(s, 6)));
		assertEquals("A-3", s.getCell(0, 8).getContents());
		assertEquals("300", s.getCell(4, 8).getContents());
		assertEquals("合計", s.getCell(2, 9).getContents());
		assertEquals("前期繰越", s.getCell(0, 10).getContents());
		assertEquals("10,000", s.getCell(1, 10).getContents());
		wb.close();
	}

	@Test
	public void excelWithOneEntryHasNoBlankRow() throws Exception
	{
		exec(entry("2024-04-02", true, 5000, "A-1", "補充"));
		click("outputButton");
		Workbook wb = Workbook.getWorkbook(onlyWorkbook());
		Sheet s = wb.getSheet(0);
		// With a single entry, the total row follows directly at row 7 and the carry row at row 8.
		assertEquals("A-1", s.getCell(0, 6).getContents());
		assertEquals("合計", s.getCell(2, 7).getContents());
		assertEquals("前期繰越", s.getCell(0, 8).getContents());
		wb.close();
	}

	@Test
	public void excelWithoutEntriesShowsMessage() throws Exception
	{
		// With no entries in the period, only a message is shown and no file is written.
		click("outputButton");
		assertEquals("該当するデータがありません。", lastMessage());
		assertEquals(0, dir.listFiles().length);
	}

	@Test
	public void addWithEmptyAmountShowsErrorAndStoresNothing() throws Exception
	{
		// An empty amount must be refused before anything is stored.
		form("2024/04/10", true, "", "A-1", "補充", "交通費", "タクシー");
		click("addButton");
		assertEquals("金額を入力してください。", lastMessage());
		assertTrue(rows("select * from data_cash_management").isEmpty());
	}

	private static String[] contents(Sheet s, int row)
	{
		// Reads the first eight cells of a row so that they can be compared as one list.
		String[] c = new String[8];
		for (int i = 0; i < 8; i++)
			c[i] = s.getCell(i, row).getContents();
		return c;
	}
}
