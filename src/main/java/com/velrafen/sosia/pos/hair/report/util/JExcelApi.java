/*
 * Fills a copy of an .xls template from the classpath with jxl and saves it. The template loads
 * lazily on the first call to getTargetSheet, unless setTemplateFile was called first. The
 * writable copy writes into an in-memory buffer, and openWorkbook flushes that buffer to a
 * timestamped file and then tries to open it with the desktop. Every cell operation uses the first
 * sheet and converts 1-based coordinates to jxl's 0-based ones. jxl failures are rethrown as
 * IllegalStateException. openWorkbook closes both workbooks, and they are reopened only by another
 * setTemplateFile call.
 */
package com.velrafen.sosia.pos.hair.report.util;

import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.FormatRecord;
import jxl.biff.XFRecord;
import jxl.format.Border;
import jxl.format.CellFormat;
import jxl.read.biff.BiffException;
import jxl.write.Blank;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Excel(.xls)テンプレートに値を書き込んで出力する（jxl）。
 * <p>
 * テンプレートはクラスパスから読む（setTemplateFile で指定したもの、指定がなければ
 * /reports/名前.xls、/report/名前.xls）。書き込みは先頭のシートに対して行う。
 * 列・行の番号はシートの見た目どおり 1 始まり（A1 セルが (1, 1)）。
 * openWorkbook で出力フォルダ（設定 report.dir）に 名前_日時.xls として保存し、開く。
 */
public class JExcelApi
{
    /** 日付セルの表示形式（テンプレートのセルが日付形式でないとき） */
    private static final String DATE_FORMAT = "yyyy/MM/dd";

    /** 帳票名（出力ファイル名） */
    private final String name;

    /** テンプレート */
    private Workbook template;

    /** 書き込み先（テンプレートの複製） */
    private WritableWorkbook workbook;

    /** 書き込み先の内容 */
    private ByteArrayOutputStream buffer;

    /** テンプレートのセル書式 → 日付用の書式 */
    private final Map<CellFormat, WritableCellFormat> dateFormats = new HashMap<CellFormat, WritableCellFormat>();

    /**
     * @param name 帳票名（出力ファイル名・既定のテンプレート名）
     */
    public JExcelApi(String name)
    {
        this.name = name;
    }

    /**
     * テンプレートを指定して開く。
     * @param templateFile クラスパス上のテンプレート（例："/reports/売上分析表.xls"）
     */
    public void setTemplateFile(String templateFile)
    {
        // A path with a leading slash resolves from the classpath root, not from this class's
        // package.
        InputStream in = JExcelApi.class.getResourceAsStream(templateFile);
        if (in == null)
        {
            throw new IllegalStateException("テンプレートがありません: " + templateFile);
        }
        try
        {
            try
            {
                template = Workbook.getWorkbook(in);
            }
            finally
            {
                in.close();
            }
            // A fresh buffer per template keeps bytes from an earlier template out of the output.
            buffer = new ByteArrayOutputStream();
            // 書き込み側の設定は新しく作る（テンプレートから読んだ作成者名をそのまま書くと壊れるため）
            workbook = Workbook.createWorkbook(buffer, template, new WorkbookSettings());
            // The cached date formats belong to the previous template's cells, so they are dropped
            // when the template changes.
            dateFormats.clear();
        }
        catch (IOException | BiffException e)
        {
            throw new IllegalStateException("テンプレートを読めません: " + templateFile, e);
        }
    }

    /**
     * 書き込み対象のシート（先頭のシート）
     */
    public WritableSheet getTargetSheet()
    {
        if (workbook == null)
        {
            // /reports/ is checked first. The /report/ fallback is not checked, so if neither
            // exists, setTemplateFile throws with the /report/ path.
            if (JExcelApi.class.getResource("/reports/" + name + ".xls") != null)
            {
                setTemplateFile("/reports/" + name + ".xls");
            }
            else
            {
                setTemplateFile("/report/" + name + ".xls");
            }
        }
        return workbook.getSheet(0);
    }

