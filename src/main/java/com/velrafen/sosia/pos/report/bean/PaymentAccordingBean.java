/*
 * Holds one day's date string for the register deposit table. It starts as an empty string.
 */
package com.velrafen.sosia.pos.report.bean;

/**
 * レジ入金表の1日（日付 yyyy/MM/dd で集計結果の行と突き合わせる）
 */
public class PaymentAccordingBean
{
	private String date = "";

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getDate()
	{
		return date;
	}
}
