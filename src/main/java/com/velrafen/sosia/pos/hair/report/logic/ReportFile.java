/*
 * Draws report rows as plain text on A4 pages and saves them as a timestamped PDF in the report
 * folder, then tries to open the file on the desktop. Each row's cells are placed left to right at
 * fixed widths, and a new page starts when the next row would fall below the bottom margin.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

/**
 * 日計の帳票を PDF に書き出す（A4縦、1行ずつ、列は決まった幅で並べる）。
 * 日本語を書くため、設定 pdf.font の TrueType フォントを埋め込む。
 */
final class ReportFile
{
	private static final float MARGIN = 40f;
	private static final float LINE_HEIGHT = 16f;
	private static final float FONT_SIZE = 10f;

	private ReportFile()
	{
	}

	/**
	 * 行（列の文字列の配列）を PDF にして出力フォルダ（設定 report.dir）に 名前_日時.pdf として保存し、開く。
	 * @param columnWidths 各列の幅（ポイント）
	 * @return 保存したファイル
	 */
	static File writePdf(String name, List<String[]> lines, float[] columnWidths) throws IOException
	{
		File font = new File(SystemInfo.getProperty("pdf.font", "/usr/share/fonts/truetype/fonts-japanese-gothic.ttf"));
		File dir = new File(SystemInfo.getProperty("report.dir", System.getProperty("java.io.tmpdir")));
		// The millisecond timestamp gives each output its own name unless two outputs land in the
		// same millisecond.
		File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".pdf");

		dir.mkdirs();
		Document doc = new Document(PageSize.A4);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			PdfWriter writer = PdfWriter.getInstance(doc, out);
			doc.open();
			PdfContentByte content = writer.getDirectContent();
			BaseFont pdfFont = BaseFont.createFont(font.getPath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			// Starting at 0 forces the first row through the new-page branch, which sets the font
			// and the top position.
			float y = 0;

			for (String[] line : lines)
			{
				if (y < MARGIN)
				{
					doc.newPage();
					content.setFontAndSize(pdfFont, FONT_SIZE);
					// A4 is 842 points high, so rows start at 802 and step down by 16; 48 rows fit
					// before y drops under 40.
					y = PageSize.A4.getHeight() - MARGIN;
				}

				float x = MARGIN;
				for (int i = 0; i < line.length; i++)
				{
					if (line[i] != null && line[i].length() > 0)
					{
						content.beginText();
						content.setTextMatrix(x, y);
						// Carriage returns are dropped, and newlines and tabs become spaces,
						// because each cell is drawn as a single line.
						content.showText(line[i].replace("\r", "").replace("\n", " ").replace("\t", " "));
						content.endText();
					}
					// Empty cells still take up their width, and cells beyond the given widths
					// reuse the last width.
					x += columnWidths[Math.min(i, columnWidths.length - 1)];
				}
				y -= LINE_HEIGHT;
			}
			doc.close();
		}
		SystemInfo.getLogger().info("PDFファイルを出力しました: " + file.getAbsolutePath());

		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
		{
			try
			{
				Desktop.getDesktop().open(file);
			}
			catch (Exception e)
			{
				// A failure to open the file is only logged; the saved file is still returned.
				SystemInfo.getLogger().log(Level.WARNING, "PDFファイルを開けません: " + file.getAbsolutePath(), e);
			}
		}
		return file;
	}
}
