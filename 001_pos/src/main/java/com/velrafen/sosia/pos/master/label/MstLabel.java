package com.velrafen.sosia.pos.master.label;

/**
 * ラベル用紙。宛名ラベル作成が使う形だけ（メールの issue が項目を書く）。
 */
public class MstLabel
{
	public static class Sheet
	{
		public String getSheetName() { return ""; }
		public Double getSheetWidth() { return 0d; }
		public Double getSheetHeigth() { return 0d; }
	}

	private Sheet sheet = new Sheet();

	public Sheet getSheet() { return sheet; }
	public Integer getRowCount() { return 0; }
	public Integer getColumnCount() { return 0; }
	public Double getLabelHeight() { return 0d; }
	public Double getLabelWidth() { return 0d; }
	public Double getVerticalSpacing() { return 0d; }
	public Double getHorizontalSpacing() { return 0d; }
	public Double getLeftMargin() { return 0d; }
	public Double getTopMargin() { return 0d; }
}
