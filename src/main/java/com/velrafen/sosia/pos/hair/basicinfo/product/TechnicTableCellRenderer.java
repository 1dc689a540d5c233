/*
 * Renders each Object-typed cell of a technic table with the superclass's selection rendering plus
 * a per-column alignment, and setSelectTableCellRenderer installs one instance as that table's
 * default renderer.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 技術一覧のセルレンダラー（金額・時間・表示順は右寄せ、●は中央）
 */
public class TechnicTableCellRenderer extends SelectTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Columns 2, 3, 5 and 7 go right, 4 and 6 centered, all others left; the default branch
		// matters because JTable reuses this one instance for every cell.
		switch (column)
		{
			case 2: case 3: case 5: case 7:
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			case 4: case 6:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				setHorizontalAlignment(SwingConstants.LEFT);
		}
		return this;
	}

	public static void setSelectTableCellRenderer(JTable table)
	{
		table.setDefaultRenderer(Object.class, new TechnicTableCellRenderer());
	}
}
