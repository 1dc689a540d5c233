/*
 * Registers, updates and deletes courses for shop 1 through the course screen, then checks
 * mst_course and the shop prices in mst_use_product. setUp leaves one course class and sets
 * shop.id to 1; tearDown clears it.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstCoursePanelTest
{
	private MasterPanels p;

	@Before
	public void setUp() throws Exception
	{
		exec("delete from mst_course", "delete from mst_course_class", "delete from mst_use_product",
				"insert into mst_course_class (course_class_name, display_seq) values ('回数券', 1)");
		System.setProperty("shop.id", "1");
		SystemInfo.reset();
		p = new MasterPanels("コース登録");
	}

	@After
	public void tearDown()
	{
		System.clearProperty("shop.id");
		SystemInfo.reset();
	}

	private void add(String name, String num, String months)
	{
		// Price 10000 and 60 minutes are the same for every course; months picks the time-limit
		// radio button, null meaning no limit and an empty field.
		p.text("courseName", name).text("num", num).text("price", "10000").text("operationTime", "60").text("displaySeq", "");
		((JRadioButton)field(p.panel, months == null ? "rdoPraiseTimeLimitDisable" : "rdoPraiseTimeLimitEnable")).setSelected(true);
		p.text("praiseTimeLimit", months == null ? "" : months);
		p.click("addButton");
	}

	@Test
	public void addShowUpdateAndDeleteWithItsShopPrice() throws Exception
	{
		add("カット5回", "5", "6");
		add("カラー3回", "3", null);
		// praise_time follows the radio button and the limit stays null without one; each add also
		// wrote a division 3 shop price of 10000 for shop 1.
		assertEquals(Arrays.asList("カット5回|5|t|6", "カラー3回|3|f|null"),
				rows("select course_name, num, praise_time, praise_time_limit from mst_course order by display_seq"));
		assertEquals(Arrays.asList("1|3|10000", "1|3|10000"), rows("select shop_id, product_division, price from mst_use_product"));
		p.select("courses", 1);
		assertEquals("カラー3回", ((JTextField)field(p.panel, "courseName")).getText());
		assertEquals("", ((JTextField)field(p.panel, "praiseTimeLimit")).getText());
		p.select("courses", 0);
		p.text("price", "12000").click("renewButton");
		assertEquals(Arrays.asList("12000"), rows("select price from mst_use_product where product_id = (select course_id from mst_course where course_name = 'カット5回')"));
		// shop 1's price is its own; the course's price for the other shops stays
		assertEquals(Arrays.asList("10000"), rows("select price from mst_course where course_name = 'カット5回'"));

		// Gives カラー3回's id a division 1 price as well; the check below expects it to outlive the
		// delete.
		exec("insert into mst_use_product (shop_id, product_division, product_id, price) select 1, 1, course_id, 500 from mst_course where course_name = 'カラー3回'");
		p.select("courses", 1);
		p.click("deleteButton");
		assertEquals(Arrays.asList("カット5回"), rows("select course_name from mst_course where delete_date is null"));
		// the course's own shop price (division 3) goes, a technic's price (division 1) stays
		assertEquals(Arrays.asList("1|null", "3|null", "3|deleted"),
				rows("select product_division, case when delete_date is null then 'null' else 'deleted' end from mst_use_product order by product_division, delete_date nulls first"));
	}

	@Test
	public void nonNumericSessionsIsRefused() throws Exception
	{
		// "五" is not a number: some message is shown and no course is stored.
		add("カット5回", "五", null);
		assertNotNull(lastMessage());
		assertTrue(rows("select * from mst_course").isEmpty());
	}
}
