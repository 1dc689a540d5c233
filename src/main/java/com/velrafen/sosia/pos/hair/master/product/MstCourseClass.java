/*
 * Holds one course class row and, as a list, the courses loaded for it, and saves or soft-deletes
 * the class in mst_course_class. MstCourseClasses.load fills classes through
 * setData(ResultSetWrapper), and loadCourse then reads the class's live courses priced for one
 * shop. The business category and the integration class are kept as MstData ID-name pairs, null
 * when the row has none. Display order is kept across all live classes through DisplaySeq.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * コース分類マスタ（その分類のコースのリスト）
 */
public class MstCourseClass extends ArrayList<MstCourse>
{
	/**
	 * Row filter for DisplaySeq covering all live classes; it has no placeholder, so the scope
	 * value passed with it is null.
	 */
	private static final String SCOPE = "delete_date is null";

	/**
	 * Null until saved. It decides insert or update in regist and is required by loadCourse and
	 * delete.
	 */
	private Integer courseClassID = null;
	private String courseClassName = "";
	private String courseClassContractedName = "";
	private Integer displaySeq = -1;
	private MstData business = null;
	private MstData courseintegration = null;
	/**
	 * The shop whose prices loadCourse shows; when it is null, the current shop from SystemInfo is
	 * used.
	 */
	private MstShop mstShop = null;

	public Integer getCourseClassID()
	{
		return courseClassID;
	}

	public String getCourseClassName()
	{
		return courseClassName;
	}

	public void setCourseClassName(String courseClassName)
	{
		this.courseClassName = courseClassName;
	}

	public String getCourseClassContractedName()
	{
		return courseClassContractedName;
	}

	public void setCourseClassContractedName(String courseClassContractedName)
	{
		this.courseClassContractedName = courseClassContractedName;
	}

	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	/** 業態 */
	public MstData getBusiness()
	{
		return business;
	}

	public void setBusiness(MstData business)
	{
		this.business = business;
	}

	/** コース統合分類 */
	public MstData getCourseintegration()
	{
		return courseintegration;
	}

	public void setCourseintegration(MstData courseintegration)
	{
		this.courseintegration = courseintegration;
	}

	/** 登録する店舗 */
	public void setMstShop(MstShop mstShop)
	{
		this.mstShop = mstShop;
	}

	/**
	 * Copies the class fields only; the courses held in this list are not copied.
	 */
	public void setData(MstCourseClass mcc)
	{
		courseClassID = mcc.courseClassID;
		courseClassName = mcc.courseClassName;
		courseClassContractedName = mcc.courseClassContractedName;
		displaySeq = mcc.displaySeq;
		business = mcc.business;
		courseintegration = mcc.courseintegration;
		mstShop = mcc.mstShop;
	}

	/**
	 * mstShop is not read from the row, so a loaded class keeps whatever shop was set, which is
	 * null by default.
	 */
	void setData(ResultSetWrapper rs) throws SQLException
	{
		courseClassID = rs.getInt("course_class_id");
		courseClassName = rs.getString("course_class_name");
		courseClassContractedName = rs.getString("course_class_contracted_name");
		displaySeq = rs.getInt("display_seq");
		business = data(rs, "shop_category_id", "shop_class_name");
		courseintegration = data(rs, "course_integration_id", "course_integration_name");
	}

	/**
	 * Builds an ID-name pair from two columns. A null ID column gives null, so an unmatched left
	 * join becomes a null reference.
	 */
	private static MstData data(ResultSetWrapper rs, String id, String name) throws SQLException
	{
		if (rs.getObject(id) == null)
			return null;
		MstData md = new MstData();
		md.setID(rs.getInt(id));
		md.setName(rs.getString(name));
		return md;
	}

