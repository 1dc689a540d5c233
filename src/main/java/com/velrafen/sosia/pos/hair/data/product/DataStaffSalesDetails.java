/*
 * The line list of one staff sales slip. It keeps a reference to its owning DataStaffSales so that
 * deleteAll can target that slip's shop and slip number in the database; the in-memory list is
 * left unchanged.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * スタッフ販売伝票の明細
 */
public class DataStaffSalesDetails extends ArrayList<DataStaffSalesDetail>
{
    private final DataStaffSales sales;

    /**
     * Package-private, so the list is created by DataStaffSales, which passes itself in.
     */
    DataStaffSalesDetails(DataStaffSales sales)
    {
        this.sales = sales;
    }

    /**
     * 伝票の明細をデータベースからすべて削除する
     * @param logical true: 削除済みにする、false: 行を消す（登録し直す前）
     */
    public void deleteAll(ConnectionWrapper con, boolean logical) throws SQLException
    {
        // The logical form skips lines that are already marked, keeping their first delete time.
        // The physical form removes every row, marked or not, before the lines are saved again.
        PreparedStatement ps = con.prepareStatement(logical
                ? "update data_staff_sales_detail set delete_date = current_timestamp where shop_id = ? and slip_no = ? and delete_date is null"
                : "delete from data_staff_sales_detail where shop_id = ? and slip_no = ?");
        try
        {
            ps.setInt(1, sales.getShopId());
            ps.setInt(2, sales.getSlipNo());
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }
}
