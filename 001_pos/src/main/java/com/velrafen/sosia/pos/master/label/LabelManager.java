package com.velrafen.sosia.pos.master.label;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * ラベル用紙マスタ。宛名ラベル作成が使う形だけ（メールの issue が読み込みを書く）。
 */
public class LabelManager
{
	private ArrayList<MstLabelMaker> labelMakers = new ArrayList<MstLabelMaker>();

	public void init(ConnectionWrapper con) throws SQLException { }
	public ArrayList<MstLabelMaker> getLabelMakers() { return labelMakers; }
}
