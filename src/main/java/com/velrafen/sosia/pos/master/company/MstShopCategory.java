/*
 * Holds one shop category with its ID, its name and a flag that MstShopCategorys sets when the
 * given bed is linked to it; setData sets all three values together.
 */
package com.velrafen.sosia.pos.master.company;

/**
 * 業態（mst_shop_category の1行）と、施術台に選ばれているか。
 */
public class MstShopCategory
{
	private Integer shopCategoryId = null;
	private String shopClassName = "";
	private boolean isCheck = false;

	public Integer getShopCategoryId()
	{
		return shopCategoryId;
	}

	public String getShopClassName()
	{
		return shopClassName;
	}

	/** 施術台に選ばれているか */
	public boolean isIsCheck()
	{
		return isCheck;
	}

	void setData(Integer shopCategoryId, String shopClassName, boolean isCheck)
	{
		this.shopCategoryId = shopCategoryId;
		this.shopClassName = shopClassName;
		this.isCheck = isCheck;
	}

	@Override
	public String toString()
	{
		return shopClassName == null ? "" : shopClassName;
	}
}
