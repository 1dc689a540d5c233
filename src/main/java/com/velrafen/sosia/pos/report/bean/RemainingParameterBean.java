/*
 * Carries the conditions for the remaining-service list: target name, shop IDs, tax type, and the
 * contract and consumption periods. Each period is held twice, as text and as a Date, and each
 * form is set separately. Setting one form leaves the other unchanged, so callers keep the pair in
 * step.
 */
package com.velrafen.sosia.pos.report.bean;

import java.util.Date;

/**
 * 役務残一覧の条件（対象店舗、税区分、契約期間、消化期間）
 */
public class RemainingParameterBean
{
	private String targetName = "";
	/**
	 * Never null, because setShopIDList stores null as an empty string.
	 */
	private String shopIDList = "";
	/** 1:税抜 2:税込 */
	private int taxType = 0;
	private String courseStartDate = "";
	private String courseEndDate = "";
	/**
	 * The contract period Dates are null until set.
	 */
	private Date courseStartDateObj = null;
	private Date courseEndDateObj = null;
	private String digestionStartDate = "";
	private String digestionEndDate = "";
	/**
	 * The consumption period Dates are null until set.
	 */
	private Date digestionStartDateObj = null;
	private Date digestionEndDateObj = null;

	public void setTargetName(String targetName) { this.targetName = targetName; }
	public String getTargetName() { return targetName; }
	/**
	 * Null becomes "" so that readers can use the list without a null check.
	 */
	public void setShopIDList(String shopIDList) { this.shopIDList = (shopIDList == null ? "" : shopIDList); }
	public String getShopIDList() { return shopIDList; }
	public void setTaxType(int taxType) { this.taxType = taxType; }
	public int getTaxType() { return taxType; }

	public void setCourseStartDate(String courseStartDate) { this.courseStartDate = courseStartDate; }
	public void setCourseEndDate(String courseEndDate) { this.courseEndDate = courseEndDate; }
	public void setCourseStartDateObj(Date courseStartDateObj) { this.courseStartDateObj = courseStartDateObj; }
	public Date getCourseStartDateObj() { return courseStartDateObj; }
	public void setCourseEndDateObj(Date courseEndDateObj) { this.courseEndDateObj = courseEndDateObj; }
	public Date getCourseEndDateObj() { return courseEndDateObj; }

	public void setDigestionStartDate(String digestionStartDate) { this.digestionStartDate = digestionStartDate; }
	public void setDigestionEndDate(String digestionEndDate) { this.digestionEndDate = digestionEndDate; }
	public void setDigestionStartDateObj(Date digestionStartDateObj) { this.digestionStartDateObj = digestionStartDateObj; }
	public Date getDigestionStartDateObj() { return digestionStartDateObj; }
	public void setDigestionEndDateObj(Date digestionEndDateObj) { this.digestionEndDateObj = digestionEndDateObj; }
	public Date getDigestionEndDateObj() { return digestionEndDateObj; }
}
