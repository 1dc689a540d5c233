/*
 * Carries a report's output conditions: report type, target shops, tax and discount handling,
 * staff, periods, sales aggregation settings, categories, repeat-visit settings and payment class.
 * Each value is set through its own setter, and the getters return it unchanged, apart from the
 * cut-off day default. Periods are held both as text and as Date, and the two forms are set
 * independently. Defaults are tax type 2, day target type 1, fixed count 3 and an unset cut-off
 * day.
 */
package com.velrafen.sosia.pos.report.bean;

import java.util.Date;

/**
 * 帳票の出力条件（対象店舗、期間、税区分、担当者など）
 */
public class ReportParameterBean
{
	/** 帳票の種類（1:営業実績 2:売上集計 3:担当別ほか） */
	private int mainReportType = 0;
	/** 帳票の中の種類（売上集計では 1:日次推移 2:月次推移） */
	private int subReportType = 0;
	/** 対象名（店舗名またはグループ名） */
	private String targetName = "";
	/** 対象店舗IDのカンマ区切り */
	private String shopIDList = "";
	/** 税区分（1:税抜 2:税込） */
	private int taxType = 2;
	/** 割引の計算方法 */
	private Integer discountType = 0;
	/** 担当者（null:全体） */
	private Integer staffId = null;
	/**
	 * Empty until set.
	 */
	private String staffName = "";
	/** 担当者の種類、新規来店の種類 */
	private int staffType = 0;
	/**
	 * The new-visit type, flags and number condition are 0, false or empty until set.
	 */
	private int newVisitType = 0;
	private boolean newVisitCurrent = false;
	private boolean isGroupSelected = false;
	private boolean sameTechnicClass = false;
	/** 人数／延べ客数 */
	private String numberCondition = "";

	/** 対象期間 */
	private String targetStartDate = "";
	/**
	 * End date text, empty until set.
	 */
	private String targetEndDate = "";
	/**
	 * The target period Dates are null until set, whatever the text fields hold.
	 */
	private Date targetStartDateObj = null;
	private Date targetEndDateObj = null;
	/** 再来の算出期間 */
	private String calculationStartDate = "";
	/**
	 * End text of the repeat-visit period, empty until set.
	 */
	private String calculationEndDate = "";
	/**
	 * The repeat-visit period Dates are null until set.
	 */
	private Date calculationStartDateObj = null;
	private Date calculationEndDateObj = null;

	/** 売上集計の日方式（1:日数方式 2:月方式）と各方式の年月 */
	private int dayTargetType = 1;
	/**
	 * The year and month texts for the month method and the start–end range. All are empty until
	 * set.
	 */
	private String monthTargetYear = "";
	private String monthTargetMonth = "";
	private String targetStartYear = "";
	private String targetStartMonth = "";
	private String targetEndYear = "";
	private String targetEndMonth = "";
	/** 締日（nullまたは31は月末） */
	private Integer cutoffDay = null;

	/** 業態 */
	private String categoryIDList = "";
	/**
	 * Category names are stored as given, with no null conversion unlike categoryIDList.
	 */
	private String categoryNameList = "";
	private int useShopCategory = 0;

	/** 再来の周期の表示文字と固定客とみなす来店回数 */
	private String reappearanceCountMessage = "";
	/**
	 * Three visits by default.
	 */
	private int fixedCount = 3;

	/** 支払区分 */
	private int paymentClassID = 0;

	/**
	 * The report types default to 0 until set.
	 */
	public void setMainReportType(int mainReportType) { this.mainReportType = mainReportType; }
	public void setSubReportType(int subReportType) { this.subReportType = subReportType; }
	public int getSubReportType() { return subReportType; }

	public void setTargetName(String targetName) { this.targetName = targetName; }
	public String getTargetName() { return targetName; }
	/**
	 * Null is stored as "" so the ID list is never null.
	 */
	public void setShopIDList(String shopIDList) { this.shopIDList = (shopIDList == null ? "" : shopIDList); }
	public String getShopIDList() { return shopIDList; }

	public void setTaxType(int taxType) { this.taxType = taxType; }
	public int getTaxType() { return taxType; }
	public void setDiscountType(Integer discountType) { this.discountType = discountType; }

