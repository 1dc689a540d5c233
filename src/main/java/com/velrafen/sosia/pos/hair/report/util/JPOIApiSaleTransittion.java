/*
 * Fills the first sheet of an Excel .xls template through Apache POI, then saves it under a
 * timestamped name and opens it on the desktop. The workbook comes from setTemplateFile or, on
 * first use, from getSheet, which loads "/reports/" + name + ".xls". getCell turns the 1-based,
 * column-first coordinates into POI's 0-based row and cell indexes and creates missing rows and
 * cells. openWorkbook writes the workbook and then closes it, so it comes last.
 */
package com.velrafen.sosia.pos.hair.report.util;

import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 売上構成分析の Excel(.xls)テンプレートに値を書き込んで出力する（Apache POI）。
 * <p>
 * 列・行の番号は JExcelApi と同じく 1 始まり・列が先（A1 セルが (1, 1)）。書き込みは先頭のシート。
 * テンプレートの数式は setFormularActive で開いたときに再計算させる。
 */
public class JPOIApiSaleTransittion
{
    /** 帳票名（出力ファイル名） */
    private final String name;

    /** 書き込み先 */
    private HSSFWorkbook workbook;

    /**
     * @param name 帳票名（出力ファイル名）
     */
    public JPOIApiSaleTransittion(String name)
    {
        this.name = name;
    }

    /**
     * テンプレートを指定して開く。
     * @param templateFile クラスパス上のテンプレート（例："/reports/売上構成分析New.xls"）
     */
    public void setTemplateFile(String templateFile)
    {
        // getResourceAsStream returns null rather than throwing when the resource is missing, so
        // this check turns that case into an unchecked error that names the template.
        InputStream in = JPOIApiSaleTransittion.class.getResourceAsStream(templateFile);
        if (in == null)
        {
            throw new IllegalStateException("テンプレートがありません: " + templateFile);
        }
        try (InputStream is = in)
        {
            workbook = new HSSFWorkbook(is);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("テンプレートを読めません: " + templateFile, e);
        }
    }

    private HSSFSheet getSheet()
    {
        if (workbook == null)
        {
            setTemplateFile("/reports/" + name + ".xls");
        }
        return workbook.getSheetAt(0);
    }

    /**
     * セル（無ければ作る）。
     */
    public HSSFCell getCell(int col, int row)
    {
        HSSFSheet sheet = getSheet();
        // Example: getCell(3, 5) reads row index 4 and cell index 2, which is cell C5.
        HSSFRow r = sheet.getRow(row - 1);
        if (r == null)
        {
            r = sheet.createRow(row - 1);
        }
        HSSFCell c = r.getCell(col - 1);
        if (c == null)
        {
            c = r.createCell(col - 1);
        }
        return c;
    }

    /**
     * 値を書く。数値は数値セル、日付は日付、null は空白、それ以外は文字列。
     */
    public void setCellValue(int col, int row, Object value)
    {
        // Any Number is stored as a double, so Integer 1200 becomes 1200.0. A Date is stored as an
        // Excel date serial, and how it looks depends on the template cell's style.
        HSSFCell c = getCell(col, row);
        if (value == null)
        {
            c.setBlank();
        }
        else if (value instanceof Number)
        {
            c.setCellValue(((Number) value).doubleValue());
        }
        else if (value instanceof Date)
        {
            c.setCellValue((Date) value);
        }
        else
        {
            c.setCellValue(value.toString());
        }
    }

    /**
     * セルの書式と内容（数式は参照をずらさずにそのまま）を複写する。
     */
    public void copyCell(HSSFCell from, HSSFCell to)
    {
        // The style object is shared, not cloned. A formula is copied as its text, so its
        // references still point at the source cells. Blank, error and any other cell types end up
        // blank.
        to.setCellStyle(from.getCellStyle());
        switch (from.getCellType())
        {
            case FORMULA:
                to.setCellFormula(from.getCellFormula());
                break;
            case NUMERIC:
                to.setCellValue(from.getNumericCellValue());
                break;
            case STRING:
                to.setCellValue(from.getStringCellValue());
                break;
            case BOOLEAN:
                to.setCellValue(from.getBooleanCellValue());
                break;
            default:
                to.setBlank();
                break;
        }
    }

    /**
     * 開いたときに数式を再計算させる。
     */
    public void setFormularActive()
    {
        getSheet().setForceFormulaRecalculation(true);
    }

    /**
     * 出力フォルダ（設定 report.dir）に 名前_日時.xls として保存し、開く。
     */
    public void openWorkbook()
    {
        getSheet();
        // The folder comes from the report.dir setting, or else the JVM temp folder. The
        // millisecond stamp keeps repeated outputs of one report from overwriting each other.
        File dir = new File(SystemInfo.getProperty("report.dir", System.getProperty("java.io.tmpdir")));
        File file = new File(dir, name + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".xls");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            workbook.write(out);
            workbook.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Excelファイルを保存できません: " + file.getAbsolutePath(), e);
        }
        SystemInfo.getLogger().info("Excelファイルを出力しました: " + file.getAbsolutePath());

        // Opening is best effort. Without desktop open support the file is only saved and logged,
        // and a failure to open is logged as a warning instead of thrown.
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
}
