/*
 * Holds monthly target search results as five parallel lists. Entry i of each target list belongs
 * to the month at index i of the month list.
 */
package com.velrafen.sosia.pos.hair.report.beans;

import java.util.ArrayList;

/**
 * 目標設定の検索結果: 登録のある月ごとの目標を、同じ位置で対応する並行リストで持つ。
 */
public class SearchTargetResultBean
{
	private ArrayList<Integer> month = new ArrayList<Integer>();
	private ArrayList<Integer> targetTechnic = new ArrayList<Integer>();
	private ArrayList<Integer> targetItem = new ArrayList<Integer>();
	private ArrayList<Integer> targetCourse = new ArrayList<Integer>();
	private ArrayList<Integer> targetDigestion = new ArrayList<Integer>();

	/**
	 * The live lists are returned, so callers fill them in place and must add to all five together
	 * to keep the indexes aligned.
	 */
	public ArrayList<Integer> getMonth()
	{
		return month;
	}

	public ArrayList<Integer> getTargetTechnic()
	{
		return targetTechnic;
	}

	public ArrayList<Integer> getTargetItem()
	{
		return targetItem;
	}

	public ArrayList<Integer> getTargetCourse()
	{
		return targetCourse;
	}

	public ArrayList<Integer> getTargetDigestion()
	{
		return targetDigestion;
	}
}
