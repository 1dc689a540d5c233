/*
 * Produces the stocktake sheet for one shop and an optional supplier. viewInventoryReport
 * configures a SearchInventry with the set conditions, finds the stocktake dated on the period end
 * to supply counted stock, and turns each row into eleven values in HEADERS order. Those rows go
 * either into an Excel template or into a landscape A4 PDF written to a report directory and
 * opened when the desktop allows. The date range has no default and is dereferenced, so
 * setDateRange must be called before viewInventoryReport.
 */
package com.velrafen.sosia.pos.hair.product.logic;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.velrafen.sosia.pos.hair.product.InventryData;
import com.velrafen.sosia.pos.hair.product.SearchInventry;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

/**
 * 棚卸表：店舗・仕入先・期間・区分（1: 店販、2: 業務）の棚卸を、原価を税込（1）か税抜（2）で PDF か Excel に出力する
 */
public class PrintInventoryLogic
{
    /** 出力形式 */
    public static final int PDF = 1, EXCEL = 2;

    private static final String NAME = "棚卸表";
    /**
     * Eleven headers, one per value returned by toRow and in the same order; the PDF column widths
     * also have eleven entries.
     */
    private static final String[] HEADERS = {"分類", "商品名", "原価", "期首", "入庫数", "出庫数", "帳簿在庫",
            "実在庫", "過不足数", "在庫金額", "過不足金額"};

    private final MstShop shop;
    private final MstSupplier supplier;
    private Date fromDate = null;
    private Date toDate = null;
    /**
     * Defaults are division 1 with cost tax-included (taxCondition 1), and PDF output.
     */
    private int inventory = 1;
    private int taxCondition = 1;
    private int fileType = PDF;

    public PrintInventoryLogic(MstShop shop, MstSupplier supplier)
    {
        this.shop = shop;
        this.supplier = supplier;
    }

    /**
     * 期間（終了日、開始日の順）
     */
    public void setDateRange(Date toDate, Date fromDate)
    {
        this.toDate = toDate;
        this.fromDate = fromDate;
    }

    /** 区分（1: 店販、2: 業務） */
    public void setInventory(int inventory)
    {
        this.inventory = inventory;
    }

    /** 原価（1: 税込、2: 税抜） */
    public void setTaxCondition(int taxCondition)
    {
        this.taxCondition = taxCondition;
    }

