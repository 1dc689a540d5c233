/*
 * Groups the label products of one maker under its ID and name. LabelManager compares the ID to
 * decide when a new maker starts, and toString gives the combo-box text.
 */
package com.velrafen.sosia.pos.master.label;

import java.util.ArrayList;

/**
 * ラベルメーカー（その製品の一覧）
 */
public class MstLabelMaker extends ArrayList<MstLabel>
{
	private int labelMakerID = 0;
	private String labelMakerName = "";

	public int getLabelMakerID()
	{
		return labelMakerID;
	}

	public void setLabelMakerID(int labelMakerID)
	{
		this.labelMakerID = labelMakerID;
	}

	public void setLabelMakerName(String labelMakerName)
	{
		this.labelMakerName = labelMakerName;
	}

	/** コンボボックスに表示するメーカー名 */
	@Override
	public String toString()
	{
		return labelMakerName;
	}
}
