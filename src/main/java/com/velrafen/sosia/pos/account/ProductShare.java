/*
 * Carries one proportional share row of a product line together with that line's product, staff
 * and amount data. It can be sorted by line and sequence and cloned shallowly. Fields start at
 * null or at zero or empty defaults and are filled through setters.
 */
package com.velrafen.sosia.pos.account;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 商品明細のシェア1行（data_sales_detail_proportionally）と、その明細の商品・金額
 */
public class ProductShare implements Cloneable
{
	private Integer shopId = null;
	private Integer slipNo = null;
	private Date salesDate = null;
	private Integer slipDetailNo = null;
	private Integer seqNum = null;
	private Integer staffId = null;
	private String staffNo = "";
	private String itemClassName = "";
	private String itemName = "";
	/**
	 * Quantity, amount, discount and ratio default to zero rather than null, so the getters of a
	 * freshly built row return 0.
	 */
	private Integer productNum = 0;
	private Long productValue = 0L;
	private Long discountValue = 0L;
	private Integer ratio = 0;
	private Boolean approachedFlag = Boolean.FALSE;

	/**
	 * 明細No.、連番の順に並べる
	 */
	public static void sort(List<ProductShare> list)
	{
		// Orders by slip detail number, then by sequence number; for example (1,2),(1,1),(2,1)
		// becomes (1,1),(1,2),(2,1). Both fields must be set on every element, because compareTo
		// on a null Integer throws NullPointerException.
		Collections.sort(list, (a, b) -> {
			int c = a.slipDetailNo.compareTo(b.slipDetailNo);
			return c != 0 ? c : a.seqNum.compareTo(b.seqNum);
		});
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same Date instance as the
	 * original, and changing that Date in place affects both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public Integer getShopId()
	{
		return shopId;
	}

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	public Integer getSlipNo()
	{
		return slipNo;
	}

	public void setSlipNo(Integer slipNo)
	{
		this.slipNo = slipNo;
	}

	public Date getSalesDate()
	{
		return salesDate;
	}

	public void setSalesDate(Date salesDate)
	{
		this.salesDate = salesDate;
	}

	public Integer getSlipDetailNo()
	{
		return slipDetailNo;
	}

	public void setSlipDetailNo(Integer slipDetailNo)
	{
		this.slipDetailNo = slipDetailNo;
	}

	public Integer getSeqNum()
	{
		return seqNum;
	}

	public void setSeqNum(Integer seqNum)
	{
		this.seqNum = seqNum;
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

	public String getItemClassName()
	{
		return itemClassName;
	}

	public void setItemClassName(String itemClassName)
	{
		this.itemClassName = itemClassName;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public Integer getProductNum()
	{
		return productNum;
	}

	public void setProductNum(Integer productNum)
	{
		this.productNum = productNum;
	}

	public Long getProductValue()
	{
		return productValue;
	}

	/**
	 * Takes a primitive long, so null can never be stored here; the value is boxed on assignment.
	 */
	public void setProductValue(long productValue)
	{
		this.productValue = productValue;
	}

	public Long getDiscountValue()
	{
		return discountValue;
	}

	public void setDiscountValue(long discountValue)
	{
		this.discountValue = discountValue;
	}

	/**
	 * setRatio accepts null, so a null ratio is reported as 0 here.
	 */
	public int getRatio()
	{
		return ratio == null ? 0 : ratio;
	}

	public void setRatio(Integer ratio)
	{
		this.ratio = ratio;
	}

	public Boolean getApproachedFlag()
	{
		return approachedFlag;
	}

	public void setApproachedFlag(Boolean approachedFlag)
	{
		this.approachedFlag = approachedFlag;
	}
}
