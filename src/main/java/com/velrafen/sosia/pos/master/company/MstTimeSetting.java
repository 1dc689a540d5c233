/*
 * Holds one time pattern of a shop: its ID, shop, name, and start and end hours as strings. A null
 * time ID marks a pattern not yet saved, which MstTimeSettings.regist will insert.
 */
package com.velrafen.sosia.pos.master.company;

/**
 * 時間設定（mst_time_setting の1行）: 店舗の時間パターン（A～M）1つの開始時と終了時。
 * テーブルではパターン名を表示する。
 */
public class MstTimeSetting
{
	private Integer timeId = null;
	private Integer shopId = null;
	private String timeName = "";
	private String startTime = null;
	private String endTime = null;

	public Integer getTimeId()
	{
		return timeId;
	}

	public void setTimeId(Integer timeId)
	{
		this.timeId = timeId;
	}

	public Integer getShopId()
	{
		return shopId;
	}

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	public String getTimeName()
	{
		return timeName;
	}

	public void setTimeName(String timeName)
	{
		this.timeName = timeName;
	}

	/** 開始時（"09" など、未設定は null） */
	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/** 終了時（"18" など、未設定は null） */
	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	@Override
	public String toString()
	{
		// An entry that was never given a name shows as empty, since timeName starts as an empty
		// string.
		return timeName;
	}
}
