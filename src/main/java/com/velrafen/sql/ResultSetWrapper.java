/*
 * Delegates every call straight to the wrapped JDBC ResultSet. It exposes cursor movement, typed
 * column reads by label or 1-based index, the NULL check and close. Only the reference is kept, so
 * the cursor position and the "last column read" that wasNull reports on live in the ResultSet
 * itself. The usual JDBC order applies: move the cursor with next, first or last before reading,
 * and call wasNull right after the read it refers to.
 */
package com.velrafen.sql;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 検索結果のラッパー（スクロール可能）
 */
public class ResultSetWrapper
{
    /** 検索結果 */
    private ResultSet rs;

    /** 検索結果を包む */
    public ResultSetWrapper(ResultSet rs)
    {
        // The reference is stored as given; a null here only shows up later, as a
        // NullPointerException on the first call.
        this.rs = rs;
    }

    /** 次の行へ移る */
    public boolean next() throws SQLException
    {
        return rs.next();
    }

    /** 先頭行へ移る */
    public boolean first() throws SQLException
    {
        // first, last and beforeFirst need a scrollable ResultSet; on a forward-only one the
        // driver throws SQLException.
        return rs.first();
    }

    /** 最終行へ移る */
    public boolean last() throws SQLException
    {
        return rs.last();
    }

    /** 先頭行の前へ戻る */
    public void beforeFirst() throws SQLException
    {
        rs.beforeFirst();
    }

    /** 現在の行番号を返す（行がなければ0） */
    public int getRow() throws SQLException
    {
        return rs.getRow();
    }

    /** 文字列を返す */
    public String getString(String columnLabel) throws SQLException
    {
        return rs.getString(columnLabel);
    }

    /** 文字列を返す */
    public String getString(int columnIndex) throws SQLException
    {
        // Column indexes follow JDBC and start at 1, not 0.
        return rs.getString(columnIndex);
    }

    /** 整数を返す（NULLは0） */
    public int getInt(String columnLabel) throws SQLException
    {
        // Because a SQL NULL reads as 0, call wasNull afterwards to tell NULL apart from a stored
        // zero.
        return rs.getInt(columnLabel);
    }

    /** 整数を返す（NULLは0） */
    public int getInt(int columnIndex) throws SQLException
    {
        return rs.getInt(columnIndex);
    }

    /** 長整数を返す（NULLは0） */
    public long getLong(String columnLabel) throws SQLException
    {
        return rs.getLong(columnLabel);
    }

    /** 実数を返す（NULLは0） */
    public double getDouble(String columnLabel) throws SQLException
    {
        return rs.getDouble(columnLabel);
    }

    /** 真偽値を返す（NULLはfalse） */
    public boolean getBoolean(String columnLabel) throws SQLException
    {
        return rs.getBoolean(columnLabel);
    }

    /** 日付を返す */
    public Date getDate(String columnLabel) throws SQLException
    {
        return rs.getDate(columnLabel);
    }

    /** 日付を返す */
    public Date getDate(int columnIndex) throws SQLException
    {
        return rs.getDate(columnIndex);
    }

    /** 日時を返す */
    public Timestamp getTimestamp(String columnLabel) throws SQLException
    {
        return rs.getTimestamp(columnLabel);
    }

    /** 値をそのまま返す（NULLはnull） */
    public Object getObject(String columnLabel) throws SQLException
    {
        return rs.getObject(columnLabel);
    }

    /** 直前に読んだ値がNULLだったかどうかを返す */
    public boolean wasNull() throws SQLException
    {
        // Refers to the column read most recently through any getter here, since they all read
        // from the same ResultSet.
        return rs.wasNull();
    }

    /** 検索結果を閉じる */
    public void close() throws SQLException
    {
        rs.close();
    }
}
