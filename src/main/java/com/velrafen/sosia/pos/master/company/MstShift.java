/*
 * Holds one basic shift of a shop: its shop and shift IDs, pattern name, and "HHmm" start and end.
 * isTimeSet tells MstShifts whether the row is kept or removed on save.
 */
package com.velrafen.sosia.pos.master.company;

/**
 * 基本シフト（mst_shift の1行）：店舗のパターン（A〜Z）と勤務の開始・終了時刻（"HHmm"）
 */
public class MstShift
{
	private Integer shopId = null;
	private Integer shiftId = null;
	private String shiftName = "";
	private String startTime = null;
	private String endTime = null;

	public Integer getShopId()
	{
		return shopId;
	}

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	public Integer getShiftId()
	{
		return shiftId;
	}

	public void setShiftId(Integer shiftId)
	{
		this.shiftId = shiftId;
	}

	public String getShiftName()
	{
		return shiftName;
	}

	public void setShiftName(String shiftName)
	{
		this.shiftName = shiftName;
	}

	/**
	 * 開始時刻（"HHmm"、未設定はnullまたは""）
	 */
	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * 終了時刻（"HHmm"、未設定はnullまたは""）
	 */
	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	/**
	 * 時刻が設定されているか
	 */
	boolean isTimeSet()
	{
		// Both times must be non-empty; a start of "0900" with an empty end counts as unset, and
		// MstShifts then writes both times as null.
		return startTime != null && startTime.length() > 0 && endTime != null && endTime.length() > 0;
	}

	@Override
	public String toString()
	{
		return shiftName == null ? "" : shiftName;
	}
}
