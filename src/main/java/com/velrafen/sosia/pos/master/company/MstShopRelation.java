/*
 * Immutable pairing of a shop ID with a category's ID, name and display order, built by
 * MstShopRelations from each query row; the package-private display order getter is that list's
 * first sort key.
 */
package com.velrafen.sosia.pos.master.company;

/**
 * 店舗と業態の関連（店舗ID 0 は全店舗共通の業態）
 */
public class MstShopRelation
{
	private int shopId = 0;
	private Integer shopCategoryId = null;
	private String shopClassName = "";
	private int displaySeq = 0;

	public MstShopRelation(int shopId, Integer shopCategoryId, String shopClassName, int displaySeq)
	{
		this.shopId = shopId;
		this.shopCategoryId = shopCategoryId;
		this.shopClassName = shopClassName;
		this.displaySeq = displaySeq;
	}

	public int getShopId()
	{
		return shopId;
	}

	public Integer getShopCategoryId()
	{
		return shopCategoryId;
	}

	public String getShopClassName()
	{
		return shopClassName;
	}

	int getDisplaySeq()
	{
		return displaySeq;
	}
}
