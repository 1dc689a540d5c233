/*
 * Opens the technic registration screen from the first menu of a MainFrame for a chosen shop and
 * fills its fields, table and buttons. It then checks mst_technic, mst_use_product and
 * data_proportionally. open sets the shop.id property and calls SystemInfo.reset before building
 * the frame, and tearDown clears both so later tests run without that override. Each add writes
 * the base price into mst_technic and a per-shop price into mst_use_product. The last test also
 * moves to the proportional-split screen and back.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstTechnicPanelTest
{
	private MainFrame frame;
	private MstTechnicPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_technic", "delete from mst_use_product", "delete from data_proportionally",
				"delete from mst_proportionally");
		// Every test runs as shop 1 unless it reopens the screen, as the proportional test does
		// for shop 0.
		panel = open("1");
	}

	@After
	public void tearDown()
	{
		System.clearProperty("shop.id");
		SystemInfo.reset();
	}

	private MstTechnicPanel open(String shopID)
	{
		System.setProperty("shop.id", shopID);
		SystemInfo.reset();
		frame = new MainFrame();
		JMenu menu = frame.getJMenuBar().getMenu(0);
		// Clicks each item labelled 技術登録 in the first menu, which puts the screen into the frame's
		// contents read below.
		for (int i = 0; i < menu.getItemCount(); i++)
			if ("技術登録".equals(menu.getItem(i).getText()))
				menu.getItem(i).doClick();
		return (MstTechnicPanel)frame.getContents();
	}

	private void text(String name, String value)
	{
		((JTextField)field(panel, name)).setText(value);
	}

	/**
	 * A null limit selects the disable radio and leaves praiseTimeLimit blank. Otherwise the limit
	 * is enabled with the given minutes. Every technic gets operation time 30, a blank display
	 * order and web reservation on.
	 */
	private void add(String no, String name, String price, String limit)
	{
		text("technicNo", no);
		text("technicName", name);
		text("price", price);
		text("operationTime", "30");
		text("displaySeq", "");
		((JRadioButton)field(panel, limit == null ? "rdoPraiseTimeLimitDisable" : "rdoPraiseTimeLimitEnable")).setSelected(true);
		text("praiseTimeLimit", limit == null ? "" : limit);
		((JRadioButton)field(panel, "rdoWebReservationTrue")).setSelected(true);
		((JButton)field(panel, "addButton")).doClick();
	}

	/**
	 * Selects one row and passes the table to release, after which the panel's fields show that
	 * row, as the tests check.
	 */
	private void select(int row)
	{
		JTable table = field(panel, "technics");
		table.setRowSelectionInterval(row, row);
		release(table);
	}

	@Test
	public void addListsTechnicsWithShopPriceAndShowsThemBack() throws Exception
	{
		add("C01", "カット", "5,500", "30");
		add("C02", "前髪カット", "1100", null);
		// The typed "5,500" is stored as 5500. The limit sets praise_time to t with 30, and no
		// limit gives f with null. The blank display orders become 1 and 2.
		assertEquals(Arrays.asList("C01|カット|5500|30|t|30|1", "C02|前髪カット|1100|30|f|null|2"),
				rows("select technic_no, technic_name, price, operation_time, praise_time, praise_time_limit, display_seq from mst_technic order by display_seq"));
		// Each add also writes a shop 1 row with product_division 1 carrying the same price.
		assertEquals(Arrays.asList("1|1|5500", "1|1|1100"),
				rows("select shop_id, product_division, price from mst_use_product order by price desc"));
		JTable table = field(panel, "technics");
		assertEquals(2, table.getRowCount());
		select(1);
		assertEquals("前髪カット", ((JTextField)field(panel, "technicName")).getText());
		// A technic without a limit shows an empty field, not "null".
		assertEquals("", ((JTextField)field(panel, "praiseTimeLimit")).getText());
		select(0);
		assertEquals("30", ((JTextField)field(panel, "praiseTimeLimit")).getText());
	}

	@Test
	public void updateAndDeleteRemoveShopPrices() throws Exception
	{
		add("C01", "カット", "5500", "30");
		add("C02", "前髪カット", "1100", null);
		select(0);
		text("technicName", "カット（シャンプー込）");
		text("price", "6600");
		((JButton)field(panel, "renewButton")).doClick();
		// shop 1's price is its own; the technic's price for the other shops stays
		assertEquals(Arrays.asList("カット（シャンプー込）|5500|6600"),
				rows("select technic_name, t.price, u.price from mst_technic t join mst_use_product u on u.product_id = t.technic_id where technic_no = 'C01'"));
		// Deleting the second technic soft-deletes it and its shop price, and the table shrinks to
		// one row.
		select(1);
		((JButton)field(panel, "deleteButton")).doClick();
		assertEquals(Arrays.asList("C01|1"), rows("select technic_no, display_seq from mst_technic where delete_date is null"));
		assertEquals(1, rows("select * from mst_use_product where delete_date is null").size());
		assertEquals(1, ((JTable)field(panel, "technics")).getRowCount());
	}

	@Test
	public void duplicateTechnicNoIsRefused() throws Exception
	{
		add("C01", "カット", "5500", null);
		// The repeated technic number is refused with a message and no second row.
		add("C01", "カット2", "5500", null);
		assertTrue(messages.toString(), messages.contains("同じ技術Noが既に登録されています。"));
		assertEquals(1, rows("select * from mst_technic").size());
	}

	@Test
	public void proportionallyEntriesAreAttachedToTechnic() throws Exception
	{
		// Three entries in display order 1 to 3 make the screen's table rows 0 to 2.
		exec("insert into mst_proportionally (proportionally_name, proportionally_point, display_seq) values ('シャンプー', 1, 1), ('ブロー', 2, 2), ('カラー塗布', 3, 3)");
		panel = open("0");
		add("C01", "カット", "5500", null);
		select(0);
		((JButton)field(panel, "proportionallyButton")).doClick();
		MstTechnicProportionallyPanel mtpp = (MstTechnicProportionallyPanel)frame.getContents();
		JTable table = field(mtpp, "proportionallys");
		// Column 0 holds the tick; the first and third entries are ticked.
		table.setValueAt(true, 0, 0);
		table.setValueAt(true, 2, 0);
		((JButton)field(mtpp, "registButton")).doClick();
		((JButton)field(mtpp, "backButton")).doClick();
		// Back returns to the same panel instance, not a new one.
		assertSame(panel, frame.getContents());
		select(0);
		((JButton)field(panel, "proportionallyButton")).doClick();
		table = field((MstTechnicProportionallyPanel)frame.getContents(), "proportionallys");
		// Reopening shows the saved ticks, stored as two link rows.
		assertEquals(Arrays.asList(true, false, true),
				Arrays.asList(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0)));
		assertEquals(2, rows("select * from data_proportionally where delete_date is null").size());
	}
}
