/*
 * Paints a GraphPanel holding one red series and one blue helper line into an off-screen 400 × 300
 * image, then reads pixels to check where the points and the line land on the value scale.
 */
package com.velrafen.sosia.pos.report.graph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GraphPanelTest
{
	@Test
	public void pointsOfASeriesAboveZeroSitOnTheirTicks()
	{
		GraphPanel graph = new GraphPanel();
		graph.setSize(400, 300);
		graph.setSpace(20, 50, 30, 20);
		graph.setHorizontalDataNum(3);
		graph.setMin(100);
		graph.setMax(300);
		graph.setSeparatorTerm(50);
		GraphDataList sales = new GraphDataList(Color.red);
		sales.add(100L);
		sales.add(200L);
		sales.add(250L);
		graph.addData(sales);
		graph.addLine(new GraphLine(150L, Color.blue));

		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		graph.paint(g);
		g.dispose();

		// the plot area is 250 px high from y = 270 (value 100) up to y = 20 (value 300); 150 is at 207.5
		int[] xs = new int[3];
		int found = 0;
		// Takes the first red pixel on the value-100 row and only then one on the value-200 row,
		// so the two points must come in that order from left to right.
		for (int x = 51; x < 380; x++)
		{
			// 125 px is 100 units above the minimum at 1.25 px per unit (250 px over the 200-unit
			// range).
			if (image.getRGB(x, 270 - 125) == Color.red.getRGB() && found == 1)
				xs[found++] = x;
			if (image.getRGB(x, 270) == Color.red.getRGB() && found == 0)
				xs[found++] = x;
		}
		assertEquals("the 100 and 200 points", 2, found);
		// 207 is 207.5 rounded down to a whole pixel row.
		assertEquals("the helper line at 150", Color.blue.getRGB(), image.getRGB(300, 207));
	}
}
