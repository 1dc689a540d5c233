/*
 * Holds the current shop's receipt printing settings. load reads the shop's row of
 * mst_receipt_setting into fields, the setters let a screen edit them, and regist writes them back
 * as an insert-or-update keyed on shop_id. The logo and footer images take a separate path. load
 * turns the stored bytes into icons, while saving uses only the chosen file paths and the delete
 * flags, which load resets. The constructor loads at once, so a new instance reflects the shop
 * that is current at that moment.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;

/**
 * ログイン店舗のレシート設定（mst_receipt_setting）
 */
public class ReceiptSetting
{
    /** 未登録なら ""（一覧にない名前なので、画面では一覧の先頭のプリンタが選ばれたままになる） */
    private String printerName = "";
    /**
     * These icons are for display; regist never writes them, only the file path and delete flag
     * below.
     */
    private ImageIcon logoImage = null;
    /**
     * Empty means no new file was chosen; regist then leaves the stored image unless deleteLogo is
     * set.
     */
    private String logoFilePath = "";
    private boolean deleteLogo = false;
    private String message = "";
    private ImageIcon footerImage = null;
    private String footerImageFilePath = "";
    private boolean deleteFooter = false;
    private boolean printReceipt = false;
    /** 0: 80mm、1: 58mm、2: 専用伝票 */
    private int receiptSize = 0;
    private boolean printCounselingSheet = false;
    /**
     * Always four entries, mapped to the columns counseling_menu1 through counseling_menu4.
     */
    private String[] counselingMenu = {"", "", "", ""};
    private boolean printNextInfo = false;

    public ReceiptSetting()
    {
        load();
    }

    /**
     * このマシンのプリンタ
     */
    public ArrayList<PrintService> getPrintServices()
    {
        // A null flavor and null attributes ask for every print service the platform knows,
        // returned as a new modifiable list.
        return new ArrayList<PrintService>(Arrays.asList(PrintServiceLookup.lookupPrintServices(null, null)));
    }

    /**
     * ログイン店舗の設定を読み込む（未登録なら初期値）
     */
    public void load()
    {
        try (PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
                    "select * from mst_receipt_setting where shop_id = ?"))
        {
            ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            // With no row, every field keeps its current value, which after construction is the
            // default above.
            if (rs.next())
            {
                // Null text columns become "", so the loaded strings are never null.
                printerName = nvl(rs.getString("printer_name"));
                // A null image column yields a null icon rather than an empty image.
                logoImage = toImage((byte[])rs.getObject("logo_image"));
                message = nvl(rs.getString("message"));
                footerImage = toImage((byte[])rs.getObject("footer_image"));
                printReceipt = rs.getBoolean("print_receipt");
                receiptSize = rs.getInt("receipt_size");
                printCounselingSheet = rs.getBoolean("print_counseling_sheet");
                for (int i = 0; i < 4; i++)
                    counselingMenu[i] = nvl(rs.getString("counseling_menu" + (i + 1)));
                printNextInfo = rs.getBoolean("print_next_info");
            }
            rs.close();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        // Pending image choices are cleared even when the query fails, so a reload discards any
        // unsaved file or delete selection.
        logoFilePath = "";
        footerImageFilePath = "";
        deleteLogo = false;
        deleteFooter = false;
    }

    /**
     * 登録する。画像は削除の指定があれば消し、ファイルが選ばれていればその内容にし、どちらもなければ元のまま。
     */
    public boolean regist()
    {
        ConnectionWrapper con = SystemInfo.getConnection();
        try
        {
            // Files are read before the transaction begins, so an unreadable file fails with
            // IOException and nothing is written.
            byte[] logo = logoFilePath.length() == 0 ? null : Files.readAllBytes(Paths.get(logoFilePath));
            byte[] footer = footerImageFilePath.length() == 0 ? null : Files.readAllBytes(Paths.get(footerImageFilePath));
            con.begin();
            // The on conflict clause turns the insert into an update when the shop already has a
            // row. The image columns are left out, so an existing image stays unless registImage
            // changes it.
            try (PreparedStatement ps = con.prepareStatement("insert into mst_receipt_setting (shop_id, printer_name, message,"
                        + " print_receipt, receipt_size, print_counseling_sheet, counseling_menu1, counseling_menu2,"
                        + " counseling_menu3, counseling_menu4, print_next_info) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        + " on conflict (shop_id) do update set printer_name = excluded.printer_name, message = excluded.message,"
                        + " print_receipt = excluded.print_receipt, receipt_size = excluded.receipt_size,"
                        + " print_counseling_sheet = excluded.print_counseling_sheet, counseling_menu1 = excluded.counseling_menu1,"
                        + " counseling_menu2 = excluded.counseling_menu2, counseling_menu3 = excluded.counseling_menu3,"
                        + " counseling_menu4 = excluded.counseling_menu4, print_next_info = excluded.print_next_info,"
                        + " update_date = current_timestamp"))
            {
                int shopID = SystemInfo.getCurrentShop().getShopID();
                ps.setInt(1, shopID);
                ps.setString(2, printerName);
                ps.setString(3, message);
                ps.setBoolean(4, printReceipt);
                ps.setInt(5, receiptSize);
                ps.setBoolean(6, printCounselingSheet);
                for (int i = 0; i < 4; i++)
                    ps.setString(7 + i, counselingMenu[i]);
                ps.setBoolean(11, printNextInfo);
                ps.executeUpdate();
                // Images are written after the upsert, so the row exists for their update
                // statements.
                registImage(con, "logo_image", shopID, deleteLogo, logo);
                registImage(con, "footer_image", shopID, deleteFooter, footer);
                con.commit();
                return true;
            }
            catch (SQLException e)
            {
                // Rolls back the upsert and any image update, then rethrows so the outer handler
                // logs the error and returns false.
                con.rollback();
                throw e;
            }
        }
        catch (SQLException | IOException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            return false;
        }
    }

