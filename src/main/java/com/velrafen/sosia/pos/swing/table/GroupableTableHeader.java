/*
 * Table header that draws a shared caption above grouped columns. Groups are registered through
 * addColumnGroup and kept in a list. The nested UI doubles the preferred height when any group
 * exists. It then paints each ungrouped column at full height, and each grouped column in the
 * lower half beneath its group's caption. The caption is painted once, across the union of its
 * member columns' header rectangles. columnRemoved drops groups whose columns have left the column
 * model.
 */
package com.velrafen.sosia.pos.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 隣り合う列の見出しの上に、まとめた見出し（ColumnGroup）を描くテーブルヘッダー。
 * グループのある列は上段にグループ、下段に列の見出しを描き、ほかの列は2段分の高さで描く。
 */
public class GroupableTableHeader extends JTableHeader
{
    /** 列のグループ */
    private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

    /**
     * @param model 列のモデル
     */
    public GroupableTableHeader(TableColumnModel model)
    {
        super(model);
        // A caption spans the union of its members' rectangles, so reordering is disabled; a
        // member dragged away would stretch the caption over unrelated columns.
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI()
    {
        // The grouping UI replaces the look-and-feel's header UI on every theme change; the
        // default renderer is then refreshed to the new look and feel.
        setUI(new GroupableTableHeaderUI());
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer instanceof Component)
        {
            SwingUtilities.updateComponentTreeUI((Component)renderer);
        }
    }

    /**
     * 列のグループを追加する
     * @param group グループ
     */
    public void addColumnGroup(ColumnGroup group)
    {
        groups.add(group);
        // Header height depends on whether any group exists, so size and paint are recomputed.
        resizeAndRepaint();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e)
    {
        // モデルを入れ替えて列が作り直されたら、今の列を持たないグループは捨てる
        if (groups != null)
        {
            // A group is dropped as soon as any one of its columns is missing from the column
            // model; the iterator's remove is used so the loop can delete while walking the list.
            for (Iterator<ColumnGroup> it = groups.iterator(); it.hasNext();)
            {
                ColumnGroup group = it.next();
                for (TableColumn column : group.getColumns())
                {
                    if (!contains(column))
                    {
                        it.remove();
                        break;
                    }
                }
            }
        }
        // Pruning runs before the superclass handler, which repaints, so that repaint no longer
        // sees stale groups.
        super.columnRemoved(e);
    }

    /**
     * 列が今の列モデルにあるかどうか
     */
    private boolean contains(TableColumn column)
    {
        // Comparison is by identity, because a group holds the TableColumn objects themselves; a
        // rebuilt column with the same header is a different object.
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++)
        {
            if (cm.getColumn(i) == column)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 列の属するグループ（なければ null）
     */
    ColumnGroup getColumnGroup(TableColumn column)
    {
        for (ColumnGroup group : groups)
        {
            // Returns the first group that holds the column; if a column was added to several
            // groups, the later groups are never used for it.
            if (group.getColumns().contains(column))
            {
                return group;
            }
        }
        return null;
    }

    /**
     * グループがあるかどうか
     */
    boolean hasGroup()
    {
        return !groups.isEmpty();
    }

    /**
     * 列グループを描く UI
     */
    private static class GroupableTableHeaderUI extends BasicTableHeaderUI
    {
        @Override
        public Dimension getPreferredSize(JComponent c)
        {
            Dimension d = super.getPreferredSize(c);
            if (((GroupableTableHeader)header).hasGroup())
            {
                // Both rows get the base header height, e.g. a 20-pixel header becomes 40, with
                // the captions in the top 20 pixels.
                d.height = d.height * 2;
            }
            return d;
        }

        @Override
        public void paint(Graphics g, JComponent c)
        {
            GroupableTableHeader h = (GroupableTableHeader)header;
            TableColumnModel cm = h.getColumnModel();
            if (cm.getColumnCount() <= 0)
            {
                return;
            }

            Rectangle clip = g.getClipBounds();
            int height = h.getHeight();
            // Captions take the top half of the header, e.g. a height of 41 gives 20 pixels to the
            // captions and 21 to the column headers below.
            int upper = h.hasGroup() ? height / 2 : 0;
            // Records the groups already drawn, so a caption is painted once, at the first member
            // column met in model order.
            Set<ColumnGroup> painted = new HashSet<ColumnGroup>();

            for (int i = 0; i < cm.getColumnCount(); i++)
            {
                TableColumn column = cm.getColumn(i);
                Rectangle cell = h.getHeaderRect(i);
                ColumnGroup group = h.getColumnGroup(column);

                if (group == null)
                {
                    // Ungrouped columns use the whole header height and span both rows.
                    paintCell(g, clip, column.getHeaderValue(), column.getHeaderRenderer(), i, cell);
                    continue;
                }

                if (painted.add(group))
                {
                    // グループの列を合わせた幅で上段に描く
                    Rectangle groupRect = null;
                    // The caption rectangle is the union of all members that are still in the
                    // model, so the order in which members were added does not matter; members no
                    // longer in the model are skipped.
                    for (TableColumn member : group.getColumns())
                    {
                        int index = indexOf(cm, member);
                        if (0 <= index)
                        {
                            Rectangle r = h.getHeaderRect(index);
                            groupRect = (groupRect == null) ? r : groupRect.union(r);
                        }
                    }
                    // Only x and width come from the union; the height is cut to the caption row,
                    // and y stays at the top of the header.
                    groupRect.height = upper;
                    // The caption uses the header's default renderer and passes the current
                    // column's index as the renderer column.
                    paintCell(g, clip, group.getText(), null, i, groupRect);
                }
                // Each grouped column's own header goes below the caption, from y = upper to the
                // bottom.
                paintCell(g, clip, column.getHeaderValue(), column.getHeaderRenderer(), i,
                          new Rectangle(cell.x, upper, cell.width, height - upper));
            }
            // Renderer components get added to rendererPane while painting; removing them
            // afterwards keeps them out of the header's component tree.
            rendererPane.removeAll();
        }

        /**
         * 見出しを1つ描く
         */
        private void paintCell(Graphics g, Rectangle clip, Object value, TableCellRenderer renderer, int columnIndex, Rectangle rect)
        {
            // Cells outside the repaint clip are skipped; a null clip paints everything.
            if (clip != null && !clip.intersects(rect))
            {
                return;
            }
            if (renderer == null)
            {
                renderer = header.getDefaultRenderer();
            }
            JTable table = header.getTable();
            // Row -1 tells the renderer that it is drawing a header cell, and selection and focus
            // are always off.
            Component comp = renderer.getTableCellRendererComponent(table, value, false, false, -1, columnIndex);
            rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
        }

        /**
         * 列モデルでの列の位置（なければ -1）
         */
        private static int indexOf(TableColumnModel cm, TableColumn column)
        {
            // Matches by identity, as the header's contains method does.
            for (int i = 0; i < cm.getColumnCount(); i++)
            {
                if (cm.getColumn(i) == column)
                {
                    return i;
                }
            }
            return -1;
        }
    }
}