    /**
     * セルに値を書き込む。セルの書式はテンプレートのものを引き継ぐ。
     * 数値は数値、日付は日付、null は空欄、その他は文字列（toString）として書く。
     * @param col 列（1 始まり）
     * @param row 行（1 始まり）
     * @param value 値
     */
    public void setValue(int col, int row, Object value)
    {
        WritableSheet sheet = getTargetSheet();
        int c = col - 1;
        int r = row - 1;
        // The existing cell's format is read before the cell is replaced, so the new value keeps
        // the template's look. It can be null where the template cell has no format, which is why
        // every branch below handles null.
        CellFormat format = sheet.getWritableCell(c, r).getCellFormat();
        WritableCell cell;
        try
        {
            if (value == null)
            {
                cell = (format == null) ? new Blank(c, r) : new Blank(c, r, format);
            }
            else if (value instanceof Number)
            {
                // Every Number becomes a double, so long values beyond 2^53 cannot be stored
                // exactly.
                double d = ((Number) value).doubleValue();
                cell = (format == null) ? new jxl.write.Number(c, r, d) : new jxl.write.Number(c, r, d, format);
            }
            else if (value instanceof Date)
            {
                // Dates always go through getDateFormat, even without a template format, so a date
                // never shows as a bare serial number.
                cell = new DateTime(c, r, (Date) value, getDateFormat(format));
            }
            else if (value instanceof Boolean)
            {
                boolean b = ((Boolean) value).booleanValue();
                cell = (format == null) ? new jxl.write.Boolean(c, r, b) : new jxl.write.Boolean(c, r, b, format);
            }
            else
            {
                String s = value.toString();
                cell = (format == null) ? new Label(c, r, s) : new Label(c, r, s, format);
            }
            // addCell replaces whatever cell was at that position.
            sheet.addCell(cell);
        }
        catch (WriteException e)
        {
            throw new IllegalStateException("セルに書き込めません: (" + col + ", " + row + ")", e);
        }
    }

    /**
     * 行の直下に、その行の複製（書式・内容・高さ）を挿入する。
     * @param row 複製する行（1 始まり）
     * @param count 挿入する行数（0 以下なら何もしない）
     */
    public void insertRow(int row, int count)
    {
        WritableSheet sheet = getTargetSheet();
        int src = row - 1;
        // Each pass inserts directly under the source row and pushes earlier copies down. The
        // copies are identical, so the order does not matter: row=5, count=3 leaves copies at rows
        // 6 to 8.
        for (int i = 0; i < count; i++)
        {
            // 0 始まりの row は元の行の直下
            sheet.insertRow(row);
            try
            {
                for (int c = 0; c < sheet.getColumns(); c++)
                {
                    WritableCell cell = sheet.getWritableCell(c, src);
                    // Only cells that carry a format are copied; blank, unformatted cells are left
                    // empty.
                    if (cell.getCellFormat() != null)
                    {
                        sheet.addCell(cell.copyTo(c, row));
                    }
                }
                // The source row's height is applied to the copy, so the inserted rows match the
                // template row.
                sheet.setRowView(row, sheet.getRowView(src));
            }
            catch (WriteException e)
            {
                throw new IllegalStateException("行を挿入できません: " + row, e);
            }
        }
    }

    /**
     * 列の右に、その列の複製（書式・内容・幅）を挿入する。
     * @param col 複製する列（1 始まり）
     * @param count 挿入する列数（0 以下なら何もしない）
     */
    public void insertColumn(int col, int count)
    {
        WritableSheet sheet = getTargetSheet();
        int src = col - 1;
        for (int i = 0; i < count; i++)
        {
            // 0 始まりの col は元の列の右隣
            sheet.insertColumn(col);
            try
            {
                for (int r = 0; r < sheet.getRows(); r++)
                {
                    WritableCell cell = sheet.getWritableCell(src, r);
                    if (cell.getCellFormat() != null)
                    {
                        sheet.addCell(cell.copyTo(col, r));
                    }
                }
            }
            catch (WriteException e)
            {
                throw new IllegalStateException("列を挿入できません: " + col, e);
            }
            // The width is copied after the cells, once per inserted column.
            sheet.setColumnView(col, sheet.getColumnView(src));
        }
    }

