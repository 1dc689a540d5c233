/*
 * Describes one label product, with its name, grid of rows and columns, label size, spacing and
 * margins, together with its sheet. These values are filled from a row that LabelManager reads.
 * The no-argument constructor gives an entry with an empty name and every size zero.
 */
package com.velrafen.sosia.pos.master.label;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;

/**
 * ラベル製品（用紙、行数・列数、ラベルの大きさ・間隔・余白、長さは mm）
 */
public class MstLabel
{
	/**
	 * 用紙（名前と大きさ mm）
	 */
	public static class Sheet
	{
		/**
		 * Written directly by the MstLabel constructor, which the enclosing class may do with
		 * private members; Sheet has no setters.
		 */
		private String sheetName = "";
		private Double sheetWidth = 0d;
		private Double sheetHeigth = 0d;

		public String getSheetName()
		{
			return sheetName;
		}

		public Double getSheetWidth()
		{
			return sheetWidth;
		}

		public Double getSheetHeigth()
		{
			return sheetHeigth;
		}
	}

	private String labelName = "";
	/**
	 * Each label gets its own Sheet object, even when several labels use the same sheet row.
	 */
	private Sheet sheet = new Sheet();
	private Integer rowCount = 0;
	private Integer columnCount = 0;
	private Double labelHeight = 0d;
	private Double labelWidth = 0d;
	private Double verticalSpacing = 0d;
	private Double horizontalSpacing = 0d;
	private Double topMargin = 0d;
	private Double leftMargin = 0d;

	/** 選択なしの行 */
	public MstLabel()
	{
	}

	/** LabelManager の読み込んだ行から */
	MstLabel(ResultSetWrapper rs) throws SQLException
	{
		// The column names read here must match the columns selected in LabelManager.init.
		labelName = rs.getString("label_name");
		rowCount = rs.getInt("row_count");
		columnCount = rs.getInt("column_count");
		labelHeight = rs.getDouble("label_height");
		labelWidth = rs.getDouble("label_width");
		verticalSpacing = rs.getDouble("vertical_spacing");
		horizontalSpacing = rs.getDouble("horizontal_spacing");
		topMargin = rs.getDouble("top_margin");
		leftMargin = rs.getDouble("left_margin");
		sheet.sheetName = rs.getString("sheet_name");
		sheet.sheetWidth = rs.getDouble("sheet_width");
		sheet.sheetHeigth = rs.getDouble("sheet_height");
	}

	public Sheet getSheet()
	{
		return sheet;
	}

	public Integer getRowCount()
	{
		return rowCount;
	}

	public Integer getColumnCount()
	{
		return columnCount;
	}

	public Double getLabelHeight()
	{
		return labelHeight;
	}

	public Double getLabelWidth()
	{
		return labelWidth;
	}

	public Double getVerticalSpacing()
	{
		return verticalSpacing;
	}

	public Double getHorizontalSpacing()
	{
		return horizontalSpacing;
	}

	public Double getTopMargin()
	{
		return topMargin;
	}

	public Double getLeftMargin()
	{
		return leftMargin;
	}

	/** コンボボックスに表示する製品番号 */
	@Override
	public String toString()
	{
		return labelName;
	}
}
