/*
 * Holds one course row (a course used over several visits, with a count, price, operation time and
 * an optional limit in months) and saves or soft-deletes it in mst_course.
 * MstCourseClass.loadCourse creates instances through the package-private
 * setData(ResultSetWrapper) and links each one to its class. regist and delete keep the display
 * order within that class through DisplaySeq. The course class must be set before regist or
 * delete, because both read its ID.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * コースマスタ（回数券のような複数回のコース）
 */
public class MstCourse
{
	/**
	 * Row filter handed to DisplaySeq, which limits ordering to the live courses of one class; the
	 * class ID passed alongside it is the value for its placeholder.
	 */
	private static final String SCOPE = "delete_date is null and course_class_id = ?";

	private MstCourseClass courseClass = null;
	/**
	 * Null until the first successful regist; while null, regist inserts instead of updating.
	 */
	private Integer courseID = null;
	private String courseName = "";
	private Integer num = 0;
	private Long price = 0L;
	private Integer operationTime = 0;
	/**
	 * -1 means no position has been chosen yet; regist replaces it with the value DisplaySeq.place
	 * returns.
	 */
	private Integer displaySeq = -1;
	private boolean praiseTime = false;
	/**
	 * A null limit is stored as SQL NULL.
	 */
	private Integer praiseTimeLimit = null;

	public void setCourseClass(MstCourseClass courseClass)
	{
		this.courseClass = courseClass;
	}

	public Integer getCourseID()
	{
		return courseID;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	/** 回数 */
	public Integer getNum()
	{
		return num;
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public Long getPrice()
	{
		return price;
	}

	public void setPrice(long price)
	{
		this.price = price;
	}

	public Integer getOperationTime()
	{
		return operationTime;
	}

	public void setOperationTime(int operationTime)
	{
		this.operationTime = operationTime;
	}

	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	/** 有効期限を使うか */
	public boolean isPraiseTime()
	{
		return praiseTime;
	}

	public void setPraiseTime(boolean praiseTime)
	{
		this.praiseTime = praiseTime;
	}

	/** 有効期限（月） */
	public Integer getPraiseTimeLimit()
	{
		return praiseTimeLimit;
	}

	public void setPraiseTimeLimit(Integer praiseTimeLimit)
	{
		this.praiseTimeLimit = praiseTimeLimit;
	}

	/**
	 * Copies every field and shares the same MstCourseClass reference rather than copying the
	 * class.
	 */
	public void setData(MstCourse mc)
	{
		courseClass = mc.courseClass;
		courseID = mc.courseID;
		courseName = mc.courseName;
		num = mc.num;
		price = mc.price;
		operationTime = mc.operationTime;
		displaySeq = mc.displaySeq;
		praiseTime = mc.praiseTime;
		praiseTimeLimit = mc.praiseTimeLimit;
	}

	void setData(ResultSetWrapper rs) throws SQLException
	{
		courseID = rs.getInt("course_id");
		courseName = rs.getString("course_name");
		num = rs.getInt("num");
		// shop_price is the shop's own price from mst_use_product when one exists, and otherwise
		// the base price, so this value may differ from mst_course.price.
		price = rs.getLong("shop_price");
		operationTime = rs.getInt("operation_time");
		displaySeq = rs.getInt("display_seq");
		praiseTime = rs.getBoolean("praise_time");
		// Null when the column is null.
		praiseTimeLimit = (Integer)rs.getObject("praise_time_limit");
	}

	/**
	 * 登録する。表示順の位置に置き、同じ分類の他のコースをずらす。
	 * @param lastSeq 更新前の表示順（なければ -1）
	 */
	public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
	{
		Integer classID = courseClass.getCourseClassID();
		// Only an existing course can have changed class; a new one has no stored row to compare
		// against.
		if (courseID != null)
		{
			// 分類を変えたときは元の分類の位置を詰める
			PreparedStatement ps = con.prepareStatement("select course_class_id from mst_course where course_id = ?");
			ps.setInt(1, courseID);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// If the stored class differs from the one now set, the gap at lastSeq in the old
			// class is closed and lastSeq becomes -1, so the course enters the new class as if it
			// had no earlier position. Example: moving from class 5 at position 3 to class 7
			// closes position 3 in class 5, then places the course fresh in class 7.
			if (rs.next() && rs.getInt("course_class_id") != classID)
			{
				DisplaySeq.close(con, "mst_course", "course_id", courseID, SCOPE, rs.getInt("course_class_id"), lastSeq);
				lastSeq = -1;
			}
			rs.close();
		}
		// The returned position is the value written to display_seq below.
		displaySeq = DisplaySeq.place(con, "mst_course", "course_id", courseID, SCOPE, classID, displaySeq, lastSeq);
		PreparedStatement ps;
		if (courseID == null)
		{
			ps = con.prepareStatement("insert into mst_course (course_class_id, course_name, num, price, operation_time,"
					+ " display_seq, praise_time, praise_time_limit) values (?, ?, ?, ?, ?, ?, ?, ?) returning course_id");
		}
		else
		{
			ps = con.prepareStatement("update mst_course set course_class_id = ?, course_name = ?, num = ?, price = coalesce(?, price),"
					+ " operation_time = ?, display_seq = ?, praise_time = ?, praise_time_limit = ?,"
					+ " update_date = current_timestamp where course_id = ? returning course_id");
			// The ID is the ninth placeholder, after the eight column values that both statements
			// bind in the same order.
			ps.setInt(9, courseID);
		}
		ps.setInt(1, classID);
		ps.setString(2, courseName);
		ps.setInt(3, num);
		// 本部以外の店舗の価格は店舗の価格（mst_use_product）だけに置き、本部の価格は残す
		if (courseID != null && !SystemInfo.isGroup())
			ps.setNull(4, Types.BIGINT);
		else
			ps.setLong(4, price);
		ps.setInt(5, operationTime);
		ps.setInt(6, displaySeq);
		ps.setBoolean(7, praiseTime);
		// A null limit is bound as SQL NULL, because setInt needs a non-null value.
		if (praiseTimeLimit == null)
			ps.setNull(8, Types.INTEGER);
		else
			ps.setInt(8, praiseTimeLimit);
		// Both statements end with returning course_id and so run as queries. No row comes back
		// when the update matched no course; regist then returns false and courseID is left
		// unchanged.
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean result = rs.next();
		if (result)
			courseID = rs.getInt("course_id");
		rs.close();
		return result;
	}

	/**
	 * 削除する（削除日を付け、表示順を詰める）
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_course set delete_date = current_timestamp where course_id = ? and delete_date is null");
		// courseID must be set, because unboxing a null ID throws NullPointerException.
		ps.setInt(1, courseID);
		// Zero rows means the course is missing or already deleted; returning early leaves the
		// display order untouched, so the same gap is not closed twice.
		if (ps.executeUpdate() != 1)
			return false;
		// Closes the gap at this object's displaySeq within its class, so displaySeq should match
		// the stored value.
		DisplaySeq.close(con, "mst_course", "course_id", courseID, SCOPE, courseClass.getCourseClassID(), displaySeq);
		return true;
	}
}