	public void setStaffId(Integer staffId) { this.staffId = staffId; }
	public Integer getStaffId() { return staffId; }
	public void setStaffName(String staffName) { this.staffName = staffName; }
	public String getStaffName() { return staffName; }
	public void setStaffType(int staffType) { this.staffType = staffType; }
	public void setNewVisitType(int newVisitType) { this.newVisitType = newVisitType; }
	public void setNewVisitCurrent(boolean newVisitCurrent) { this.newVisitCurrent = newVisitCurrent; }
	public void setIsGroupSelected(boolean isGroupSelected) { this.isGroupSelected = isGroupSelected; }
	public void setSameTechnicClass(boolean sameTechnicClass) { this.sameTechnicClass = sameTechnicClass; }
	public void setNumberCondition(String numberCondition) { this.numberCondition = numberCondition; }

	/**
	 * The text and Date forms of the target period are separate fields. Setting one leaves the
	 * other unchanged.
	 */
	public void setTargetStartDate(String targetStartDate) { this.targetStartDate = targetStartDate; }
	public String getTargetStartDate() { return targetStartDate; }
	public void setTargetEndDate(String targetEndDate) { this.targetEndDate = targetEndDate; }
	public String getTargetEndDate() { return targetEndDate; }
	public void setTargetStartDateObj(Date targetStartDateObj) { this.targetStartDateObj = targetStartDateObj; }
	public Date getTargetStartDateObj() { return targetStartDateObj; }
	public void setTargetEndDateObj(Date targetEndDateObj) { this.targetEndDateObj = targetEndDateObj; }
	public Date getTargetEndDateObj() { return targetEndDateObj; }

	public void setCalculationStartDate(String calculationStartDate) { this.calculationStartDate = calculationStartDate; }
	public String getCalculationStartDate() { return calculationStartDate; }
	public void setCalculationEndDate(String calculationEndDate) { this.calculationEndDate = calculationEndDate; }
	public String getCalculationEndDate() { return calculationEndDate; }
	public void setCalculationStartDateObj(Date calculationStartDateObj) { this.calculationStartDateObj = calculationStartDateObj; }
	public Date getCalculationStartDateObj() { return calculationStartDateObj; }
	public void setCalculationEndDateObj(Date calculationEndDateObj) { this.calculationEndDateObj = calculationEndDateObj; }
	public Date getCalculationEndDateObj() { return calculationEndDateObj; }

	/**
	 * Defaults to 1 until changed.
	 */
	public void setDayTargetType(int dayTargetType) { this.dayTargetType = dayTargetType; }
	public void setMonthTargetYear(String monthTargetYear) { this.monthTargetYear = monthTargetYear; }
	public void setMonthTargetMonth(String monthTargetMonth) { this.monthTargetMonth = monthTargetMonth; }
	public void setTargetStartYear(String targetStartYear) { this.targetStartYear = targetStartYear; }
	public void setTargetStartMonth(String targetStartMonth) { this.targetStartMonth = targetStartMonth; }
	public void setTargetEndYear(String targetEndYear) { this.targetEndYear = targetEndYear; }
	public void setTargetEndMonth(String targetEndMonth) { this.targetEndMonth = targetEndMonth; }

	/**
	 * Accepts null, which getCutoffDay reports as 31. A value of 20 is returned as 20.
	 */
	public void setCutoffDay(Integer cutoffDay) { this.cutoffDay = cutoffDay; }
	/** 締日（未設定は月末の31） */
	public int getCutoffDay() { return (cutoffDay == null ? 31 : cutoffDay); }

	/**
	 * Follows the same null-to-empty rule as shopIDList.
	 */
	public void setCategoryIDList(String categoryIDList) { this.categoryIDList = (categoryIDList == null ? "" : categoryIDList); }
	public String getCategoryIDList() { return categoryIDList; }
	public void setCategoryNameList(String categoryNameList) { this.categoryNameList = categoryNameList; }
	public String getCategoryNameList() { return categoryNameList; }
	/**
	 * 0 until set.
	 */
	public void setUseShopCategory(int useShopCategory) { this.useShopCategory = useShopCategory; }

	public void setReappearanceCountMessage(String reappearanceCountMessage) { this.reappearanceCountMessage = reappearanceCountMessage; }
	public String getReappearanceCountMessage() { return reappearanceCountMessage; }
	/**
	 * Replaces the default of 3.
	 */
	public void setFixedCount(int fixedCount) { this.fixedCount = fixedCount; }
	public int getFixedCount() { return fixedCount; }

	public void setPaymentClassID(int paymentClassID) { this.paymentClassID = paymentClassID; }
	public int getPaymentClassID() { return paymentClassID; }
}
