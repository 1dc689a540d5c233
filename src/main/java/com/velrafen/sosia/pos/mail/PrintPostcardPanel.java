/*
 * Previews and prints the address side of a postcard, one page per customer who has an address.
 * The constructor drops customers whose full address is null or empty. The on-screen preview and
 * the printer job both draw through the same print method, so the preview matches the printed
 * layout. paintPreview only adds a scaled white card and red postal code boxes around that
 * drawing. Positions are given in millimetres and converted to 1/72-inch points by mm2dot, and the
 * page format is sized to a 100 x 148 mm card with no margins.
 */
package com.velrafen.sosia.pos.mail;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.MessageDialog;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ハガキ作成：顧客1人に1枚、宛名面（郵便番号・住所・氏名）を印刷する。印刷前に1枚ずつプレビューする。
 */
public class PrintPostcardPanel extends AbstractImagePanelEx implements Printable
{
	/** はがきの大きさ（mm） */
	private static final double CARD_WIDTH = 100;
	private static final double CARD_HEIGHT = 148;
	/** 郵便番号の枠の左端（mm、7桁） */
	private static final double[] POSTAL_X = {44.0, 51.0, 58.0, 65.8, 72.6, 79.4, 86.2};
	/** 1行の文字数 */
	private static final int LINE_LENGTH = 16;

	/** 住所のある顧客 */
	private ArrayList<MstCustomer> customers = new ArrayList<MstCustomer>();
	/** プレビュー中のページ（0～） */
	private int page = 0;

