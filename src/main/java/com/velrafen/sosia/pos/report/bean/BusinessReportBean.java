/*
 * Holds one technique class's customer count for the business report. Both values are fixed by the
 * constructor and only read back.
 */
package com.velrafen.sosia.pos.report.bean;

/**
 * 技術分類ごとの客数（営業実績の技術分類別の行）
 */
public class BusinessReportBean
{
	/** 技術分類ID */
	private int productClassId = 0;
	/** その技術分類の施術を受けた客数（伝票数） */
	private int customerCount = 0;

	public BusinessReportBean(int productClassId, int customerCount)
	{
		this.productClassId = productClassId;
		this.customerCount = customerCount;
	}

	public int getProductClassId()
	{
		return productClassId;
	}

	public int getCustomerCount()
	{
		return customerCount;
	}
}