    /** 出力形式（1: PDF、2: Excel） */
    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    /**
     * 棚卸表を出力する
     * @return 0: 出力した、1: データがない、2: エラー
     */
    public int viewInventoryReport()
    {
        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            SearchInventry si = new SearchInventry();
            si.setShop(shop);
            si.setSupplierID(supplier == null ? null : supplier.getSupplierID());
            si.setUseDivision(inventory);
            si.setFromDate(fromDate);
            si.setToDate(toDate);
            // The stocktake ID is looked up before load because load binds it as the source of
            // counted stock; with no stocktake on the end date every counted value is null.
            si.setInventoryID(getInventoryID(con));
            si.load(con);
            // An empty result returns 1 before any file is created.
            if (si.isEmpty())
                return 1;
            List<Object[]> rows = new ArrayList<Object[]>();
            for (InventryData id : si)
                rows.add(toRow(id));
            if (fileType == EXCEL)
                writeExcel(rows);
            else
                writePdf(rows);
            return 0;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            return 2;
        }
    }

    /** 期間の終了日の棚卸ID（なければ null） */
    private Integer getInventoryID(ConnectionWrapper con) throws Exception
    {
        PreparedStatement ps = con.prepareStatement("select inventory_id from data_inventory where shop_id = ?"
                + " and inventory_division = ? and inventory_date = ? and delete_date is null order by inventory_id desc");
        try
        {
            ps.setInt(1, shop.getShopID());
            ps.setInt(2, inventory);
            ps.setDate(3, new java.sql.Date(toDate.getTime()));
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            try
            {
                Integer id = rs.next() ? rs.getInt("inventory_id") : null;
                return id;
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            ps.close();
        }
    }

    private Object[] toRow(InventryData id)
    {
        // taxCondition 1 picks the tax-included cost; any other value picks tax-excluded.
        long cost = taxCondition == 1 ? id.getCostPriceTaxIn() : id.getCostPriceTaxEx();
        // Book stock is opening plus received plus attached minus shipped. For example 10 + 5 + 1
        // − 4 = 12.
        int book = id.getKisyuNum() + id.getNyukoNum() + id.getNyukoAttachNum() - id.getSyukoNum();
        Integer real = id.getJitsuZaiko();
        // An uncounted item counts as 0 for the difference, so with book stock 12 it shows −12
        // while its stock value stays blank.
        int diff = (real == null ? 0 : real) - book;
        // The received column shows received plus attached. real * cost and diff * cost widen to
        // long: with 12 counted, cost 150 and a difference of −2, the amounts are 1800 and −300.
        return new Object[] {id.getItemClassName(), id.getItemName(), cost, id.getKisyuNum(),
                id.getNyukoNum() + id.getNyukoAttachNum(), id.getSyukoNum(), book, real, diff,
                real == null ? null : real * cost, diff * cost};
    }

    private String[] getConditions()
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        return new String[] {"店舗：" + shop.getShopName(), "仕入先：" + (supplier == null ? "" : supplier.getSupplierName()),
                "期間：" + f.format(fromDate) + "～" + f.format(toDate),
                "区分：" + (inventory == 1 ? "店販" : "業務") + "　原価：" + (taxCondition == 1 ? "税込" : "税抜")};
    }

    /**
     * テンプレート /reports/棚卸表.xls：(1,3)～(1,6) 条件、見出し 8行目、データ 9行目（11列）
     */
    private void writeExcel(List<Object[]> rows)
    {
        JExcelApi jx = new JExcelApi(NAME);
        String[] conditions = getConditions();
        for (int i = 0; i < conditions.length; i++)
            jx.setValue(1, 3 + i, conditions[i]);
        // One template data row sits at row 9, so only rows.size() − 1 more are inserted: one
        // product needs none, five products ask for four.
        if (rows.size() > 1)
            jx.insertRow(9, rows.size() - 1);
        for (int r = 0; r < rows.size(); r++)
        {
            Object[] row = rows.get(r);
            for (int c = 0; c < row.length; c++)
                jx.setValue(c + 1, 9 + r, row[c]);
        }
        jx.openWorkbook();
    }

    private void writePdf(List<Object[]> rows) throws Exception
    {
        // Uses the JVM temp directory when report.dir is not set; mkdirs does nothing if the
        // directory already exists.
        File dir = new File(SystemInfo.getProperty("report.dir", System.getProperty("java.io.tmpdir")));
        dir.mkdirs();
        // A timestamp to the millisecond in the file name keeps repeated reports from overwriting
        // each other.
        File file = new File(dir, NAME + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".pdf");
        Font font = new Font(getBaseFont(), 8);
        // Landscape A4 with 20-point margins on every side.
        Document doc = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // The writer must be attached before open; closing the document writes it out, and
            // try-with-resources then closes the stream.
            PdfWriter.getInstance(doc, out);
            doc.open();
            // The 14-point title uses the same base font as the 8-point body text.
            doc.add(new Paragraph(NAME, new Font(font.getBaseFont(), 14)));
            for (String condition : getConditions())
                doc.add(new Paragraph(condition, font));
            PdfPTable table = new PdfPTable(HEADERS.length);
            table.setWidthPercentage(100);
            table.setSpacingBefore(8);
            // Relative widths for the eleven columns, wider for class, product name and the two
            // amounts.
            table.setWidths(new float[] {3, 5, 2, 2, 2, 2, 2, 2, 2, 3, 3});
            for (String h : HEADERS)
                table.addCell(new PdfPCell(new Phrase(h, font)));
            for (Object[] row : rows)
            {
                for (Object v : row)
                {
                    // A null value, such as the stock value of an uncounted item, prints as an
                    // empty cell; numbers are right-aligned.
                    PdfPCell cell = new PdfPCell(new Phrase(v == null ? "" : String.valueOf(v), font));
                    if (v instanceof Number)
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell);
                }
            }
            doc.add(table);
            doc.close();
        }
        SystemInfo.getLogger().info("PDFファイルを出力しました: " + file.getAbsolutePath());
        // Opening the file is optional: an unsupported desktop skips it, and a failure to open
        // only logs a warning after the PDF already exists.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
        {
            try
            {
                Desktop.getDesktop().open(file);
            }
            catch (Exception e)
            {
                SystemInfo.getLogger().log(Level.WARNING, "PDFファイルを開けません: " + file.getAbsolutePath(), e);
            }
        }
    }

    /**
     * 日本語の書ける字体（設定 pdf.font のファイル）。なければ Helvetica
     */
    private static BaseFont getBaseFont() throws Exception
    {
        // The built-in path is used only when pdf.font is not set, and only if a file exists
        // there.
        String path = SystemInfo.getProperty("pdf.font", "/usr/share/fonts/opentype/ipaexfont-gothic/ipaexg.ttf");
        // An embedded Identity-H font can hold Japanese text; the fallback is a built-in font with
        // WinAnsi encoding, which covers Western characters only.
        if (new File(path).isFile())
            return BaseFont.createFont(path, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
    }
}
