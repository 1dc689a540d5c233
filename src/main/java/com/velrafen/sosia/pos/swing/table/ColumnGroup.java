/*
 * Holds a caption text and an ordered, duplicate-free list of table columns that
 * GroupableTableHeader draws under that caption.
 */
package com.velrafen.sosia.pos.swing.table;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.TableColumn;

/**
 * 見出しをまとめる列のグループ（GroupableTableHeader に登録する）
 */
public class ColumnGroup
{
    /** 見出し */
    private final String text;
    /** グループの列 */
    private final List<TableColumn> columns = new ArrayList<TableColumn>();

    /**
     * @param text グループの見出し
     */
    public ColumnGroup(String text)
    {
        this.text = text;
    }

    /**
     * 列を追加する
     * @param column 列
     */
    public void add(TableColumn column)
    {
        // Null and already-added columns are ignored, so each column appears in the list at most
        // once.
        if (column != null && !columns.contains(column))
        {
            columns.add(column);
        }
    }

    /**
     * 見出し
     */
    String getText()
    {
        return text;
    }

    /**
     * グループの列
     */
    List<TableColumn> getColumns()
    {
        return columns;
    }
}