	private JPanel previewPanel = new JPanel()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			paintPreview((Graphics2D)g);
		}
	};
	private JLabel pageLabel = new JLabel();
	private JButton prevButton = new JButton("前へ");
	private JButton nextButton = new JButton("次へ");
	private JButton printButton = new JButton("印刷");
	private JButton closeButton = new JButton();

	/**
	 * @param cusArray 顧客一覧でチェックされた顧客（住所のない顧客は印刷しない）
	 */
	public PrintPostcardPanel(ArrayList<MstCustomer> cusArray)
	{
		for (MstCustomer mc : cusArray)
			if (mc.getFullAddress() != null && !mc.getFullAddress().equals(""))
				customers.add(mc);
		setPath("メール機能 >> 条件検索");
		setTitle("ハガキ作成");
		setSize(833, 691);
		initComponents();
		showPage(0);
	}

	private void initComponents()
	{
		setLayout(new BorderLayout(5, 5));
		previewPanel.setBackground(Color.lightGray);
		previewPanel.setPreferredSize(new Dimension(420, 600));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setOpaque(false);
		closeButton.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
		closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		buttons.add(prevButton);
		buttons.add(pageLabel);
		buttons.add(nextButton);
		buttons.add(printButton);
		buttons.add(closeButton);
		add(previewPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		prevButton.addActionListener(e -> showPage(page - 1));
		nextButton.addActionListener(e -> showPage(page + 1));
		printButton.addActionListener(e -> doPrint());
		closeButton.addActionListener(e -> {
			if (isDialog())
				SwingUtilities.getWindowAncestor(this).setVisible(false);
			else
				showOpener();
		});
	}

	private void showPage(int p)
	{
		// Clamps the page to a valid range. With 3 customers, showPage(5) gives min(5, 2) = 2,
		// shown as "3 / 3". With no customers, min(p, -1) = -1 is raised to 0, the label shows "0
		// / 0", and both buttons are disabled.
		page = Math.max(0, Math.min(p, customers.size() - 1));
		pageLabel.setText((customers.isEmpty() ? 0 : page + 1) + " / " + customers.size() + " 枚");
		prevButton.setEnabled(page > 0);
		nextButton.setEnabled(page < customers.size() - 1);
		previewPanel.repaint();
	}

	/**
	 * プレビュー：パネルに収まる大きさで、はがきの外形と郵便番号の枠を添えて描く。
	 */
	private void paintPreview(Graphics2D g)
	{
		if (customers.isEmpty())
			return;
		PageFormat pf = getPageFormat();
		// Fits the card inside the panel with a 10-pixel margin. At 420 x 600 pixels, the 283.5 x
		// 419.5 point card scales by min(400 / 283.5, 580 / 419.5), which is about 1.38.
		double scale = Math.min((previewPanel.getWidth() - 20) / pf.getWidth(), (previewPanel.getHeight() - 20) / pf.getHeight());
		// Drawing happens on a copy so that the translate, scale and stroke changes do not leak
		// into the panel's Graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.translate(10, 10);
		g2.scale(scale, scale);
		Rectangle2D card = new Rectangle2D.Double(0, 0, pf.getWidth(), pf.getHeight());
		g2.setColor(Color.white);
		g2.fill(card);
		g2.setColor(Color.red);
		g2.setStroke(new BasicStroke(0.5f));
		for (double x : POSTAL_X)
			g2.draw(new Rectangle2D.Double(mm2dot(x), mm2dot(12), mm2dot(5.7), mm2dot(8)));
		print(g2, pf, page);
		g2.dispose();
	}

	/** はがきの大きさの用紙（全面に印刷） */
	private PageFormat getPageFormat()
	{
		PageFormat pf = new PageFormat();
		Paper p = new Paper();
		p.setSize(mm2dot(CARD_WIDTH), mm2dot(CARD_HEIGHT));
		// The imageable area covers the whole paper, so the imageable X and Y are 0 and print
		// applies no shift in the preview.
		p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
		pf.setPaper(p);
		return pf;
	}

	private void doPrint()
	{
		if (customers.isEmpty())
		{
			MessageDialog.showMessageDialog(this, "出力対象の顧客がいません。", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		pras.add(new JobName("PostcardPrint", null));
		// 用紙ははがき、全面に印刷（属性で渡さないとプリンターの既定の用紙と余白になる）
		pras.add(MediaSizeName.JAPANESE_POSTCARD);
		pras.add(new MediaPrintableArea(0, 0, (float)CARD_WIDTH, (float)CARD_HEIGHT, MediaPrintableArea.MM));
		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPrintable(this, getPageFormat());
		try
		{
			// printDialog returns false when the user cancels, and then nothing is printed.
			if (pj.printDialog(pras))
				pj.print(pras);
		}
		catch (PrinterException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, "印刷できませんでした。\n" + e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 1ページ＝顧客1人の宛名面。
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// Returning NO_SUCH_PAGE past the last customer is what ends the print job.
		if (pageIndex < 0 || customers.size() <= pageIndex)
			return NO_SUCH_PAGE;
		MstCustomer mc = customers.get(pageIndex);
		Graphics2D g2 = (Graphics2D)g;
		// プリンターがはがきの全面に印刷できないとき（用紙を選べないときなど）は印刷できる範囲の左上から
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(Color.black);

		// 郵便番号：1桁ずつ枠の中に
		String postal = mc.getPostalCode() == null ? "" : mc.getPostalCode().replace("-", "");
		g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
		for (int i = 0; i < postal.length() && i < POSTAL_X.length; i++)
			g2.drawString(postal.substring(i, i + 1), (float)mm2dot(POSTAL_X[i] + 1.5), (float)mm2dot(18.5));

		// 住所：1～3 をつなげて折り返し、4 は次の行から
		g2.setFont(new Font(Font.SERIF, Font.PLAIN, 12));
		ArrayList<String> lines = new ArrayList<String>();
		// Example: address parts 1 to 3 totalling 40 characters give lines of 16, 16 and 8
		// characters, and a 10-character part 4 adds one more line. Empty parts add no line. Lines
		// start at 35 mm and step down 6 mm each.
		wrap(lines, nvl(mc.getAddress(0)) + nvl(mc.getAddress(1)) + nvl(mc.getAddress(2)));
		wrap(lines, nvl(mc.getAddress(3)));
		double y = 35;
		for (String line : lines)
		{
			g2.drawString(line, (float)mm2dot(12), (float)mm2dot(y));
			y += 6;
		}

		// 氏名
		g2.setFont(new Font(Font.SERIF, Font.PLAIN, 20));
		// The name sits 15 mm below the last address line but never higher than 75 mm. With four
		// lines y ends at 59, so the name goes at max(74, 75) = 75 mm.
		g2.drawString(mc.getFullCustomerName() + "　様", (float)mm2dot(20), (float)mm2dot(Math.max(y + 15, 75)));
		return PAGE_EXISTS;
	}

	private static void wrap(ArrayList<String> lines, String s)
	{
		for (int i = 0; i < s.length(); i += LINE_LENGTH)
			lines.add(s.substring(i, Math.min(s.length(), i + LINE_LENGTH)));
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}

	private static double mm2dot(double mm)
	{
		// There are 25.4 mm and 72 points per inch, so 100 mm is about 283.5 points.
		return mm / 25.4 * 72;
	}
}
