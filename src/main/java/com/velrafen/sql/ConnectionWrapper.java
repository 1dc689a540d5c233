/*
 * Wraps a JDBC connection with helpers that log each SQL text at FINE level, run queries as
 * scrollable read-only result sets, and keep a transaction flag. begin switches auto-commit off.
 * commit or rollback ends the transaction and switches auto-commit back on, so each begin must be
 * followed by one of them.
 */
package com.velrafen.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

/**
 * データベース接続のラッパー
 */
public class ConnectionWrapper
{
    private static final Logger log = Logger.getLogger(ConnectionWrapper.class.getName());

    /** 接続 */
    private Connection connection;

    /** トランザクション中かどうか */
    private boolean beginTran = false;

    /** 接続を包む */
    public ConnectionWrapper(Connection connection)
    {
        this.connection = connection;
    }

    /** 検索SQLを実行し、スクロール可能な結果を返す */
    public ResultSetWrapper executeQuery(String sql) throws SQLException
    {
        log.fine(sql);
        Statement stmt = connection.createStatement(
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try
        {
            ResultSet rs = stmt.executeQuery(sql);
            // closeOnCompletion ties the statement's life to the returned result set, so closing
            // that result set also closes the statement.
            stmt.closeOnCompletion();
            return new ResultSetWrapper(rs);
        }
        catch (SQLException e)
        {
            // On failure there is no result set to close the statement, so it is closed here
            // before rethrowing.
            stmt.close();
            throw e;
        }
    }

    /** 更新SQLを実行し、更新件数を返す */
    public int executeUpdate(String sql) throws SQLException
    {
        log.fine(sql);
        try (Statement stmt = connection.createStatement())
        {
            return stmt.executeUpdate(sql);
        }
    }

    /** SQLを実行する */
    public void execute(String sql) throws SQLException
    {
        log.fine(sql);
        try (Statement stmt = connection.createStatement())
        {
            stmt.execute(sql);
        }
    }

    /** スクロール可能・読み取り専用のPreparedStatementを作る */
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        log.fine(sql);
        // Unlike executeQuery, this leaves the returned statement for the caller to close.
        return connection.prepareStatement(sql,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    /** トランザクションを開始する（自動コミットを切る） */
    public void begin() throws SQLException
    {
        // The flag is set only after auto-commit has been switched off without error.
        connection.setAutoCommit(false);
        beginTran = true;
    }

    /** コミットし、自動コミットに戻す */
    public void commit() throws SQLException
    {
        // The flag is cleared before anything can throw, so isBeginTran reports false even if the
        // commit fails.
        beginTran = false;
        // Without an earlier begin the connection is in auto-commit mode and there is nothing to
        // commit, so the call does nothing.
        if (!connection.getAutoCommit())
        {
            try
            {
                connection.commit();
            }
            finally
            {
                // Auto-commit is restored even when the commit throws.
                connection.setAutoCommit(true);
            }
        }
    }

    /** ロールバックし、自動コミットに戻す */
    public void rollback() throws SQLException
    {
        beginTran = false;
        if (!connection.getAutoCommit())
        {
            try
            {
                connection.rollback();
            }
            finally
            {
                connection.setAutoCommit(true);
            }
        }
    }

    /** 接続を閉じる */
    public void close() throws SQLException
    {
        beginTran = false;
        // Once the raw connection is closed, SystemInfo's isClosed check reopens it on the next
        // getConnection.
        connection.close();
    }

    /** トランザクション中かどうかを返す */
    public boolean isBeginTran() throws SQLException
    {
        return beginTran;
    }
}
