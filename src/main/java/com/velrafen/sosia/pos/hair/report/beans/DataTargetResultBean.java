/*
 * Plain getter/setter bean for one shop's four monthly targets (technic, item, course and
 * digestion) for a given year and month. Nothing here checks the range of year, month or the
 * target amounts.
 */
package com.velrafen.sosia.pos.hair.report.beans;

/**
 * 目標設定の1か月分（data_target_ox の技術・商品・契約・消化の目標）
 */
public class DataTargetResultBean
{
	/**
	 * An Integer, so an unset shop stays null, while year, month and the targets default to 0.
	 */
	private Integer shopId = null;
	private int year = 0;
	private int month = 0;
	private int targetTechnic = 0;
	private int targetItem = 0;
	private int targetCourse = 0;
	private int targetDigestion = 0;

	public Integer getShopId()
	{
		return shopId;
	}

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getTargetTechnic()
	{
		return targetTechnic;
	}

	public void setTargetTechnic(int targetTechnic)
	{
		this.targetTechnic = targetTechnic;
	}

	public int getTargetItem()
	{
		return targetItem;
	}

	public void setTargetItem(int targetItem)
	{
		this.targetItem = targetItem;
	}

	public int getTargetCourse()
	{
		return targetCourse;
	}

	public void setTargetCourse(int targetCourse)
	{
		this.targetCourse = targetCourse;
	}

	public int getTargetDigestion()
	{
		return targetDigestion;
	}

	public void setTargetDigestion(int targetDigestion)
	{
		this.targetDigestion = targetDigestion;
	}
}
