/*
 * Drives the customer integration screen: it searches for customers sharing the ticked fields,
 * lists them with a count of matches, opens a detail panel that merges a duplicate into the kept
 * customer, and writes the list to Excel. setUp makes three shop-1 customers: 100 and 101 share
 * name and phone, 102 shares only the phone, and 101 has one sale. Dialogs and detail panels are
 * worked through drive, which here takes the window type, what to do in it and the action that
 * opens it.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.ScreenDriver.*;
import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.search.customer.SearchCustomerDialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Test;

public class MstCustomerIntegrationPanelTest
{
	private MstCustomerIntegrationPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from data_sales", "delete from mst_customer",
				"insert into mst_customer (shop_id, customer_no, customer_name1, customer_name2, postal_code, address1, address2, phone_number)"
				+ " values (1, '100', '山田', '花子', '1000001', '東京都', '千代田区', '03-1111-2222'),"
				+ " (1, '101', '山田', '花子', '', '', '', '03-1111-2222'),"
				+ " (1, '102', '佐藤', '一郎', '', '', '', '03-1111-2222')",
				"insert into data_sales (shop_id, slip_no, sales_date, customer_id)"
				+ " select 1, 1, date '2026-01-05', customer_id from mst_customer where customer_no = '101'");
		panel = (MstCustomerIntegrationPanel)open(new MainFrame(), "顧客統合");
	}

	private void tick(String... boxes)
	{
		for (String box : boxes)
			((JCheckBox)field(panel, box)).setSelected(true);
	}

	private JTable table()
	{
		return field(panel, "mst_customer_integration");
	}

	private String searchCustomer(String field, String text, String button) throws Exception
	{
		// The dialog searches by the given field, then closes with select or cancel.
		drive(SearchCustomerDialog.class, dialog -> {
			((JTextField)field(dialog, field)).setText(text);
			((JButton)field(dialog, "searchButton")).doClick();
			((JButton)field(dialog, button)).doClick();
		}, ((JButton)field(panel, "searchCustomerButton"))::doClick);
		// Returns "number|surname" as the screen shows them after the dialog closed.
		return ((JTextField)field(panel, "customerNo")).getText() + "|" + ((JTextField)field(panel, "customerName1")).getText();
	}

	@Test
	public void searchDialogFindsByNumberAndNameAndCancelReturnsNone() throws Exception
	{
		assertEquals("102|佐藤", searchCustomer("customerNo", "102", "selectButton"));
		// Cancel keeps the customer picked before.
		assertEquals("102|佐藤", searchCustomer("customerNo", "", "cancelButton"));
		// The name is typed with a full-width space between surname and given name, and 100 is the
		// hit selected.
		assertEquals("100|山田", searchCustomer("customerName", "山田　花", "selectButton"));
		// 選んだ顧客だけを対象に検索する
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		assertEquals(1, table().getRowCount());
		assertEquals("100", table().getValueAt(0, 0));
	}

	@Test
	public void searchListsPairsWithTheirCountAndShowsMessages() throws Exception
	{
		((JButton)field(panel, "searchButton")).doClick();
		assertEquals("検索条件を選択してください。", lastMessage());
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		JTable table = table();
		assertEquals(2, table.getRowCount());
		// Name and address are joined from their two parts; column 7 counts the others matching
		// this row, one for 100.
		assertEquals(Arrays.asList("100", "山田　花子", "1000001", "東京都千代田区", "03-1111-2222", 1),
				Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2),
						table.getValueAt(0, 3), table.getValueAt(0, 4), table.getValueAt(0, 7)));
		assertEquals("101", table.getValueAt(1, 0));
		// 電話番号だけなら3人とも2人と一致する
		((JCheckBox)field(panel, "chkname")).setSelected(false);
		((JButton)field(panel, "searchButton")).doClick();
		// With the phone alone all three match, so each row counts two others.
		assertEquals(3, table.getRowCount());
		assertEquals(2, table.getValueAt(2, 7));
		tick("chkpost");
		((JButton)field(panel, "searchButton")).doClick();
		assertEquals("該当するデータがありません。", lastMessage());
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void detailMergesTheDuplicateIntoTheKeptCustomer() throws Exception
	{
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		drive(MstCustomerIntegrationDetailPanel.class, dp -> {
			JTable list = field(dp, "customers");
			assertEquals(1, list.getRowCount());
			assertEquals("101", list.getValueAt(0, 1));
			assertEquals(1, list.getValueAt(0, 8));
			((JButton)field(dp, "integrateButton")).doClick();
			assertEquals("統合する顧客を選択してください。", lastMessage());
			list.setValueAt(Boolean.TRUE, 0, 0);
			try
			{
				// NO to the confirmation leaves every customer with a null delete date. rows
				// throws SQLException, which this lambda cannot throw, hence the wrap.
				answer = JOptionPane.NO_OPTION;
				((JButton)field(dp, "integrateButton")).doClick();
				assertTrue(rows("select 1 from mst_customer where delete_date is not null").isEmpty());
				answer = JOptionPane.YES_OPTION;
			}
			catch (SQLException e)
			{
				throw new IllegalStateException(e);
			}
			((JButton)field(dp, "integrateButton")).doClick();
			assertEquals(0, list.getRowCount());
			((JButton)field(dp, "closeButton")).doClick();
		}, () -> table().editCellAt(0, 8, null));
		assertEquals("該当するデータがありません。", lastMessage());
		assertEquals(0, table().getRowCount());
		// 101's sale now belongs to 100 and 101 carries a delete date, while the main table is
		// empty with its no-data message.
		assertEquals(Arrays.asList("100|1", "101|0", "102|0"),
				rows("select c.customer_no, count(ds.slip_no) from mst_customer c left join data_sales ds using(customer_id)"
						+ " group by c.customer_no order by 1"));
		assertEquals(Arrays.asList("101"), rows("select customer_no from mst_customer where delete_date is not null"));
	}

	@Test
	public void mergeMovesContractsPaymentsReservationsAndDmHistory() throws Exception
	{
		// SQL tail shared by the four inserts, picking customer 101's id.
		String merged = " from mst_customer where customer_no = '101'";
		exec("delete from data_contract", "delete from data_payment", "delete from data_reservation", "delete from data_dm_history",
				"insert into data_contract (shop_id, contract_no, contract_detail_no, slip_no, customer_id, product_id)"
				+ " select 1, 1, 1, 1, customer_id, 1" + merged,
				"insert into data_payment (shop_id, slip_no, payment_no, customer_id, payment_date)"
				+ " select 1, 1, 0, customer_id, date '2026-01-05'" + merged,
				"insert into data_reservation (shop_id, customer_id) select 1, customer_id" + merged,
				"insert into data_dm_history (shop_id, customer_id, dm_type, dm_title) select 1, customer_id, 1, 'DM'" + merged);
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		drive(MstCustomerIntegrationDetailPanel.class, dp -> {
			((JTable)field(dp, "customers")).setValueAt(Boolean.TRUE, 0, 0);
			((JButton)field(dp, "integrateButton")).doClick();
			((JButton)field(dp, "closeButton")).doClick();
		}, () -> table().editCellAt(0, 8, null));
		// Each of the four rows, one per table, now joins to customer 100.
		assertEquals(Arrays.asList("100", "100", "100", "100"), rows("select customer_no from mst_customer join ("
				+ "select customer_id from data_contract union all select customer_id from data_payment union all"
				+ " select customer_id from data_reservation union all select customer_id from data_dm_history) x using(customer_id)"));
	}

	@Test
	public void excelListsResultsUnderTheTickedConditions() throws Exception
	{
		File dir = Files.createTempDirectory("integration").toFile();
		// report.dir sends the Excel file to a fresh temporary folder, so list() counts only this
		// test's output.
		System.setProperty("report.dir", dir.getPath());
		((JButton)field(panel, "outExcelButton")).doClick();
		assertEquals("出力するデータがありません。", lastMessage());
		// Without results no file is written.
		assertEquals(0, dir.list().length);
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		((JButton)field(panel, "outExcelButton")).doClick();
		assertEquals(1, dir.list().length);
		Workbook wb = Workbook.getWorkbook(dir.listFiles()[0]);
		Sheet sheet = wb.getSheet(0);
		// jxl indexes cells as column, row: row 2 names the ticked conditions and data starts at
		// row 5, so two pairs give seven rows.
		assertEquals("氏名, 電話番号", sheet.getCell(2, 2).getContents());
		assertEquals("100", sheet.getCell(0, 5).getContents());
		assertEquals("山田　花子", sheet.getCell(1, 5).getContents());
		assertEquals("101", sheet.getCell(0, 6).getContents());
		// Column 7 holds the match count, as in the table.
		assertEquals("1", sheet.getCell(7, 6).getContents());
		assertEquals(7, sheet.getRows());
		wb.close();
	}

	private String typeNo(String no)
	{
		JTextField customerNo = field(panel, "customerNo");
		customerNo.setText(no);
		// setText fires no focus event, so the focus-lost listeners are called by hand to run the
		// number lookup.
		for (FocusListener l : customerNo.getFocusListeners())
			l.focusLost(new FocusEvent(customerNo, FocusEvent.FOCUS_LOST));
		return ((JTextField)field(panel, "customerName1")).getText() + "|" + ((JTextField)field(panel, "customerName2")).getText();
	}

	@Test
	public void typedNumberFillsTheNameAndUnknownNumberLeavesItEmpty() throws Exception
	{
		assertEquals("佐藤|一郎", typeNo("102"));
		// An unknown number empties both names and, as the next line checks, shows no message.
		assertEquals("|", typeNo("999"));
		assertNull(lastMessage());
		// 番号の消えた対象は検索に使わない
		tick("chkname", "chktel1");
		((JButton)field(panel, "searchButton")).doClick();
		assertEquals(2, table().getRowCount());
	}
}
