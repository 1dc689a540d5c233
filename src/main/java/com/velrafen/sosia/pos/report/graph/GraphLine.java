/*
 * Immutable description of a horizontal guide line drawn at a value's height, with its colour and
 * an optional stroke; isSetStroke tells whether a stroke was given, because the two-argument
 * constructor leaves it null.
 */
package com.velrafen.sosia.pos.report.graph;

import java.awt.Color;
import java.awt.Stroke;

/**
 * グラフの補助線（値の高さに引く水平線）
 */
public class GraphLine
{
	private final Long value;
	private final Color color;
	private final Stroke stroke;

	public GraphLine(Long value, Color color)
	{
		this(value, color, null);
	}

	/**
	 * @param stroke 線の種類（null なら既定の線）
	 */
	public GraphLine(Long value, Color color, Stroke stroke)
	{
		this.value = value;
		this.color = color;
		this.stroke = stroke;
	}

	public Long getValue()
	{
		return value;
	}

	public Color getColor()
	{
		return color;
	}

	public boolean isSetStroke()
	{
		return stroke != null;
	}

	public Stroke getStroke()
	{
		return stroke;
	}
}
