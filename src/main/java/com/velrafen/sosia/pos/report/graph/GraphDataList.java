/*
 * Holds one line-chart series: its values in list order and a colour used both for the line and
 * for the points that drawPoint paints.
 */
package com.velrafen.sosia.pos.report.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * 折れ線グラフの系列（値のリストと線の色）
 */
public class GraphDataList extends ArrayList<Long>
{
	/** 点の大きさ */
	private static final int POINT_SIZE = 6;

	private final Color color;

	public GraphDataList(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	/**
	 * 系列の最大値（値がなければ 0）
	 */
	public Long getMaxValue()
	{
		// Starting at 0 makes an empty, all-null or all-negative series report 0, and null entries
		// are skipped; for example, {-5, null, 7} gives 7.
		long max = 0;
		for (Long value : this)
		{
			if (value != null && max < value)
				max = value;
		}
		return max;
	}

	/**
	 * 点を描画する
	 */
	public void drawPoint(Graphics g, int x, int y)
	{
		g.setColor(color);
		// The circle is offset by half of 6, which is 3 px, so the 6x6 circle is centred on (x,
		// y).
		g.fillOval(x - POINT_SIZE / 2, y - POINT_SIZE / 2, POINT_SIZE, POINT_SIZE);
	}
}
