/*
 * Checks the postcard screen over four customers, where 9104 has only a name and no address:
 * paging, one drawn card each for the three with an address, and one job reaching the printer.
 * setUp inserts 9104 and then runs the label test's setUp for 9101 to 9103; draw renders a card
 * the way the printer would.
 */
package com.velrafen.sosia.pos.mail;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.Before;
import org.junit.Test;

/**
 * ハガキ作成, opened for ticked customers as the customer lists open it.
 */
public class PrintPostcardPanelTest
{
	@Before
	public void setUp() throws Exception
	{
		start();
		new MainFrame();
		exec("delete from mst_customer where customer_id in (9104)",
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2) values (9104, 1, 'L004', '伊藤', '四郎')");
		// Calls start() and builds a MainFrame again, then recreates 9101 to 9103.
		new PrintLabelPanelTest().setUp();
	}

	@Test
	public void previewsAndPrintsOneCardPerCustomerWithAnAddress() throws Exception
	{
		int before = PrintLabelPanelTest.completedJobs();
		List<String> pages = new ArrayList<String>();
		BufferedImage[] card = new BufferedImage[3];
		open(new PrintPostcardPanel(PrintLabelPanelTest.customers(9101, 9104, 9102, 9103)), p -> {
			JLabel page = field(p, "pageLabel");
			pages.add(page.getText());
			((JButton)field(p, "nextButton")).doClick();
			((JButton)field(p, "nextButton")).doClick();
			pages.add(page.getText());
			// Two clicks from card 1 reach card 3, the last one, so next is disabled.
			assertFalse(((JButton)field(p, "nextButton")).isEnabled());
			for (int i = 0; i < 3; i++)
				card[i] = draw(p, i);
			// Index 3 is past the three cards and gives null.
			assertNull(draw(p, 3));
			PrintLabelPanelTest.approvePrintDialog();
			((JButton)field(p, "printButton")).doClick();
		});
		assertEquals(List.of("1 / 3 枚", "3 / 3 枚"), pages);
		for (BufferedImage img : card)
		{
			// Rough postal-code, address and name areas of each card, in points from its top-left
			// corner.
			assertTrue("postal code", PrintLabelPanelTest.ink(img, 125, 34, 135, 22));
			assertTrue("address", PrintLabelPanelTest.ink(img, 34, 85, 200, 20));
			assertTrue("name", PrintLabelPanelTest.ink(img, 56, 190, 200, 30));
		}
		for (int i = 0; i < 100 && PrintLabelPanelTest.completedJobs() == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, PrintLabelPanelTest.completedJobs());
	}

	/** A card drawn at 1 pixel per point, or null past the last one. */
	static BufferedImage draw(PrintPostcardPanel p, int index)
	{
		PageFormat pf = new PageFormat();
		Paper paper = new Paper();
		// 283.5 by 419.5 points is about 100 by 148 mm; the whole sheet is imageable.
		paper.setSize(283.5, 419.5);
		paper.setImageableArea(0, 0, 283.5, 419.5);
		pf.setPaper(paper);
		// Rounded up to whole pixels and filled white, so only drawn text counts as ink.
		BufferedImage img = new BufferedImage(284, 420, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 284, 420);
		int result = p.print(g, pf, index);
		g.dispose();
		return result == Printable.PAGE_EXISTS ? img : null;
	}

	static void open(PrintPostcardPanel panel, java.util.function.Consumer<PrintPostcardPanel> action) throws Exception
	{
		PrintLabelPanelTest.open(panel, "ハガキ作成", action);
	}
}
