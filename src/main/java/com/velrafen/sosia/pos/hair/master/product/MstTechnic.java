/*
 * Holds one technic row (number, name, price, time, optional limit and mobile settings) and saves
 * or soft-deletes it in mst_technic. MstTechnicClass.loadTechnic creates instances through the
 * package-private setData(ResultSetWrapper) and links each one to its class, whose ID regist and
 * delete read. Before saving, isExistsByTechnicNo checks whether another live technic uses the
 * same number. regist and delete keep the display order within the class through DisplaySeq.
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
 * 技術マスタ
 */
public class MstTechnic
{
	/**
	 * Filter for DisplaySeq limited to the live technics of one class; the class ID passed
	 * alongside it is the value for its placeholder.
	 */
	private static final String SCOPE = "delete_date is null and technic_class_id = ?";

	private MstTechnicClass technicClass = null;
	/**
	 * Null until saved; while null, regist inserts instead of updating.
	 */
	private Integer technicID = null;
	private String technicNo = "";
	private String technicName = "";
	private Long price = 0L;
	private Integer operationTime = 0;
	private Integer displaySeq = -1;
	private boolean praiseTime = false;
	private Integer praiseTimeLimit = null;
	private int mobileFlag = 0;
	/**
	 * Only loaded and copied: there is no setter, and regist does not write it.
	 */
	private String mobileTechnicNo = null;

	public void setTechnicClass(MstTechnicClass technicClass)
	{
		this.technicClass = technicClass;
	}

	public Integer getTechnicID()
	{
		return technicID;
	}

	public String getTechnicNo()
	{
		return technicNo;
	}

	public void setTechnicNo(String technicNo)
	{
		this.technicNo = technicNo;
	}

	public String getTechnicName()
	{
		return technicName;
	}

