/*
 * Models one mst_supplier row with contact details, a four-part address and payment terms, filled
 * by setData and shown by name in a combo box. Two lookups check it against the table:
 * existsSameSupplierNo looks for another active supplier with the same number, and isExists checks
 * whether this id is still active. Both close their statement in a finally block.
 */
package com.velrafen.sosia.pos.master.commodity;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 仕入先マスタ（mst_supplier の1行）。コンボボックスでは仕入先名を表示する。
 */
public class MstSupplier
{
    /**
     * Null for a supplier not yet saved, such as the blank entry MstSuppliers can put first.
     */
    private Integer supplierID = null;
    private Integer supplierNo = null;
    private String supplierName = "";
    private Integer purchaseDivision = 0;
    private String postalCode = "";
    /**
     * Always four parts; the array is final and only its entries change, and an index outside 0 to
     * 3 throws ArrayIndexOutOfBoundsException in getAddress and setAddress.
     */
    private final String[] address = {"", "", "", ""};
    private String phoneNumber = "";
    private String faxNumber = "";
    private String mailAddress = "";
    private String supplierStaff = "";
    /**
     * These three payment-term fields start as null and setData reads them with getObject and a
     * cast, so each column must come back as an Integer or null.
     */
    private Integer cutoffDay = null;
    private Integer paymentClass = null;
    private Integer paymentDay = null;

    public Integer getSupplierID()
    {
        return supplierID;
    }

    public void setSupplierID(Integer supplierID)
    {
        this.supplierID = supplierID;
    }

    public Integer getSupplierNo()
    {
        return supplierNo;
    }

    public void setSupplierNo(int supplierNo)
    {
        this.supplierNo = supplierNo;
    }

    /** 仕入先No.の文字列（なしは空） */
    public String getSupplierNoString()
    {
        return supplierNo == null ? "" : supplierNo.toString();
    }

    public String getSupplierName()
    {
        return supplierName;
    }

    public void setSupplierName(String supplierName)
    {
        this.supplierName = supplierName;
    }

    /** 仕入区分（0: 掛仕入、1: 現金仕入） */
    public Integer getPurchaseDivision()
    {
        return purchaseDivision;
    }

    public void setPurchaseDivision(Integer purchaseDivision)
    {
        this.purchaseDivision = purchaseDivision;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    /** 住所（0: 都道府県、1: 市区町村、2: 町域・番地、3: マンション名等） */
    public String getAddress(int index)
    {
        return address[index];
    }

    public void setAddress(int index, String value)
    {
        address[index] = value;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getFaxNumber()
    {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber)
    {
        this.faxNumber = faxNumber;
    }

    public String getMailAddress()
    {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress)
    {
        this.mailAddress = mailAddress;
    }

    public String getSupplierStaff()
    {
        return supplierStaff;
    }

    public void setSupplierStaff(String supplierStaff)
    {
        this.supplierStaff = supplierStaff;
    }

    /** 支払サイトの締め日 */
    public Integer getCutoffDay()
    {
        return cutoffDay;
    }

    public void setCutoffDay(Integer cutoffDay)
    {
        this.cutoffDay = cutoffDay;
    }

    /** 支払サイトの支払月（1: 当月、2: 翌月、3: 翌々月） */
    public Integer getPaymentClass()
    {
        return paymentClass;
    }

    /**
     * Takes an int, so this setter cannot put the field back to null.
     */
    public void setPaymentClass(int paymentClass)
    {
        this.paymentClass = paymentClass;
    }

    /** 支払サイトの支払日 */
    public Integer getPaymentDay()
    {
        return paymentDay;
    }

    public void setPaymentDay(Integer paymentDay)
    {
        this.paymentDay = paymentDay;
    }

    /**
     * mst_supplier の1行を設定する
     */
    public void setData(ResultSetWrapper rs) throws SQLException
    {
        supplierID = rs.getInt("supplier_id");
        supplierNo = rs.getInt("supplier_no");
        supplierName = rs.getString("supplier_name");
        purchaseDivision = rs.getInt("purchase_division");
        postalCode = rs.getString("postal_code");
        // Column names are built from the index, so entry 0 comes from address1 and entry 3 from
        // address4.
        for (int i = 0; i < address.length; i++)
            address[i] = rs.getString("address" + (i + 1));
        phoneNumber = rs.getString("phone_number");
        faxNumber = rs.getString("fax_number");
        mailAddress = rs.getString("mail_address");
        supplierStaff = rs.getString("supplier_staff");
        cutoffDay = (Integer)rs.getObject("cutoff_day");
        paymentClass = (Integer)rs.getObject("payment_class");
        paymentDay = (Integer)rs.getObject("payment_day");
    }

    /**
     * 同じ仕入先No.の仕入先（この仕入先以外で削除されていないもの）があるかどうか
     */
    public boolean existsSameSupplierNo(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "select 1 from mst_supplier where supplier_no = ? and delete_date is null and supplier_id <> ?");
        try
        {
            ps.setObject(1, supplierNo);
            // A supplier with no id yet compares against -1, so the check covers every active row
            // whose id is not -1.
            ps.setInt(2, supplierID == null ? -1 : supplierID);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            // Only whether a first row exists matters; one match is enough.
            boolean exists = rs.next();
            rs.close();
            return exists;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * この仕入先IDの仕入先（削除されていないもの）があるかどうか
     */
    public boolean isExists(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "select 1 from mst_supplier where supplier_id = ? and delete_date is null");
        try
        {
            // A null id binds as SQL NULL, matches no row and gives false.
            ps.setObject(1, supplierID, java.sql.Types.INTEGER);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            boolean exists = rs.next();
            rs.close();
            return exists;
        }
        finally
        {
            ps.close();
        }
    }

    @Override
    public String toString()
    {
        // A null name shows as an empty string.
        return supplierName == null ? "" : supplierName;
    }
}
