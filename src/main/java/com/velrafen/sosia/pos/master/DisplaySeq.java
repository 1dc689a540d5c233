/*
 * Keeps a display_seq column numbered without gaps within a scope when a row is inserted, moved or
 * removed. place first closes the gap at a moved row's old position, then finds the highest
 * sequence among the other rows, clamps the requested position, and shifts rows at or after that
 * position up by one. close only closes a gap. All statements run on the caller's connection with
 * no begin or commit here.
 */
package com.velrafen.sosia.pos.master;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 表示順（display_seq）の付け替え。
 * 表示順は 1 から連番で、同じ範囲（where の条件）の中で挿入位置より後ろの行を 1 つずつずらす。
 * where は「delete_date is null and item_class_id = ?」のような条件で、? は 1 つまで（値は scope）。
 */
public final class DisplaySeq
{
    private DisplaySeq()
    {
    }

    /**
     * 行を置く位置を決め、他の行の表示順をずらす。
     * @param table テーブル名
     * @param idColumn ID列
     * @param id 行のID（新規は null）
     * @param where 範囲の条件
     * @param scope 条件の ? の値（? がなければ null）
     * @param displaySeq 挿入位置（-1 または末尾より後なら末尾）
     * @param lastSeq 更新前の表示順（新規は -1）
     * @return 行に登録する表示順
     */
    public static int place(ConnectionWrapper con, String table, String idColumn, Integer id,
            String where, Object scope, int displaySeq, Integer lastSeq) throws SQLException
    {
        // New rows pass -1 to the "id <> ?" filter, so that filter excludes only a row whose ID is
        // -1.
        int self = id == null ? -1 : id;
        String others = " where " + idColumn + " <> ? and " + where;
        // This step is skipped for new rows, whose lastSeq is -1.
        if (id != null && lastSeq != null && 0 <= lastSeq)
        {
            // 元の位置を詰める
            update(con, "update " + table + " set display_seq = display_seq - 1" + others + " and display_seq > ?",
                    self, scope, lastSeq);
        }
        int max = 0;
        PreparedStatement ps = con.prepareStatement("select coalesce(max(display_seq), 0) as max_seq from " + table + others);
        try
        {
            bind(ps, self, scope, null);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            try
            {
                if (rs.next())
                    max = rs.getInt("max_seq");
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
        // Example: others are A1, X2, B3, C4 and X moves to 4. Closing the gap makes B 2 and C 3,
        // max is 3, so 4 becomes max + 1 and nothing shifts. Moving X to 1 instead shifts A and B
        // to 2 and 3. A request of 0 or -1 also appends at the end.
        if (displaySeq <= 0 || max < displaySeq)
            displaySeq = max + 1;
        update(con, "update " + table + " set display_seq = display_seq + 1" + others + " and display_seq >= ?",
                self, scope, displaySeq);
        return displaySeq;
    }

    /**
     * 取り除いた行の後ろの表示順を詰める
     */
    public static void close(ConnectionWrapper con, String table, String idColumn, Integer id,
            String where, Object scope, Integer displaySeq) throws SQLException
    {
        if (displaySeq == null)
            return;
        // The removed row is excluded by its ID; a null ID passes -1.
        update(con, "update " + table + " set display_seq = display_seq - 1 where " + idColumn + " <> ? and "
                + where + " and display_seq > ?", id == null ? -1 : id, scope, displaySeq);
    }

    private static void update(ConnectionWrapper con, String sql, int self, Object scope, int seq) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(sql);
        try
        {
            bind(ps, self, scope, seq);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    private static void bind(PreparedStatement ps, int self, Object scope, Integer seq) throws SQLException
    {
        // Binds parameters in SQL order: the ID, then scope only when it is not null, then the
        // sequence. If the where clause has no ?, scope must be null.
        int i = 1;
        ps.setInt(i++, self);
        if (scope != null)
            ps.setObject(i++, scope);
        if (seq != null)
            ps.setInt(i, seq);
    }
}
