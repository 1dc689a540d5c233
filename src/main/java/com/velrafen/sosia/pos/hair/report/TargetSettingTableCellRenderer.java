/*
 * Renders target-setting table cells on top of the selection renderer. Numbers are shown with
 * thousands separators and aligned right, and every other value is aligned left. A single instance
 * is registered as the default for both Object and Number columns.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 目標設定の表のレンダラー: 目標の見出し（文字）は左寄せ、金額は3桁区切りで右寄せにする。
 */
public class TargetSettingTableCellRenderer extends SelectTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass call runs first, so the text and alignment set below override whatever it
		// set.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof Number)
		{
			// Any Number is cut to a long: 1234567 shows as "1,234,567", and a fractional part is
			// dropped.
			setText(String.format("%1$,d", ((Number)value).longValue()));
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			// Alignment is reset for non-numbers because this same component is returned for every
			// cell.
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		return this;
	}

	/**
	 * 表の文字列の列と数値の列にこのレンダラーを設定する
	 * @param table テーブル
	 */
	public static void setSelectTableCellRenderer(JTable table)
	{
		TargetSettingTableCellRenderer renderer = new TargetSettingTableCellRenderer();
		table.setDefaultRenderer(Object.class, renderer);
		table.setDefaultRenderer(Number.class, renderer);
	}
}
