/*
 * Holds one allocation row of a treatment line. It is built either from a result set row that
 * supplies the columns read below, or as a field-by-field copy of another row. Callers can then
 * change the sequence, designation, staff, points and ratio on the copy without touching the
 * original.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;

/**
 * 技術明細の按分1行（data_sales_proportionally）。按分名は mst_proportionally から。
 */
public class RegistProportionally
{
	private Integer slipDetailNo = null;
	private Integer dataProportionallyId = null;
	private Integer seqNum = null;
	private String proportionallyName = "";
	private boolean designatedFlag = false;
	private Integer staffId = null;
	private String staffNo = "";
	private Integer point = null;
	private Integer ratio = 0;

	public RegistProportionally(ResultSetWrapper rs) throws SQLException
	{
		slipDetailNo = rs.getInt("slip_detail_no");
		dataProportionallyId = rs.getInt("data_proportionally_id");
		seqNum = rs.getInt("seq_num");
		proportionallyName = rs.getString("proportionally_name");
		designatedFlag = rs.getBoolean("designated_flag");
		// Staff ID and points are read with getObject and cast, so they stay null when the column
		// is null; the cast expects the column value to be an Integer.
		staffId = (Integer)rs.getObject("staff_id");
		staffNo = rs.getString("staff_no");
		point = (Integer)rs.getObject("point");
		ratio = rs.getInt("ratio");
	}

	/**
	 * Every field is a String, an Integer or a boolean, all immutable, so the copy shares no
	 * mutable state with rp.
	 */
	public RegistProportionally(RegistProportionally rp)
	{
		slipDetailNo = rp.slipDetailNo;
		dataProportionallyId = rp.dataProportionallyId;
		seqNum = rp.seqNum;
		proportionallyName = rp.proportionallyName;
		designatedFlag = rp.designatedFlag;
		staffId = rp.staffId;
		staffNo = rp.staffNo;
		point = rp.point;
		ratio = rp.ratio;
	}

	public Integer getSlipDetailNo()
	{
		return slipDetailNo;
	}

	public Integer getDataProportionallyId()
	{
		return dataProportionallyId;
	}

	public Integer getSeqNum()
	{
		return seqNum;
	}

	public void setSeqNum(int seqNum)
	{
		this.seqNum = seqNum;
	}

	public String getProportionallyName()
	{
		return proportionallyName;
	}

	public boolean getDesignatedFlag()
	{
		return designatedFlag;
	}

	public void setDesignatedFlag(boolean designatedFlag)
	{
		this.designatedFlag = designatedFlag;
	}

	public Integer getStaffId()
	{
		return staffId;
	}

	public void setStaffId(Integer staffId)
	{
		this.staffId = staffId;
	}

	public String getStaffNo()
	{
		return staffNo;
	}

	public void setStaffNo(String staffNo)
	{
		this.staffNo = staffNo;
	}

	public Integer getPoint()
	{
		return point;
	}

	public void setPoint(Integer point)
	{
		this.point = point;
	}

	public int getRatio()
	{
		// setRatio accepts null, so a null ratio reads as 0.
		return ratio == null ? 0 : ratio;
	}

	public void setRatio(Integer ratio)
	{
		this.ratio = ratio;
	}

	/** 表の按分名の列に出す */
	@Override
	public String toString()
	{
		// A null name shows as an empty cell instead of the text null.
		return proportionallyName == null ? "" : proportionallyName;
	}
}
