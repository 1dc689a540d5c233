package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帳票の集計。動向分析が呼ぶ形だけ（帳票の issue が集計を書く）。
 */
public class ReportLogic
{
	public ArrayList<HashMap> searchReappearancePrediction(ReportParameterBean paramBean,
		int customerType, int comingCycle, int customerCategory)
	{
		return new ArrayList<HashMap>();
	}
}