	/**
	 * 分類のコースを表示順に読み込む。本部以外の店舗では店舗の価格を表示する。
	 */
	public void loadCourse(ConnectionWrapper con) throws SQLException
	{
		// Cleared first so that reloading replaces the courses instead of appending duplicates.
		this.clear();
		// The left join takes this shop's live mst_use_product row for each course
		// (product_division 3), and coalesce falls back to the base price when there is none;
		// MstCourse reads the result as shop_price. Equal display_seq values are ordered by
		// course_id.
		PreparedStatement ps = con.prepareStatement(
				"select c.*, coalesce(u.price, c.price) as shop_price from mst_course c"
				+ " left join mst_use_product u on u.product_division = 3 and u.product_id = c.course_id"
				+ " and u.shop_id = ? and u.delete_date is null"
				+ " where c.course_class_id = ? and c.delete_date is null order by c.display_seq, c.course_id");
		ps.setInt(1, (mstShop != null ? mstShop : SystemInfo.getCurrentShop()).getShopID());
		ps.setInt(2, courseClassID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			MstCourse mc = new MstCourse();
			mc.setData(rs);
			// The back link gives each course the class ID that its regist and delete need.
			mc.setCourseClass(this);
			this.add(mc);
		}
		rs.close();
	}

	/**
	 * 登録する。表示順の位置に置き、他の分類をずらす。
	 * @param lastSeq 更新前の表示順（なければ -1）
	 */
	public boolean regist(ConnectionWrapper con, int lastSeq) throws SQLException
	{
		// All classes share one ordering, so no scope value is passed; the result becomes the
		// stored display_seq.
		displaySeq = DisplaySeq.place(con, "mst_course_class", "course_class_id", courseClassID, SCOPE, null, displaySeq, lastSeq);
		PreparedStatement ps;
		if (courseClassID == null)
		{
			ps = con.prepareStatement("insert into mst_course_class (course_class_name, course_class_contracted_name,"
					+ " display_seq, shop_category_id, course_integration_id) values (?, ?, ?, ?, ?) returning course_class_id");
		}
		else
		{
			ps = con.prepareStatement("update mst_course_class set course_class_name = ?, course_class_contracted_name = ?,"
					+ " display_seq = ?, shop_category_id = ?, course_integration_id = ?, update_date = current_timestamp"
					+ " where course_class_id = ? returning course_class_id");
			// The ID is the sixth placeholder, after the five column values shared by both
			// statements.
			ps.setInt(6, courseClassID);
		}
		ps.setString(1, courseClassName);
		ps.setString(2, courseClassContractedName);
		ps.setInt(3, displaySeq);
		setID(ps, 4, business);
		setID(ps, 5, courseintegration);
		// A row comes back only when the insert ran or the update found the class; otherwise
		// regist returns false and the ID is left unchanged.
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean result = rs.next();
		if (result)
			courseClassID = rs.getInt("course_class_id");
		rs.close();
		return result;
	}

	/**
	 * Binds a nullable MstData as its ID, or as SQL NULL when it is null.
	 */
	private static void setID(PreparedStatement ps, int i, MstData md) throws SQLException
	{
		if (md == null)
			ps.setNull(i, Types.INTEGER);
		else
			ps.setInt(i, md.getID());
	}

	/**
	 * 削除する（削除日を付け、表示順を詰める）
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_course_class set delete_date = current_timestamp where course_class_id = ? and delete_date is null");
		ps.setInt(1, courseClassID);
		// Zero rows means the class is missing or already deleted, and the display order is then
		// left alone.
		if (ps.executeUpdate() != 1)
			return false;
		DisplaySeq.close(con, "mst_course_class", "course_class_id", courseClassID, SCOPE, null, displaySeq);
		return true;
	}

	/**
	 * Identity equality replaces ArrayList's element-by-element comparison, so two classes with
	 * equal course lists (for example, both empty) are not equal, and list lookups such as indexOf
	 * find only the same instance.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o == this;
	}

	@Override
	public int hashCode()
	{
		// Consistent with identity equality, and unaffected by adding or removing courses.
		return System.identityHashCode(this);
	}

	@Override
	public String toString()
	{
		// The class name is the text shown wherever the object is rendered through toString; it is
		// null if the column was null.
		return courseClassName;
	}
}
