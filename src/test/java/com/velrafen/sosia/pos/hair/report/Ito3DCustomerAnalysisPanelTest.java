/*
 * Exercises the カルテ分析 matrix screen and the customer lists that open from its counts. setUp adds
 * customer 4 with one 5500 visit in May, opens the panel, chooses tax-included totals with
 * thresholds 1/2/3, sets March–May 2024 and searches, so each test starts from filled count
 * fields. Clicking a count sends a mouse click that replaces the main frame's contents with an
 * Ito3DCustomerListPanel. That list has its own table, totals, select and release buttons and
 * Excel output, and its close button shows the analysis panel again. A count of zero only shows a
 * message.
 */
package com.velrafen.sosia.pos.hair.report;

import static com.velrafen.sosia.pos.TestSupport.*;
import static com.velrafen.sosia.pos.hair.report.CustomerReportFixture.*;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.cell;
import static com.velrafen.sosia.pos.hair.report.ReportFixture.open;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import jxl.Sheet;
import org.junit.Before;
import org.junit.Test;

public class Ito3DCustomerAnalysisPanelTest
{
	private Ito3DCustomerAnalysisPanel panel;

	@Before
	public void setUp() throws Exception
	{
		load();
		// a new customer: one visit in May, 5500
		exec("insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2, sex) values (4, 1, '4', '高橋', '三郎', 1)",
			"insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id) values (1, 7, '2024-05-20', 4, 902)",
			"insert into data_sales_detail (shop_id, slip_no, slip_detail_no, product_division, product_id, product_num, product_value, staff_id)"
				+ " values (1, 7, 1, 1, 2, 1, 5500, 902)");
		// The month combos are zero-based, so index 2 is March and index 4 is May. That gives the
		// 2024年3月 ～ 2024年5月 period printed in the workbook.
		panel = open("帳票出力", "カルテ分析");
		((javax.swing.JRadioButton)field(panel, "rdoTaxUnit")).setSelected(true);
		((JTextField)field(panel, "price1")).setText("1");
		((JTextField)field(panel, "price2")).setText("2");
		((JTextField)field(panel, "price3")).setText("3");
		((JComboBox)field(panel, "startYear")).setSelectedItem("2024");
		((JComboBox)field(panel, "startMonth")).setSelectedIndex(2);
		((JComboBox)field(panel, "endYear")).setSelectedItem("2024");
		((JComboBox)field(panel, "endMonth")).setSelectedIndex(4);
		((JButton)field(panel, "searchButton")).doClick();
	}

	/**
	 * The count fields are text fields, so they are activated with a synthetic MOUSE_CLICKED
	 * (click count 1) sent straight to the component rather than with doClick.
	 */
	private static void click(JComponent c)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	private String text(String name)
	{
		return ((JTextField)field(panel, name)).getText();
	}

	@Test
	public void matrixListExcelAndBack() throws Exception
	{
		// thresholds 1/2/3 万円 kept for the shop
		assertEquals("[1|1|2|3]", rows("select shop_id, price1, price2, price3 from mst_ito3d_setting").toString());
		// Mar–May, in tax, walk-in left out: 高橋 1 visit 5500 (new), 鈴木 2 visits 11000, 田中 2 visits 33000 (over 3万)
		assertEquals("1", text("newCount"));
		// By elimination among the three customers, 鈴木's two visits totalling 11000 land in
		// leftMiddleCount, and 田中's 33000 over the 3万 threshold makes the one VIP.
		assertEquals("1", text("leftMiddleCount"));
		assertEquals("1", text("vipCount"));
		assertEquals("0", text("leftBottomCount"));
		// all three came within the last 3 months
		assertEquals("3", text("validCount1"));
		assertEquals("0", text("validCount2"));

		// one click on the first-visit count opens one list
		Container contents = panel.getParent();
		// Counts components added to the frame's content container, so a click that opened the
		// list twice would leave 2 here.
		AtomicInteger shown = new AtomicInteger();
		contents.addContainerListener(new ContainerAdapter()
		{
			public void componentAdded(ContainerEvent e)
			{
				shown.incrementAndGet();
			}
		});
		click((JComponent)field(panel, "newCount"));
		assertEquals(1, shown.get());
		// After the click, the main frame's contents are the list panel rather than the analysis
		// panel.
		MainFrame frame = (MainFrame)panel.parentFrame;
		Ito3DCustomerListPanel list = (Ito3DCustomerListPanel)frame.getContents();
		JTable customers = field(list, "customersTable");
		assertEquals(1, customers.getRowCount());
		// The list joins family and given names with a full-width space.
		assertEquals("高橋　三郎", customers.getValueAt(0, 2));
		((JButton)field(list, "closeButton")).doClick();
		assertTrue(panel.isVisible());

		// the VIP list, with its totals, select/release all and Excel
		click((JComponent)field(panel, "vipCount"));
		list = (Ito3DCustomerListPanel)frame.getContents();
		customers = field(list, "customersTable");
		assertEquals(1, customers.getRowCount());
		// Column 1 holds customer number "1" and column 7 the visit count 2.
		assertEquals("1", customers.getValueAt(0, 1));
		assertEquals(2, ((Number)customers.getValueAt(0, 7)).intValue());
		// visit cycle: 3 months over 2 visits
		assertEquals("1.5 ヶ月", customers.getValueAt(0, 8));
		assertEquals(33000L, ((Number)customers.getValueAt(0, 9)).longValue());
		assertEquals(2200L, ((Number)customers.getValueAt(0, 10)).longValue());
		JTable total = field(list, "totalTable");
		// One listed customer, and a sales total equal to 田中's 33000.
		assertEquals(1, total.getValueAt(0, 0));
		assertEquals(33000L, ((Number)total.getValueAt(0, 2)).longValue());
		// The last column holds each row's selection flag, which release-all clears and select-all
		// sets again.
		int sel = customers.getColumnCount() - 1;
		((JButton)field(list, "releaseAllButton")).doClick();
		assertEquals(false, customers.getValueAt(0, sel));
		((JButton)field(list, "selectAllButton")).doClick();
		assertEquals(true, customers.getValueAt(0, sel));
		((JButton)field(list, "btnOutput")).doClick();
		// The sheet has its header lines at rows 3–6 and the single listed customer at row 12.
		Sheet s = workbook("カルテ分析");
		assertEquals("店舗1", cell(s, 2, 3));
		assertEquals("VIP客", cell(s, 7, 4));
		assertEquals("2024年3月 ～ 2024年5月", cell(s, 2, 5));
		assertEquals("税込", cell(s, 2, 6));
		assertEquals("田中　一郎", cell(s, 2, 12));
		assertEquals("2024/04/10", cell(s, 4, 12));
		assertEquals("33000", cell(s, 9, 12));
		// per visit: 33000 / 2
		assertEquals("16500", cell(s, 11, 12));
		assertEquals("●", cell(s, 12, 12));
		((JButton)field(list, "closeButton")).doClick();
		assertTrue(panel.isVisible());
	}

	@Test
	public void emptyCountShowsNoList() throws Exception
	{
		// leftBottomCount is 0, as asserted in the other test.
		click((JComponent)field(panel, "leftBottomCount"));
		assertEquals("該当するデータがありません。", lastMessage());
		// The frame still shows the analysis panel, so no list was opened.
		assertSame(panel, ((MainFrame)panel.parentFrame).getContents());
	}
}
