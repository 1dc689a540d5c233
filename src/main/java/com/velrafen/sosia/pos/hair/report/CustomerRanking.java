/*
 * Holds one cross-analysis cell's customer count, created by CustomerRankingList.load from one
 * count column.
 */
package com.velrafen.sosia.pos.hair.report;

/**
 * クロス分析の１セル：その区分に入る顧客数
 */
public class CustomerRanking
{
	private Long targetCount = 0L;

	public CustomerRanking(long targetCount)
	{
		this.targetCount = targetCount;
	}

	public Long getTargetCount()
	{
		return targetCount;
	}
}