	public void setTechnicName(String technicName)
	{
		this.technicName = technicName;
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

	public boolean isPraiseTime()
	{
		return praiseTime;
	}

	public void setPraiseTime(boolean praiseTime)
	{
		this.praiseTime = praiseTime;
	}

	public Integer getPraiseTimeLimit()
	{
		return praiseTimeLimit;
	}

	public void setPraiseTimeLimit(Integer praiseTimeLimit)
	{
		this.praiseTimeLimit = praiseTimeLimit;
	}

	public int getMobileFlag()
	{
		return mobileFlag;
	}

	public void setMobileFlag(int mobileFlag)
	{
		this.mobileFlag = mobileFlag;
	}

	public String getMobileTechnicNo()
	{
		return mobileTechnicNo;
	}

	/**
	 * Copies every field and shares the same MstTechnicClass reference.
	 */
	public void setData(MstTechnic mt)
	{
		technicClass = mt.technicClass;
		technicID = mt.technicID;
		technicNo = mt.technicNo;
		technicName = mt.technicName;
		price = mt.price;
		operationTime = mt.operationTime;
		displaySeq = mt.displaySeq;
		praiseTime = mt.praiseTime;
		praiseTimeLimit = mt.praiseTimeLimit;
		mobileFlag = mt.mobileFlag;
		mobileTechnicNo = mt.mobileTechnicNo;
	}

	void setData(ResultSetWrapper rs) throws SQLException
	{
		technicID = rs.getInt("technic_id");
		technicNo = rs.getString("technic_no");
		technicName = rs.getString("technic_name");
		// shop_price is the shop's price from mst_use_product when one exists, and otherwise the
		// base price.
		price = rs.getLong("shop_price");
		operationTime = rs.getInt("operation_time");
		displaySeq = rs.getInt("display_seq");
		praiseTime = rs.getBoolean("praise_time");
		praiseTimeLimit = (Integer)rs.getObject("praise_time_limit");
		mobileFlag = rs.getInt("mobile_flag");
		mobileTechnicNo = rs.getString("mobile_technic_no");
	}

	/**
	 * 同じ技術No.の技術が（他に）あるか
	 */
	public boolean isExistsByTechnicNo(ConnectionWrapper con) throws SQLException
	{
		// technic_id <> ? excludes the technic itself, so saving it with its unchanged number is
		// not reported as a duplicate.
		PreparedStatement ps = con.prepareStatement(
				"select 1 from mst_technic where technic_no = ? and technic_id <> ? and delete_date is null");
		ps.setString(1, technicNo);
		// A new technic has no ID yet, so -1 is bound in its place and the check covers the other
		// rows.
		ps.setInt(2, technicID == null ? -1 : technicID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		// One matching row is enough; no further rows are read.
		boolean exists = rs.next();
		rs.close();
		return exists;
	}

	/**
	 * 登録する。表示順の位置に置き、他の技術をずらす。
	 * @param lastSeq 更新前の表示順（なければ -1）
	 */
	public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
	{
		Integer classID = technicClass.getTechnicClassID();
		// A new technic has no stored class to compare against.
		if (technicID != null)
		{
			// 分類を変えたときは元の分類の位置を詰める
			PreparedStatement ps = con.prepareStatement("select technic_class_id from mst_technic where technic_id = ?");
			ps.setInt(1, technicID);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// If the stored class differs, the gap at lastSeq in the old class is closed and
			// lastSeq becomes -1, so the technic is placed in the new class as if it were new.
			// Example: moving from class 2 to class 4 with lastSeq 5 closes position 5 in class 2,
			// then places the technic fresh in class 4.
			if (rs.next() && rs.getInt("technic_class_id") != classID)
			{
				DisplaySeq.close(con, "mst_technic", "technic_id", technicID, SCOPE, rs.getInt("technic_class_id"), lastSeq);
				lastSeq = -1;
			}
			rs.close();
		}
		// The returned position is the value written to display_seq.
		displaySeq = DisplaySeq.place(con, "mst_technic", "technic_id", technicID, SCOPE, classID, displaySeq, lastSeq);
		PreparedStatement ps;
		if (technicID == null)
		{
			ps = con.prepareStatement("insert into mst_technic (technic_class_id, technic_no, technic_name, price,"
					+ " operation_time, display_seq, praise_time, praise_time_limit, mobile_flag)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?) returning technic_id");
		}
		else
		{
			ps = con.prepareStatement("update mst_technic set technic_class_id = ?, technic_no = ?, technic_name = ?, price = coalesce(?, price),"
					+ " operation_time = ?, display_seq = ?, praise_time = ?, praise_time_limit = ?, mobile_flag = ?,"
					+ " update_date = current_timestamp where technic_id = ? returning technic_id");
			// The ID is the tenth placeholder, after the nine column values shared by both
			// statements.
			ps.setInt(10, technicID);
		}
		ps.setInt(1, classID);
		ps.setString(2, technicNo);
		ps.setString(3, technicName);
		// 本部以外の店舗の価格は店舗の価格（mst_use_product）だけに置き、本部の価格は残す
		if (technicID != null && !SystemInfo.isGroup())
			ps.setNull(4, Types.BIGINT);
		else
			ps.setLong(4, price);
		ps.setInt(5, operationTime);
		ps.setInt(6, displaySeq);
		ps.setBoolean(7, praiseTime);
		// A null limit is stored as SQL NULL.
		if (praiseTimeLimit == null)
			ps.setNull(8, Types.INTEGER);
		else
			ps.setInt(8, praiseTimeLimit);
		ps.setInt(9, mobileFlag);
		// Both statements return technic_id. No row means the update matched nothing; regist then
		// returns false and the ID is left unchanged.
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean result = rs.next();
		if (result)
			technicID = rs.getInt("technic_id");
		rs.close();
		return result;
	}

	/**
	 * 削除する（削除日を付け、表示順を詰める）
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_technic set delete_date = current_timestamp where technic_id = ? and delete_date is null");
		// technicID must be set, because unboxing a null ID throws NullPointerException.
		ps.setInt(1, technicID);
		// Zero rows means the technic is missing or already deleted, so the display order is not
		// touched.
		if (ps.executeUpdate() != 1)
			return false;
		// Uses this object's class and displaySeq, so both should match the stored row.
		DisplaySeq.close(con, "mst_technic", "technic_id", technicID, SCOPE, technicClass.getTechnicClassID(), displaySeq);
		return true;
	}
}