    private static void registImage(ConnectionWrapper con, String column, int shopID, boolean delete, byte[] image)
            throws SQLException
    {
        // Does nothing when the image is neither deleted nor replaced; deletion wins over a chosen
        // file and stores null.
        if (!delete && image == null)
            return;
        try (PreparedStatement ps = con.prepareStatement("update mst_receipt_setting set " + column + " = ? where shop_id = ?"))
        {
            ps.setBytes(1, delete ? null : image);
            ps.setInt(2, shopID);
            ps.executeUpdate();
        }
    }

    private static ImageIcon toImage(byte[] data)
    {
        return data == null ? null : new ImageIcon(data);
    }

    private static String nvl(String s)
    {
        return s == null ? "" : s;
    }

    public String getPrinterName()
    {
        return printerName;
    }

    public void setPrinterName(String printerName)
    {
        this.printerName = printerName;
    }

    public ImageIcon getLogoImage()
    {
        return logoImage;
    }

    public void setLogoImage(ImageIcon logoImage)
    {
        this.logoImage = logoImage;
    }

    public void setLogoFilePath(String logoFilePath)
    {
        // Null becomes "", which regist treats as no file chosen.
        this.logoFilePath = nvl(logoFilePath);
    }

    public void setDeleteLogo(boolean deleteLogo)
    {
        this.deleteLogo = deleteLogo;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public ImageIcon getFooterImage()
    {
        return footerImage;
    }

    public void setFooterImage(ImageIcon footerImage)
    {
        this.footerImage = footerImage;
    }

    public void setFooterImageFilePath(String footerImageFilePath)
    {
        // As with the logo path, null here means no new footer image.
        this.footerImageFilePath = nvl(footerImageFilePath);
    }

    public void setDeleteFooter(boolean deleteFooter)
    {
        this.deleteFooter = deleteFooter;
    }

    public boolean isPrintReceipt()
    {
        return printReceipt;
    }

    public void setPrintReceipt(boolean printReceipt)
    {
        this.printReceipt = printReceipt;
    }

    public int getReceiptSize()
    {
        return receiptSize;
    }

    public void setReceiptSize(int receiptSize)
    {
        this.receiptSize = receiptSize;
    }

    public boolean isPrintCounselingSheet()
    {
        return printCounselingSheet;
    }

    public void setPrintCounselingSheet(boolean printCounselingSheet)
    {
        this.printCounselingSheet = printCounselingSheet;
    }

    public String getCounselingMenu1()
    {
        return counselingMenu[0];
    }

    public void setCounselingMenu1(String name)
    {
        counselingMenu[0] = name;
    }

    public String getCounselingMenu2()
    {
        return counselingMenu[1];
    }

    public void setCounselingMenu2(String name)
    {
        counselingMenu[1] = name;
    }

    public String getCounselingMenu3()
    {
        return counselingMenu[2];
    }

    public void setCounselingMenu3(String name)
    {
        counselingMenu[2] = name;
    }

    public String getCounselingMenu4()
    {
        return counselingMenu[3];
    }

    public void setCounselingMenu4(String name)
    {
        counselingMenu[3] = name;
    }

    public boolean isPrintNextInfo()
    {
        return printNextInfo;
    }

    public void setPrintNextInfo(boolean printNextInfo)
    {
        this.printNextInfo = printNextInfo;
    }
}
