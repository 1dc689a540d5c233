/*
 * Holds one sales detail line: the product, its tax-included unit price, quantity and discount,
 * two staff flags, and the shop, slip number and detail number that place the line in a slip.
 * getTotal derives the line amount from the three price fields.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.product.MstProduct;

/**
 * 売上明細（data_sales_detail の1行）。商品の行と、伝票全体の割引の行（区分 0）がある。
 */
public class DataSalesDetail
{
	/** 区分 伝票全体の割引 */
	public static final int DISCOUNT = 0;

	/**
	 * Starts as an empty product object rather than null, so reading product fields of a fresh
	 * line gives an empty product, not null.
	 */
	private MstProduct product = new MstProduct();
	/** 単価（税込） */
	private Long productValue = 0L;
	/**
	 * Quantity defaults to 1, so a line with only a price set totals that price.
	 */
	private Integer productNum = 1;
	/** 割引額 */
	private Long discountValue = 0L;
	/** 指名 */
	private boolean designated = false;
	/** アプローチ */
	private boolean approached = false;

	private MstShop shop = new MstShop();
	/**
	 * Slip number and detail number stay null until set; nothing in this class assigns them.
	 */
	private Integer slipNo = null;
	private Integer slipDetailNo = null;

	public MstShop getShop()
	{
		return shop;
	}

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public Integer getSlipNo()
	{
		return slipNo;
	}

	public void setSlipNo(Integer slipNo)
	{
		this.slipNo = slipNo;
	}

	public Integer getSlipDetailNo()
	{
		return slipDetailNo;
	}

	public void setSlipDetailNo(Integer slipDetailNo)
	{
		this.slipDetailNo = slipDetailNo;
	}

	public MstProduct getProduct()
	{
		return product;
	}

	public void setProduct(MstProduct product)
	{
		this.product = product;
	}

	public Long getProductValue()
	{
		return productValue;
	}

	public void setProductValue(Long productValue)
	{
		this.productValue = productValue;
	}

	public Integer getProductNum()
	{
		return productNum;
	}

	public void setProductNum(Integer productNum)
	{
		this.productNum = productNum;
	}

	public Long getDiscountValue()
	{
		return discountValue;
	}

	public void setDiscountValue(Long discountValue)
	{
		this.discountValue = discountValue;
	}

	public boolean isDesignated()
	{
		return designated;
	}

	public void setDesignated(boolean designated)
	{
		this.designated = designated;
	}

	public boolean isApproached()
	{
		return approached;
	}

	public void setApproached(boolean approached)
	{
		this.approached = approached;
	}

	/**
	 * 合計 = 単価 × 数量 − 割引（空の値は 0 とみなす）
	 */
	public Long getTotal()
	{
		// Each null operand counts as 0. For example, price 1200, quantity 3 and discount 500 give
		// 3600 − 500 = 3100, while a null quantity gives −500.
		long value = (productValue == null) ? 0 : productValue;
		long num = (productNum == null) ? 0 : productNum;
		long discount = (discountValue == null) ? 0 : discountValue;
		// The arithmetic is done in long, so the Integer quantity is widened before multiplying.
		return value * num - discount;
	}
}
