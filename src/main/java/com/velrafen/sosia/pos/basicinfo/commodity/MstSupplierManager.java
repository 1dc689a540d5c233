/*
 * Loads the undeleted suppliers into a list and tracks one supplier being edited. lookupSupplier
 * and checkSupplierNo search only that loaded list, so they reflect the last load. register
 * inserts or updates the edited supplier on a connection supplied by the caller and stores the
 * returned ID back into it. delete stamps delete_date on it.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 仕入先マスタ（mst_supplier）の一覧と、画面で編集中の仕入先を管理する
 */
public class MstSupplierManager
{
    /** 削除されていない仕入先（仕入先No.順） */
    private final ArrayList<MstSupplier> suppliers = new ArrayList<MstSupplier>();
    /** 編集中の仕入先 */
    private MstSupplier currentSupplier = new MstSupplier();

    public MstSupplier getCurrentSupplier()
    {
        return currentSupplier;
    }

    public void setCurrentSupplier(MstSupplier currentSupplier)
    {
        this.currentSupplier = currentSupplier;
    }

    /** 読み込んだ仕入先の一覧 */
    public ArrayList<MstSupplier> getSuppliers()
    {
        return suppliers;
    }

    /**
     * 削除されていない仕入先を読み込む
     */
    public void load()
    {
        suppliers.clear();
        try
        {
            // Ordered by supplier number, with the ID breaking ties.
            ResultSetWrapper rs = new ResultSetWrapper(SystemInfo.getConnection().prepareStatement(
                    "select * from mst_supplier where delete_date is null order by supplier_no, supplier_id").executeQuery());
            while (rs.next())
            {
                MstSupplier ms = new MstSupplier();
                ms.setData(rs);
                suppliers.add(ms);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 読み込んだ仕入先から仕入先No.で探す（なければ null）
     */
    public MstSupplier lookupSupplier(Integer supplierNo)
    {
        for (MstSupplier ms : suppliers)
        {
            // supplierNo must not be null, because equals is called on it. The first match in list
            // order is returned.
            if (supplierNo.equals(ms.getSupplierNo()))
                return ms;
        }
        return null;
    }

    /**
     * 編集中の仕入先の仕入先No.が、読み込んだ他の仕入先と重ならないかどうか
     */
    public boolean checkSupplierNo()
    {
        for (MstSupplier ms : suppliers)
        {
            // The edited supplier itself is skipped by its ID. Example: editing ID 5 with number
            // 10 passes if only ID 5 has number 10. A new supplier has no ID, so it fails against
            // any loaded number 10. Loaded suppliers need a non-null number and ID.
            if (ms.getSupplierNo().equals(currentSupplier.getSupplierNo())
                    && !ms.getSupplierID().equals(currentSupplier.getSupplierID()))
                return false;
        }
        return true;
    }

    /**
     * 編集中の仕入先を登録する（新規なら仕入先IDを設定する）
     */
    public boolean register(ConnectionWrapper con) throws SQLException
    {
        MstSupplier cs = currentSupplier;
        PreparedStatement ps;
        String columns = "supplier_no, supplier_name, purchase_division, postal_code, address1, address2, address3, address4,"
                + " phone_number, fax_number, mail_address, supplier_staff, cutoff_day, payment_class, payment_day";
        // No ID means a new row. Otherwise the existing row is updated only if it is not deleted.
        // Both statements return supplier_id, so a single path reads the result.
        if (cs.getSupplierID() == null)
        {
            ps = con.prepareStatement("insert into mst_supplier (" + columns + ")"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning supplier_id");
        }
        else
        {
            ps = con.prepareStatement("update mst_supplier set (" + columns + ", update_date)"
                    + " = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, current_timestamp)"
                    + " where supplier_id = ? and delete_date is null returning supplier_id");
            // The key takes parameter 16, after the fifteen column values that both statements
            // share.
            ps.setInt(16, cs.getSupplierID());
        }
        // setObject with a type stores NULL for an unset numeric field.
        ps.setObject(1, cs.getSupplierNo(), Types.INTEGER);
        ps.setString(2, cs.getSupplierName());
        ps.setObject(3, cs.getPurchaseDivision(), Types.INTEGER);
        ps.setString(4, cs.getPostalCode());
        for (int i = 0; i < 4; i++)
            ps.setString(5 + i, cs.getAddress(i));
        ps.setString(9, cs.getPhoneNumber());
        ps.setString(10, cs.getFaxNumber());
        ps.setString(11, cs.getMailAddress());
        ps.setString(12, cs.getSupplierStaff());
        ps.setObject(13, cs.getCutoffDay(), Types.INTEGER);
        ps.setObject(14, cs.getPaymentClass(), Types.INTEGER);
        ps.setObject(15, cs.getPaymentDay(), Types.INTEGER);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        // No row comes back when the update matched nothing, such as a supplier already marked
        // deleted.
        if (!rs.next())
            return false;
        // Storing the ID makes a later register call update this row instead of inserting it
        // again.
        cs.setSupplierID(rs.getInt("supplier_id"));
        return true;
    }

    /**
     * 編集中の仕入先を削除済みにする
     */
    public boolean delete()
    {
        try
        {
            PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
                    "update mst_supplier set delete_date = current_timestamp where supplier_id = ? and delete_date is null");
            ps.setObject(1, currentSupplier.getSupplierID(), Types.INTEGER);
            // A null ID matches no row, and a deleted supplier is excluded by the where clause;
            // both cases give false.
            return ps.executeUpdate() == 1;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            return false;
        }
    }
}
