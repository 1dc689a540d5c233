/*
 * For each item class, keeps a reference list of items the current supplier does not carry and a
 * selected list of mst_supplier_item rows. reload reads the classes, their items and the
 * supplier-item rows, then calls setSupplier, which rebuilds the reference lists as class items
 * minus those the current supplier carries. Both outer lists are indexed by class position in
 * itemClasses. The move methods shift rows between the two lists in memory, and register replaces
 * the current supplier's database rows with what the selected lists hold.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.commodity.MstSupplierItem;
import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sosia.pos.master.product.MstItemClasses;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * 仕入先の取扱商品（mst_supplier_item）を商品分類ごとに管理する。
 * 分類ごとに、参照リスト（今の仕入先が扱っていない商品）と選択リスト（仕入先の取扱商品）を持ち、
 * どちらも getItemClasses の分類と同じ順に並ぶ。選択リストには他の仕入先の取扱商品も入る。
 */
public class MstSupplierItemManager
{
    private final MstItemClasses itemClasses = new MstItemClasses();
    private final ArrayList<ArrayList<MstSupplierItem>> reference = new ArrayList<ArrayList<MstSupplierItem>>();
    private final ArrayList<ArrayList<MstSupplierItem>> selected = new ArrayList<ArrayList<MstSupplierItem>>();
    /** 選択リストをこの仕入先の分だけにするとき、その仕入先 */
    private final MstSupplier only;
    /** 今の仕入先 */
    private MstSupplier supplier = null;

    public MstSupplierItemManager()
    {
        this(null);
    }

    /**
     * @param only 選択リストに読み込む仕入先（null なら全仕入先）
     */
    protected MstSupplierItemManager(MstSupplier only)
    {
        this.only = only;
        // The fixed supplier also starts as the current one, so reload builds the reference lists
        // against it.
        this.supplier = only;
        reload();
    }

    /** 取扱商品1件を作る（仕入商品登録は MstPurchase） */
    protected MstSupplierItem newItem()
    {
        return new MstSupplierItem();
    }

    public ArrayList<MstItemClass> getItemClasses()
    {
        return itemClasses;
    }

    public ArrayList<ArrayList<MstSupplierItem>> getReference()
    {
        return reference;
    }

    public ArrayList<ArrayList<MstSupplierItem>> getSelected()
    {
        return selected;
    }

    /**
     * 分類・商品・取扱商品を読み込み直す
     */
    public void reload()
    {
        // Only selected is cleared here. reference is cleared and rebuilt by the setSupplier call
        // at the end, which runs even when loading fails.
        selected.clear();
        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            itemClasses.load(con);
            // Items from all classes, keyed by item ID, so each query row can be attached to an
            // item that is already loaded.
            Map<Integer, MstItem> items = new HashMap<Integer, MstItem>();
            Map<Integer, ArrayList<MstSupplierItem>> lists = new HashMap<Integer, ArrayList<MstSupplierItem>>();
            for (MstItemClass mic : itemClasses)
            {
                mic.loadItem(con);
                for (MstItem mi : mic)
                    items.put(mi.getItemID(), mi);
                ArrayList<MstSupplierItem> list = new ArrayList<MstSupplierItem>();
                // The same list object goes into both the class-ID map and selected, so rows added
                // through the map appear at that class's position.
                lists.put(mic.getItemClassID(), list);
                selected.add(list);
            }
            PreparedStatement ps = con.prepareStatement("select msi.supplier_id, msi.item_id, msi.cost_price"
                    + " from mst_supplier_item msi join mst_supplier ms on ms.supplier_id = msi.supplier_id"
                    + " join mst_item mi on mi.item_id = msi.item_id"
                    + " where ms.delete_date is null and (cast(? as integer) is null or msi.supplier_id = ?)"
                    + " order by mi.display_seq, mi.item_id, ms.supplier_no");
            // A null ID makes the first condition true and returns the rows of every undeleted
            // supplier; otherwise only that supplier's rows are returned. Both placeholders need
            // the value, and the cast gives the null a type.
            Integer onlyID = only == null ? null : only.getSupplierID();
            ps.setObject(1, onlyID, Types.INTEGER);
            ps.setObject(2, onlyID, Types.INTEGER);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            while (rs.next())
            {
                MstItem mi = items.get(rs.getInt("item_id"));
                // Skips rows whose item was not loaded under any class.
                if (mi == null)
                    continue;
                MstSupplierItem msi = newItem();
                msi.setItem(mi);
                // A fresh supplier holding only the ID. contains later points the current
                // supplier's rows at the current supplier object.
                MstSupplier ms = new MstSupplier();
                ms.setSupplierID(rs.getInt("supplier_id"));
                msi.setSupplier(ms);
                msi.setCostPrice((Integer)rs.getObject("cost_price"));
                lists.get(mi.getItemClass().getItemClassID()).add(msi);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        setSupplier(supplier);
    }

    /**
     * 今の仕入先を設定し、参照リストを作り直す
     */
    public void setSupplier(MstSupplier ms)
    {
        supplier = ms;
        reference.clear();
        // Example: if class i has items 1, 2 and 3 and the current supplier carries item 2, the
        // reference list for class i gets new rows for 1 and 3. With no current supplier nothing
        // matches, so every item is listed.
        for (int i = 0; i < selected.size(); i++)
        {
            ArrayList<MstSupplierItem> list = new ArrayList<MstSupplierItem>();
            for (MstItem mi : itemClasses.get(i))
            {
                if (!contains(selected.get(i), mi))
                {
                    MstSupplierItem msi = newItem();
                    msi.setItem(mi);
                    list.add(msi);
                }
            }
            reference.add(list);
        }
    }

    /**
     * Matches on item ID among the current supplier's rows only, so another supplier's row for the
     * same item does not hide that item from the reference list.
     */
    private boolean contains(List<MstSupplierItem> list, MstItem mi)
    {
        for (MstSupplierItem msi : list)
        {
            if (isOf(msi, supplier) && mi.getItemID().equals(msi.getItemID()))
            {
                // 読み込んだ行は今の仕入先のオブジェクトを指すようにする
                msi.setSupplier(supplier);
                return true;
            }
        }
        return false;
    }

    /**
     * 取扱商品がその仕入先のものかどうか（同じオブジェクト、またはIDが同じ）
     */
    private static boolean isOf(MstSupplierItem msi, MstSupplier ms)
    {
        MstSupplier s = msi.getSupplier();
        // Identity is checked first, so a supplier that has no ID yet still matches its own rows.
        return ms != null && s != null
                && (s == ms || (ms.getSupplierID() != null && ms.getSupplierID().equals(s.getSupplierID())));
    }

    /**
     * 仕入先の取扱商品だけを数えた行番号を、リストの位置に変換する
     * @return 位置（ない行なら -1）
     */
    public static int convertIndex(List<MstSupplierItem> list, MstSupplier ms, int row)
    {
        // Example: for rows A (supplier 1), B (supplier 2) and C (supplier 1), with supplier 1,
        // row 0 gives 0, row 1 gives 2 and row 2 gives -1.
        int count = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (isOf(list.get(i), ms))
            {
                if (count == row)
                    return i;
                count++;
            }
        }
        return -1;
    }

