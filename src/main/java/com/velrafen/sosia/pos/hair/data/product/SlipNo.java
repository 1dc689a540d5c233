/*
 * A static helper that numbers slips and slip lines by reading the current maximum in the given
 * table and adding one.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 伝票No.・明細No.の採番（伝票・明細の表の最大値 + 1）
 */
final class SlipNo
{
    private SlipNo()
    {
    }

    /**
     * 店舗の次の伝票No.（slipNo が null のとき）、または伝票の次の明細No.
     * @param table 伝票の表（data_slip_store など）。明細No.なら明細の表
     */
    static int next(ConnectionWrapper con, String table, Integer shopId, Integer slipNo) throws SQLException
    {
        // The table name is joined into the SQL text; the shown callers pass fixed table names.
        // coalesce turns no matching rows into 0, which gives 1 for the first slip or line.
        PreparedStatement ps = con.prepareStatement(slipNo == null
                ? "select coalesce(max(slip_no), 0) + 1 as no from " + table + " where shop_id = ?"
                : "select coalesce(max(slip_detail_no), 0) + 1 as no from " + table + " where shop_id = ? and slip_no = ?");
        try
        {
        ps.setInt(1, shopId);
        if (slipNo != null)
            ps.setInt(2, slipNo);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        // An aggregate query without group by always returns exactly one row, so the result of
        // next is not checked.
        rs.next();
        int no = rs.getInt("no");
        rs.close();
        return no;
        }
        finally
        {
            ps.close();
        }
    }
}