    /**
     * 行を削除する（下の行が上に詰まる）。
     * @param row 行（1 始まり）
     */
    public void removeRow(int row)
    {
        getTargetSheet().removeRow(row - 1);
    }

    /**
     * 列を削除する（右の列が左に詰まる）。
     * @param col 列（1 始まり）
     */
    public void removeColumn(int col)
    {
        getTargetSheet().removeColumn(col - 1);
    }

    /**
     * セルを結合する。
     * @param col1 左端の列（1 始まり）
     * @param row1 上端の行（1 始まり）
     * @param col2 右端の列（1 始まり）
     * @param row2 下端の行（1 始まり）
     */
    public void mergeCells(int col1, int row1, int col2, int row2)
    {
        try
        {
            getTargetSheet().mergeCells(col1 - 1, row1 - 1, col2 - 1, row2 - 1);
        }
        catch (WriteException e)
        {
            throw new IllegalStateException("セルを結合できません: (" + col1 + ", " + row1 + ")-(" + col2 + ", " + row2 + ")", e);
        }
    }

    /**
     * 出力フォルダに保存して開く（開けない環境ではパスをログに残すだけ）。
     */
    public void openWorkbook()
    {
        // Loads the template if nothing was written yet, so that workbook and template are not
        // null below.
        getTargetSheet();
        File dir = new File(SystemInfo.getProperty("report.dir", System.getProperty("java.io.tmpdir")));
        // The timestamp goes down to milliseconds, so repeated outputs of the same report get
        // separate files.
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".xls");
        try
        {
            // write must come before close, and the buffer holds the complete file only after
            // close, so the bytes are taken last.
            workbook.write();
            workbook.close();
            template.close();
            dir.mkdirs();
            Files.write(file.toPath(), buffer.toByteArray());
        }
        catch (IOException | WriteException e)
        {
            throw new IllegalStateException("Excelファイルを保存できません: " + file.getAbsolutePath(), e);
        }
        SystemInfo.getLogger().info("Excelファイルを出力しました: " + file.getAbsolutePath());

        // In headless or unsupported environments the file is still saved and its path logged. A
        // failure to open is only logged as a warning.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
        {
            try
            {
                Desktop.getDesktop().open(file);
            }
            catch (Exception e)
            {
                SystemInfo.getLogger().log(Level.WARNING, "Excelファイルを開けません: " + file.getAbsolutePath(), e);
            }
        }
    }

    /**
     * 日付を書くセルの書式。テンプレートのセルが日付形式ならそのまま、
     * そうでなければ同じ見た目で表示形式だけ日付にしたもの。
     */
    private CellFormat getDateFormat(CellFormat base) throws WriteException
    {
        // A format counts as a date if either its XF record or its number format record says so.
        if ((base instanceof XFRecord && ((XFRecord) base).isDate())
                || (base != null && base.getFormat() instanceof FormatRecord && ((FormatRecord) base.getFormat()).isDate()))
        {
            return base;
        }
        // The cache gives all cells sharing one template format a single date format, so formats
        // are not created cell by cell. HashMap accepts the null key used for cells without a
        // format.
        WritableCellFormat format = dateFormats.get(base);
        if (format == null)
        {
            if (base == null)
            {
                format = new WritableCellFormat(new DateFormat(DATE_FORMAT));
            }
            else
            {
                // Only the font, alignment, wrapping, background and the four borders are carried
                // over from the template format.
                format = new WritableCellFormat(new WritableFont(base.getFont()), new DateFormat(DATE_FORMAT));
                format.setAlignment(base.getAlignment());
                format.setVerticalAlignment(base.getVerticalAlignment());
                format.setWrap(base.getWrap());
                format.setBackground(base.getBackgroundColour(), base.getPattern());
                for (Border border : new Border[] { Border.LEFT, Border.RIGHT, Border.TOP, Border.BOTTOM })
                {
                    format.setBorder(border, base.getBorderLine(border), base.getBorderColour(border));
                }
            }
            dateFormats.put(base, format);
        }
        return format;
    }
}
