/*
 * Specializes the supplier-item manager for one fixed supplier. Passing it to the parent as the
 * only supplier limits the selected lists to that supplier's rows, and newItem makes every row a
 * MstPurchase. The move methods forward to the parent, and regist writes through the parent's
 * register inside one transaction.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.master.commodity.MstPurchase;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.commodity.MstSupplierItem;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import java.sql.SQLException;
import java.util.logging.Level;

/**
 * 1つの仕入先の仕入商品（取扱商品と仕入価格）を商品分類ごとに管理する。
 * 選択リストはこの仕入先の分だけで、リストの要素は MstPurchase。
 */
public class MstPurchaseManager extends MstSupplierItemManager
{
    private final MstSupplier supplier;

    public MstPurchaseManager(MstSupplier supplier)
    {
        super(supplier);
        this.supplier = supplier;
    }

    @Override
    protected MstSupplierItem newItem()
    {
        return new MstPurchase();
    }

    public MstSupplier getSupplier()
    {
        return supplier;
    }

    public void movePurchase(boolean isSelect, Integer classIndex, int row)
    {
        moveSupplierItem(isSelect, classIndex, row);
    }

    public void moveAllPurchase(boolean isSelect, Integer classIndex)
    {
        moveAllSupplierItem(isSelect, classIndex);
    }

    /**
     * 仕入商品を1つのトランザクションで登録し直す
     */
    public boolean regist()
    {
        ConnectionWrapper con = SystemInfo.getConnection();
        try
        {
            // register deletes this supplier's rows before inserting, so the commit comes only
            // after every insert succeeds. A false result or any SQL error rolls back and makes
            // regist return false.
            con.begin();
            if (register(con))
            {
                con.commit();
                return true;
            }
            con.rollback();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            try
            {
                con.rollback();
            }
            catch (SQLException e2)
            {
                SystemInfo.getLogger().log(Level.SEVERE, e2.getLocalizedMessage(), e2);
            }
        }
        return false;
    }
}
