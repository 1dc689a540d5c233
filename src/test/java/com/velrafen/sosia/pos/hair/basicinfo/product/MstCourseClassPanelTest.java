/*
 * Adds, renames and tries to delete course classes through the screen, checking mst_course_class
 * after each step.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class MstCourseClassPanelTest
{
	@Before
	public void setUp() throws Exception
	{
		// Courses go before the classes they point at.
		exec("delete from mst_course", "delete from mst_course_class");
	}

	@Test
	public void addUpdateAndRefuseDeleteOfClassWithCourses() throws Exception
	{
		MasterPanels p = new MasterPanels("コース分類登録");
		p.text("courseClassName", "回数券").text("courseClassContractedName", "K").text("displaySeq", "").click("addButton");
		p.text("courseClassName", "前売り").text("courseClassContractedName", "M").text("displaySeq", "").click("addButton");
		// The two classes were appended at 1 and 2; renaming row 0 and moving it to 2 leaves 前売り
		// at 1.
		p.select("courseClasses", 0);
		p.text("courseClassName", "回数券A").text("displaySeq", "2").click("renewButton");
		assertEquals(Arrays.asList("前売り|1", "回数券A|2"),
				rows("select course_class_name, display_seq from mst_course_class where delete_date is null order by display_seq"));

		exec("insert into mst_course (course_class_id, course_name, display_seq) select course_class_id, 'カット5回', 1 from mst_course_class where course_class_name = '前売り'");
		// Row 0 is now 前売り, which has a course, so deletion is refused and both keep a null delete
		// date.
		p.select("courseClasses", 0);
		p.click("deleteButton");
		assertEquals("この分類には技術が登録されているため、削除できません。", lastMessage());
		assertEquals(2, rows("select * from mst_course_class where delete_date is null").size());
	}
}
