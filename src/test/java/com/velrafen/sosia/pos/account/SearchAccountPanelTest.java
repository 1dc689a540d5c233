/*
 * Tests the slip search panel. setUp seeds a customer, a karte detail and three slips: 9001 is
 * live with one cash payment, 9002 is deleted, and 9003 falls on another day. It then opens the
 * panel from the menu with the date bounds and slip bounds already filled in. Each test presses
 * buttons and then checks the result table model, the totals table, database rows, the last
 * message shown, or an exported workbook.
 */
package com.velrafen.sosia.pos.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.hair.customer.KarteDialog;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchAccountPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainFrame frame;
	private SearchAccountPanel panel;

	/** Slips of 2026-01-05 in shop 1: 9001 (cash 5500), 9002 deleted; 9003 on another day. */
	@Before
	public void setUp() throws Exception
	{
		start();
		// The slip range 9001 to 9009 that is deleted here is the same range the slip fields get
		// below. The karte detail takes the lowest karte_class_id and the payment detail takes the
		// lowest payment method of class 1, so the fixture fits whatever masters already exist.
		exec("delete from data_sales where slip_no between 9001 and 9009",
				"delete from data_sales_detail where slip_no between 9001 and 9009",
				"delete from data_payment where slip_no between 9001 and 9009",
				"delete from data_payment_detail where slip_no between 9001 and 9009",
				"delete from data_sales_karte where slip_no between 9001 and 9009",
				"delete from data_sales_karte_memo where slip_no between 9001 and 9009",
				"delete from mst_karte_detail where karte_detail_id = 9601",
				"delete from mst_customer where customer_id = 9601",
				"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2)"
				+ " values (9601, 1, '9601', '検索', '太郎')",
				"insert into mst_karte_detail (karte_detail_id, karte_class_id, karte_detail_name, display_seq)"
				+ " select 9601, min(karte_class_id), '硬い', 1 from mst_karte_class",
				"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, reservation_no, delete_date) values"
				+ " (1, 9001, '2026-01-05', 9601, (select min(staff_id) from mst_staff where shop_id = 1), 3, null),"
				+ " (1, 9002, '2026-01-05', 9601, null, null, now()), (1, 9003, '2026-01-06', 9601, null, null, null)",
				"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value)"
				+ " values (1, 9001, 1, 1, null, 1, 5500), (1, 9003, 1, 1, null, 1, 3000)",
				"insert into data_payment (shop_id, slip_no, payment_no, customer_id, payment_date, bill_value)"
				+ " values (1, 9001, 0, 9601, '2026-01-05', 0)",
				"insert into data_payment_detail (shop_id, slip_no, payment_no, payment_detail_no, payment_method_id, payment_value)"
				+ " select 1, 9001, 0, 1, min(payment_method_id), 5500 from mst_payment_method where payment_class_id = 1");
		SystemInfo.reloadPaymentClasses();
		frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
		{
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; "精算管理".equals(menu.getText()) && i < menu.getItemCount(); i++)
				if ("伝票検索".equals(menu.getItem(i).getText()))
					menu.getItem(i).doClick();
		}
		// Both date bounds are set to one day, which keeps slip 9003 out of every search.
		panel = (SearchAccountPanel)frame.getContents();
		((FSCalenderCombo)field(panel, "salesDate1")).setDate("2026/01/05");
		((FSCalenderCombo)field(panel, "salesDate2")).setDate("2026/01/05");
		((JTextField)field(panel, "slipNo1")).setText("9001");
		((JTextField)field(panel, "slipNo2")).setText("9009");
	}

	private void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	private JTable result()
	{
		return field(panel, "searchResult");
	}

	@Test
	public void searchListsSlipsWithTotalsAndMarksDeletedOnes()
	{
		((JComboBox<?>)field(panel, "sort")).setSelectedIndex(2);
		click("searchButton");
		JTable t = result();
		// Only 9001 and the deleted 9002 match. Row 0 has a blank mark in column 0 and shows slip,
		// reservation number 3, customer number and the name joined by a full-width space; row 1
		// carries the deleted mark.
		assertEquals(2, t.getRowCount());
		assertEquals(Arrays.asList("", "9001", "3", "9601", "検索　太郎"), Arrays.asList(t.getModel().getValueAt(0, 0).toString(),
				t.getModel().getValueAt(0, 3).toString(), t.getModel().getValueAt(0, 2).toString(),
				t.getModel().getValueAt(0, 5), t.getModel().getValueAt(0, 6)));
		assertEquals("●", t.getModel().getValueAt(1, 0));
		JTable total = field(panel, "accountTotal");
		// The first total is the row count of 2, and 9001's 5500 appears in the next two cells.
		// The deleted 9002 has no detail or payment rows, so it adds nothing to the amounts.
		assertEquals(Arrays.asList(2L, 5500L, 5500L, 0L, 0L), Arrays.asList(total.getValueAt(0, 0), total.getValueAt(0, 1),
				total.getValueAt(0, 2), total.getValueAt(0, 3), total.getValueAt(0, 4)));
	}

	@Test
	public void filtersByKarteAndPaymentClassAndSaysWhenNothingIsFound()
	{
		((JCheckBox)field(panel, "checkKarte1")).setSelected(false);
		// With checkKarte1 cleared, neither slip is listed, because no karte rows exist yet, and
		// message 1112 is shown.
		click("searchButton");
		assertEquals(0, result().getRowCount());
		assertEquals(MessageUtil.getMessage(1112), lastMessage());

		((JCheckBox)field(panel, "checkKarte1")).setSelected(true);
		ArrayList<JCheckBox> classes = field(panel, "paymentClasses");
		for (JCheckBox cb : classes)
			cb.setSelected(cb != classes.get(0) && cb != classes.get(1));
		click("searchButton");
		assertEquals(0, result().getRowCount());
		classes.get(1).setSelected(true);
		click("searchButton");
		assertEquals(1, result().getRowCount());
	}

	@Test
	public void selectOpensTheSlipAndCloseComesBack()
	{
		click("searchButton");
		result().setRowSelectionInterval(0, 0);
		click("selectButton");
		// selectButton swaps the frame's contents for the input panel on slip 9001, and its close
		// button brings back the same search panel instance.
		InputAccountPanel iap = (InputAccountPanel)frame.getContents();
		assertEquals("9001", ((JTextField)field(iap, "slipNo")).getText());
		((JButton)field(iap, "closeButton")).doClick();
		assertSame(panel, frame.getContents());
	}

	@Test
	public void karteIsSavedAndTheRowShowsIt() throws Exception
	{
		click("searchButton");
		// The karte button in model column 15 has an empty name until a karte is saved.
		JButton karte = (JButton)result().getModel().getValueAt(0, 15);
		assertEquals("", karte.getName());
		ScreenDriver.drive(KarteDialog.class, kd -> {
			ArrayList<JComboBox<?>> details = field(kd, "details");
			// Index 1 of the first detail combo is expected to be the seeded detail 9601, which
			// the database check confirms.
			details.get(0).setSelectedIndex(1);
			((JTextArea)field(kd, "memo")).setText("毛先を軽く");
			((JButton)field(kd, "registButton")).doClick();
			((JButton)field(kd, "closeButton")).doClick();
		}, karte::doClick);
		assertEquals(Arrays.asList("9601|毛先を軽く"), rows("select k.karte_detail_id, m.memo from data_sales_karte k"
				+ " join data_sales_karte_memo m using (shop_id, slip_no) where k.shop_id = 1 and k.slip_no = 9001"));
		// Once a karte is saved, the row's button is named "●" and 9001 is listed even with
		// checkKarte1 cleared.
		assertEquals("●", ((JButton)result().getModel().getValueAt(0, 15)).getName());
		((JCheckBox)field(panel, "checkKarte1")).setSelected(false);
		click("searchButton");
		assertEquals(1, result().getRowCount());
	}

	@Test
	public void excelHoldsConditionsRowsAndTotals() throws Exception
	{
		// report.dir sends the export into the temporary folder. Payment classes 3 and 4 are
		// cleared so that the conditions cell lists only the rest.
		System.setProperty("report.dir", tmp.getRoot().getPath());
		ArrayList<JCheckBox> classes = field(panel, "paymentClasses");
		classes.get(3).setSelected(false);
		classes.get(4).setSelected(false);
		click("searchButton");
		click("excelButton");
		File[] files = tmp.getRoot().listFiles();
		assertEquals(1, files.length);
		Workbook wb = Workbook.getWorkbook(files[0]);
		Sheet s = wb.getSheet(0);
		// Cells are addressed as column, row: the conditions are in rows 3 to 5, slip 9001 in row
		// 8 with 5500 in column 9, the deleted mark in row 9, and the total in row 12.
		assertEquals("2026/01/05 〜 2026/01/05", s.getCell(3, 3).getContents());
		assertEquals("9001 〜 9009", s.getCell(3, 4).getContents());
		assertEquals("全て  現金  カード", s.getCell(3, 5).getContents());
		assertEquals("9001", s.getCell(3, 8).getContents());
		assertEquals("5500", s.getCell(9, 8).getContents());
		assertEquals("●", s.getCell(0, 9).getContents());
		assertEquals("5500", s.getCell(9, 12).getContents());
		wb.close();

		((JTextField)field(panel, "slipNo1")).setText("9008");
		click("searchButton");
		click("excelButton");
		assertEquals(MessageUtil.getMessage(4001), lastMessage());
		assertEquals(1, tmp.getRoot().listFiles().length);
	}
}
