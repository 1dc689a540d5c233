/*
 * Collects the counts for one effect indicator analysis and turns them into rate strings. Each
 * rate getter passes a numerator and denominator pair to rate. The setters only store raw counts,
 * and percentages are computed on every read. Sales totals, per-technique-class counts, working
 * days and staff numbers are held alongside for the report.
 */
package com.velrafen.sosia.pos.report.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 効果指標数値分析の1店舗または1担当者・1期間分の数値
 */
public class EffectIndicatorAnalysisBean
{
	/** 再来（対象客数と再来客数） */
	private int newTotal = 0;
	private int newReappearance = 0;
	private int existTotal = 0;
	private int existReappearance = 0;
	/** 次回予約 */
	private Integer comeShopTotal = 0;
	private Integer nextTimeReserve = 0;
	/** 予約成約 */
	private Integer reserveTotal = 0;
	private Integer reserveSuccess = 0;
	/** 営業実績 */
	private int allTotal = 0;
	private int technicTotal = 0;
	private int itemTotal = 0;
	private int totalNum = 0;
	private int technicTotalNum = 0;
	private int chargeNum = 0;
	private int newVisitNum = 0;
	private int itemBuyNum = 0;
	private int introducerNum = 0;
	/**
	 * getTechIdNumList returns this list itself, so callers add BusinessReportBean rows straight
	 * into it.
	 */
	private List<BusinessReportBean> techIdNumList = new ArrayList<BusinessReportBean>();
	/** 稼働日数と1日平均のスタッフ数 */
	private Integer workDayNum = 0;
	/**
	 * Average staff per day. A value of 0 or less makes getSalesOneStaff return 0.
	 */
	private double staffNum = 0;

	/** 分子／分母を小数1桁の%で表す（分母0は0.0%） */
	static String rate(int numerator, int denominator)
	{
		// Zero remains the result when the denominator is 0 or negative.
		BigDecimal bd = BigDecimal.ZERO;
		if (denominator > 0)
		{
			// Computed in double and then rounded half up to one decimal. For example, 7 of 30
			// gives 23.333… and then "23.3%".
			bd = new BigDecimal(numerator * 100d / denominator);
		}
		return bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "%";
	}

	public void setNewComeRate(int total, int reappearance) { this.newTotal = total; this.newReappearance = reappearance; }
	public String getNewComeRate() { return rate(newReappearance, newTotal); }
	public void setExistComeRate(int total, int reappearance) { this.existTotal = total; this.existReappearance = reappearance; }
	public String getExistComeRate() { return rate(existReappearance, existTotal); }

	public void setComeShopTotal(Integer comeShopTotal) { this.comeShopTotal = comeShopTotal; }
	public void setNextTimeReserve(Integer nextTimeReserve) { this.nextTimeReserve = nextTimeReserve; }
	/**
	 * Next-visit reservations over visiting customers. For example, 12 of 40 gives "30.0%".
	 */
	public String getNextTimeReserveRate() { return rate(nextTimeReserve, comeShopTotal); }
	public void setReserveTotal(Integer reserveTotal) { this.reserveTotal = reserveTotal; }
	public void setReserveSuccess(Integer reserveSuccess) { this.reserveSuccess = reserveSuccess; }
	public String getReserveSuccessRate() { return rate(reserveSuccess, reserveTotal); }

	public void setAllTotal(int allTotal) { this.allTotal = allTotal; }
	public int getAllTotal() { return allTotal; }
	/**
	 * The Integer argument is unboxed into the int field.
	 */
	public void setTechnicTotal(Integer technicTotal) { this.technicTotal = technicTotal; }
	public int getTechnicTotal() { return technicTotal; }
	public void setItemTotal(int itemTotal) { this.itemTotal = itemTotal; }
	public int getItemTotal() { return itemTotal; }
	/** 店販比率（商品売上／総売上） */
	public String getShopSaleRate() { return rate(itemTotal, allTotal); }
	public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
	public int getTotalNum() { return totalNum; }
	public void setTechnicTotalNum(int technicTotalNum) { this.technicTotalNum = technicTotalNum; }
	public int getTechnicTotalNum() { return technicTotalNum; }
	public void setChargeNum(int chargeNum) { this.chargeNum = chargeNum; }
	public int getChargeNum() { return chargeNum; }
	public void setNewVisitNum(int newVisitNum) { this.newVisitNum = newVisitNum; }
	public int getNewVisitNum() { return newVisitNum; }
	public void setItemBuyNum(int itemBuyNum) { this.itemBuyNum = itemBuyNum; }
	public int getItemBuyNum() { return itemBuyNum; }
	public void setIntroducerNum(int introducerNum) { this.introducerNum = introducerNum; }
	public int getIntroducerNum() { return introducerNum; }
	public List<BusinessReportBean> getTechIdNumList() { return techIdNumList; }

	public void setWorkDayNum(Integer workDayNum) { this.workDayNum = workDayNum; }
	/**
	 * The Integer field is unboxed to int on return.
	 */
	public int getWorkDayNum() { return workDayNum; }
	public void setStaffNum(double staffNum) { this.staffNum = staffNum; }
	/** スタッフ1人当たり売上（技術売上／1日平均のスタッフ数、円未満四捨五入） */
	public BigDecimal getSalesOneStaff()
	{
		if (staffNum <= 0)
		{
			return BigDecimal.ZERO;
		}
		// Technique sales divided by average staff. For example, 500000 over 3.0 gives 166666.67,
		// which rounds to 166667.
		return new BigDecimal(technicTotal / staffNum).setScale(0, BigDecimal.ROUND_HALF_UP);
	}
}
