/*
 * Drives the proportional-split master screen through a MasterPanels helper and checks the
 * database after each action. Each test starts with empty mst_proportionally and
 * data_proportionally tables, so the asserted lists hold only what the test adds. rows returns
 * each row as its columns joined by "|".
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.swing.JOptionPane;
import org.junit.Before;
import org.junit.Test;

public class MstProportionallyPanelTest
{
	private MasterPanels p;

	@Before
	public void setUp() throws Exception
	{
		// data_proportionally is emptied first, because its rows refer to mst_proportionally
		// entries by proportionally_id.
		exec("delete from data_proportionally", "delete from mst_proportionally");
		p = new MasterPanels("按分マスタ登録");
	}

	/**
	 * Leaves displaySeq blank, so each new entry goes after the existing ones: シャンプー gets 1 and
	 * ブロー gets 2.
	 */
	private void add(String name, String point)
	{
		p.text("proportionallyName", name).text("proportionallyPoint", point).text("proportionallyTechnicTime", "10")
				.text("displaySeq", "").click("addButton");
	}

	@Test
	public void addUpdateAndDeleteInUseSoftDeletesItsRows() throws Exception
	{
		add("シャンプー", "1");
		add("ブロー", "2");
		p.select("technicClasses", 0);
		// Moving the first entry to display order 2 shifts ブロー down to 1, as the next assertion
		// shows.
		p.text("proportionallyName", "シャンプー・ブロー").text("displaySeq", "2").click("renewButton");
		assertEquals(Arrays.asList("ブロー|1", "シャンプー・ブロー|2"),
				rows("select proportionally_name, display_seq from mst_proportionally where delete_date is null order by display_seq"));

		exec("insert into data_proportionally (technic_id, proportionally_id) select 1, proportionally_id from mst_proportionally where proportionally_name = 'ブロー'");
		// answer is the reply given to the in-use confirmation. NO keeps both entries.
		answer = JOptionPane.NO_OPTION;
		p.select("technicClasses", 0);
		p.click("deleteButton");
		assertEquals(2, rows("select * from mst_proportionally where delete_date is null").size());
		answer = JOptionPane.YES_OPTION;
		p.select("technicClasses", 0);
		p.click("deleteButton");
		// After YES, ブロー (first by display order) and its data_proportionally link are
		// soft-deleted, and the remaining entry is renumbered to 1.
		assertEquals(Arrays.asList("シャンプー・ブロー|1"),
				rows("select proportionally_name, display_seq from mst_proportionally where delete_date is null"));
		assertTrue(rows("select * from data_proportionally where delete_date is null").isEmpty());
	}

	@Test
	public void nonNumericPointsIsRefused() throws Exception
	{
		// A non-numeric point shows a message and inserts nothing.
		add("シャンプー", "a");
		assertNotNull(lastMessage());
		assertTrue(rows("select * from mst_proportionally").isEmpty());
	}
}