    /**
     * 1件を移動する
     * @param isSelect true: 参照リストの row 行目を仕入先の取扱商品にする、false: 取扱商品の row 行目を参照リストへ戻す
     */
    public void moveSupplierItem(boolean isSelect, Integer classIndex, int row)
    {
        if (isSelect)
        {
            // Here row indexes the reference list directly. The item is appended to the end of the
            // selected list, unsorted.
            MstSupplierItem msi = reference.get(classIndex).remove(row);
            msi.setSupplier(supplier);
            selected.get(classIndex).add(msi);
        }
        else
        {
            // The selected list also holds other suppliers' rows, so row counts only the current
            // supplier's rows.
            int index = convertIndex(selected.get(classIndex), supplier, row);
            if (index < 0)
                return;
            MstSupplierItem msi = selected.get(classIndex).remove(index);
            msi.setSupplier(null);
            reference.get(classIndex).add(msi);
        }
    }

    /**
     * 分類の全件を移動する
     */
    public void moveAllSupplierItem(boolean isSelect, Integer classIndex)
    {
        int count = isSelect ? reference.get(classIndex).size() : countOf(selected.get(classIndex));
        // Moves from the last row down, so removing one row does not shift rows still to be moved.
        // Afterwards the destination is sorted by display sequence and then item ID, with nulls
        // last.
        for (int i = count - 1; 0 <= i; i--)
            moveSupplierItem(isSelect, classIndex, i);
        sort(isSelect, classIndex);
    }

    private int countOf(List<MstSupplierItem> list)
    {
        int count = 0;
        for (MstSupplierItem msi : list)
            if (isOf(msi, supplier))
                count++;
        return count;
    }

    /**
     * 移動先のリストを商品の表示順に並べる
     */
    public void sort(boolean isSelect, Integer classIndex)
    {
        (isSelect ? selected : reference).get(classIndex).sort(Comparator
                .comparing(MstSupplierItem::getDisplaySeq, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(MstSupplierItem::getItemID, Comparator.nullsLast(Comparator.naturalOrder())));
    }

    /**
     * 今の仕入先の取扱商品を登録し直す（仕入先は登録済みであること）
     */
    public boolean register(ConnectionWrapper con) throws SQLException
    {
        // Rows are keyed by the supplier's ID, so without a registered supplier this returns false
        // and does not touch the database.
        if (supplier == null || supplier.getSupplierID() == null)
            return false;
        // Replaces instead of comparing: all of this supplier's rows are deleted, then each
        // selected row of this supplier is inserted, and other suppliers' rows are skipped. A
        // caller needing all-or-nothing must wrap this in a transaction, as
        // MstPurchaseManager.regist does.
        deleteRows(con);
        PreparedStatement ps = con.prepareStatement(
                "insert into mst_supplier_item (supplier_id, item_id, cost_price) values (?, ?, ?)");
        for (ArrayList<MstSupplierItem> list : selected)
        {
            for (MstSupplierItem msi : list)
            {
                if (!isOf(msi, supplier))
                    continue;
                ps.setInt(1, supplier.getSupplierID());
                ps.setInt(2, msi.getItemID());
                // setObject with a type stores a null cost price as NULL.
                ps.setObject(3, msi.getCostPrice(), Types.INTEGER);
                ps.executeUpdate();
            }
        }
        return true;
    }

    /**
     * 今の仕入先の取扱商品を削除する
     */
    public boolean delete()
    {
        try
        {
            // Runs on the shared connection without beginning a transaction here. supplier must be
            // set and have an ID.
            deleteRows(SystemInfo.getConnection());
            return true;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            return false;
        }
    }

    private void deleteRows(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("delete from mst_supplier_item where supplier_id = ?");
        ps.setInt(1, supplier.getSupplierID());
        ps.executeUpdate();
    }
}
