/*
 * Extends the 3×3 cross analysis to 5×5 over two of four measures: visit count, sales value,
 * introduced-customer count and sales per visit. Callers set thresholds 1..5 per axis, tick two
 * conditions, then call load_CrossAnalysis. It turns the two lowest-numbered ticked conditions
 * into wk_rank column expressions and threshold arrays for the inherited load. Cell names are only
 * stored for the caller.
 */
package com.velrafen.sosia.pos.hair.report;

/**
 * クロス分析5（5×5）。集計条件 1: 来店回数(F), 2: 売上金額(M), 3: 紹介客数(I), 4: 客単価(A) のうち
 * チェックされた２つを、番号の小さい方を縦軸、大きい方を横軸にして分ける。
 * 顧客数は F5M5, F5M4 … F5M1, F4M5 … F1M1 の順に持つ。しきい値と名称は mst_cross_analysis5_setting の値。
 */
public class CustomerRanking5List extends CustomerRankingList
{
	private long[] rankI = new long[6];
	private long[] rankA = new long[6];
	/**
	 * Indexed by condition number 1..4 so it lines up with exprs and ranks in load_CrossAnalysis;
	 * slot 0 is never set.
	 */
	private boolean[] chkCondition = new boolean[5];
	/**
	 * Indexed [vertical rank][horizontal rank], slot 0 unused in both; load_CrossAnalysis never
	 * reads them, so they keep the F/M naming whichever axes are chosen.
	 */
	private String[][] names = new String[6][6];

	public void setChkCondition1(boolean b) { chkCondition[1] = b; }
	public void setChkCondition2(boolean b) { chkCondition[2] = b; }
	public void setChkCondition3(boolean b) { chkCondition[3] = b; }
	public void setChkCondition4(boolean b) { chkCondition[4] = b; }

	/**
	 * These getters read the inherited rankF and rankM arrays; setters for ranks 1..3 are
	 * inherited, so only ranks 4 and 5 get setters here.
	 */
	public long getRankF1() { return rankF[1]; }
	public long getRankF2() { return rankF[2]; }
	public long getRankF3() { return rankF[3]; }
	public void setRankF4(long v) { rankF[4] = v; }
	public long getRankF4() { return rankF[4]; }
	public void setRankF5(long v) { rankF[5] = v; }
	public long getRankF5() { return rankF[5]; }
	public long getRankM1() { return rankM[1]; }
	public long getRankM2() { return rankM[2]; }
	public long getRankM3() { return rankM[3]; }
	public void setRankM4(long v) { rankM[4] = v; }
	public long getRankM4() { return rankM[4]; }
	public void setRankM5(long v) { rankM[5] = v; }
	public long getRankM5() { return rankM[5]; }
	public void setRankI1(long v) { rankI[1] = v; }
	public long getRankI1() { return rankI[1]; }
	public void setRankI2(long v) { rankI[2] = v; }
	public long getRankI2() { return rankI[2]; }
	public void setRankI3(long v) { rankI[3] = v; }
	public long getRankI3() { return rankI[3]; }
	public void setRankI4(long v) { rankI[4] = v; }
	public long getRankI4() { return rankI[4]; }
	public void setRankI5(long v) { rankI[5] = v; }
	public long getRankI5() { return rankI[5]; }
	public void setRankA1(long v) { rankA[1] = v; }
	public long getRankA1() { return rankA[1]; }
	public void setRankA2(long v) { rankA[2] = v; }
	public long getRankA2() { return rankA[2]; }
	public void setRankA3(long v) { rankA[3] = v; }
	public long getRankA3() { return rankA[3]; }
	public void setRankA4(long v) { rankA[4] = v; }
	public long getRankA4() { return rankA[4]; }
	public void setRankA5(long v) { rankA[5] = v; }
	public long getRankA5() { return rankA[5]; }

	public void setRankF5M5Name(String s) { names[5][5] = s; }
	public String getRankF5M5Name() { return names[5][5]; }
	public void setRankF5M4Name(String s) { names[5][4] = s; }
	public String getRankF5M4Name() { return names[5][4]; }
	public void setRankF5M3Name(String s) { names[5][3] = s; }
	public String getRankF5M3Name() { return names[5][3]; }
	public void setRankF5M2Name(String s) { names[5][2] = s; }
	public String getRankF5M2Name() { return names[5][2]; }
	public void setRankF5M1Name(String s) { names[5][1] = s; }
	public String getRankF5M1Name() { return names[5][1]; }
	public void setRankF4M5Name(String s) { names[4][5] = s; }
	public String getRankF4M5Name() { return names[4][5]; }
	public void setRankF4M4Name(String s) { names[4][4] = s; }
	public String getRankF4M4Name() { return names[4][4]; }
	public void setRankF4M3Name(String s) { names[4][3] = s; }
	public String getRankF4M3Name() { return names[4][3]; }
	public void setRankF4M2Name(String s) { names[4][2] = s; }
	public String getRankF4M2Name() { return names[4][2]; }
	public void setRankF4M1Name(String s) { names[4][1] = s; }
	public String getRankF4M1Name() { return names[4][1]; }
	public void setRankF3M5Name(String s) { names[3][5] = s; }
	public String getRankF3M5Name() { return names[3][5]; }
	public void setRankF3M4Name(String s) { names[3][4] = s; }
	public String getRankF3M4Name() { return names[3][4]; }
	public void setRankF3M3Name(String s) { names[3][3] = s; }
	public String getRankF3M3Name() { return names[3][3]; }
	public void setRankF3M2Name(String s) { names[3][2] = s; }
	public String getRankF3M2Name() { return names[3][2]; }
	public void setRankF3M1Name(String s) { names[3][1] = s; }
	public String getRankF3M1Name() { return names[3][1]; }
	public void setRankF2M5Name(String s) { names[2][5] = s; }
	public String getRankF2M5Name() { return names[2][5]; }
	public void setRankF2M4Name(String s) { names[2][4] = s; }
	public String getRankF2M4Name() { return names[2][4]; }
	public void setRankF2M3Name(String s) { names[2][3] = s; }
	public String getRankF2M3Name() { return names[2][3]; }
	public void setRankF2M2Name(String s) { names[2][2] = s; }
	public String getRankF2M2Name() { return names[2][2]; }
	public void setRankF2M1Name(String s) { names[2][1] = s; }
	public String getRankF2M1Name() { return names[2][1]; }
	public void setRankF1M5Name(String s) { names[1][5] = s; }
	public String getRankF1M5Name() { return names[1][5]; }
	public void setRankF1M4Name(String s) { names[1][4] = s; }
	public String getRankF1M4Name() { return names[1][4]; }
	public void setRankF1M3Name(String s) { names[1][3] = s; }
	public String getRankF1M3Name() { return names[1][3]; }
	public void setRankF1M2Name(String s) { names[1][2] = s; }
	public String getRankF1M2Name() { return names[1][2]; }
	public void setRankF1M1Name(String s) { names[1][1] = s; }
	public String getRankF1M1Name() { return names[1][1]; }

	/**
	 * wk_rank を作り、チェックされた２つの集計条件で 5×5 の顧客数を読み込む
	 */
	@Override
	public void load_CrossAnalysis()
	{
		// Slot 0 is null to match condition numbering. The sales-per-visit expression divides by
		// visit_count, which is at least 1 in every wk_rank row because each row comes from at
		// least one counted sale.
		String[] exprs = {null, "visit_count", "sales_value", "introducer_cnt", "round(sales_value/visit_count)"};
		long[][] ranks = {null, rankF, rankM, rankI, rankA};
		int first = 0;
		int second = 0;
		// Scans conditions in ascending order and keeps the first two ticked; any further ticked
		// condition is ignored. With fewer than two ticked, first or second stays 0 and the null
		// slot 0 entries are passed on.
		for (int c = 1; c <= 4; c++)
		{
			if (!chkCondition[c]) continue;
			if (first == 0) first = c;
			else if (second == 0) second = c;
		}
		// Example: conditions 2 and 4 ticked give sales_value with rankM vertically and
		// round(sales_value/visit_count) with rankA horizontally, so get(0) counts customers in
		// the top band of both.
		load(exprs[first], ranks[first], exprs[second], ranks[second], 5);
	}
}

