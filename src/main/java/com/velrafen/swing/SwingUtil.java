/*
 * Static Swing helpers: setting a table header's default renderer, emptying a DefaultTableModel
 * table, expanding a whole tree, centering a window, and showing a panel in a dialog.
 * openAnchorDialog sizes the dialog from the panel and asks getAnchorLocation for its top-left
 * point. That point is aligned to an edge or the center of the owner or the screen, and clamped to
 * the usable screen area; only then is the dialog shown.
 */
package com.velrafen.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Swing のユーティリティ
 */
public class SwingUtil
{
    /**
     * コンストラクタ
     */
    private SwingUtil()
    {
    }

    /**
     * テーブルのヘッダーのレンダラーを設定する
     * （ヘッダーの既定のレンダラーにするので、モデルを入れ替えて列が作り直されても残る）
     * @param table テーブル
     * @param renderer レンダラー
     */
    public static void setJTableHeaderRenderer(JTable table, TableCellRenderer renderer)
    {
        JTableHeader header = table.getTableHeader();
        // A table whose header has been set to null is skipped.
        if (header != null)
        {
            header.setDefaultRenderer(renderer);
        }
    }

    /**
     * テーブルの行をすべて削除する（編集中なら編集を取り消す）
     * @param table テーブル（モデルは DefaultTableModel）
     */
    public static void clearTable(JTable table)
    {
        if (table.isEditing())
        {
            // The edit is cancelled first, so the open editor does not write its value into a row
            // that is about to be removed.
            table.getCellEditor().cancelCellEditing();
        }
        // Tables with any other model type are left unchanged, with no error.
        if (table.getModel() instanceof DefaultTableModel)
        {
            ((DefaultTableModel)table.getModel()).setRowCount(0);
        }
    }

    /**
     * ツリーのノードをすべて展開する
     * @param tree ツリー
     */
    public static void expandJTree(JTree tree)
    {
        // 展開すると行数が増えるので、毎回 getRowCount を見る
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            // Expanding row i inserts its children right after it, and the loop then visits them,
            // so nodes at every depth are opened.
            tree.expandRow(i);
        }
    }

    /**
     * ウィンドウを画面の中央に移動する
     * @param window ウィンドウ
     */
    public static void moveCenter(Window window)
    {
        // A null relative component centers the window on the screen.
        window.setLocationRelativeTo(null);
    }

    /**
     * パネルをダイアログで表示する。
     * パネルはダイアログのコンテントペインに直接置くので、パネルから 4 つ上の親がダイアログになる。
     * モーダルなら閉じられる（非表示になる）まで戻らず、戻る前にダイアログを破棄する。
     * @param owner 親フレーム（null 可）
     * @param modal モーダルかどうか
     * @param panel 表示するパネル
     * @param title タイトル
     * @param anchor 親（親がなければ画面）のどこに寄せるか
     *               （SwingConstants.CENTER, TOP, LEFT, BOTTOM, RIGHT。それ以外は中央）
     */
    public static void openAnchorDialog(Frame owner, boolean modal, Component panel, String title, int anchor)
    {
        // 表示前に大きさが決められていれば、その大きさで表示する
        Dimension size = panel.getSize();

        JDialog dialog = new JDialog(owner, title, modal);
        dialog.getContentPane().add(panel);
        // The panel is made visible in case it was hidden before being passed in.
        panel.setVisible(true);
        // pack sets the preferred size and creates the native window, so its insets are known for
        // the step below.
        dialog.pack();
        if (0 < size.width && 0 < size.height)
        {
            // Insets are added because the recorded size is for the panel: a 400x300 panel with 30
            // top and 8 left, right and bottom insets gives a 416x338 dialog.
            Insets insets = dialog.getInsets();
            dialog.setSize(size.width + insets.left + insets.right,
                           size.height + insets.top + insets.bottom);
        }

        dialog.setLocation(getAnchorLocation(owner, dialog.getSize(), anchor));
        // For a modal dialog this call blocks until the dialog is hidden.
        dialog.setVisible(true);

        if (modal)
        {
            // A non-modal dialog is not disposed here and stays open after the method returns.
            dialog.dispose();
        }
    }

    /**
     * ダイアログの位置を求める
     */
    private static java.awt.Point getAnchorLocation(Frame owner, Dimension size, int anchor)
    {
        // Maximum window bounds exclude areas such as a taskbar, so the clamping below keeps the
        // dialog out of them.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The owner is used only while it is showing; a null or hidden owner falls back to the
        // screen.
        Rectangle base = (owner != null && owner.isShowing()) ? owner.getBounds() : screen;

        // Centered by default: a 1920x1040 base at (0, 0) and a 400x300 dialog give (760, 370).
        int x = base.x + (base.width - size.width) / 2;
        int y = base.y + (base.height - size.height) / 2;
        switch (anchor)
        {
            // TOP and BOTTOM change only y, so the dialog stays centered horizontally; LEFT and
            // RIGHT likewise change only x.
            case SwingConstants.TOP:
                y = base.y;
                break;
            case SwingConstants.BOTTOM:
                y = base.y + base.height - size.height;
                break;
            case SwingConstants.LEFT:
                x = base.x;
                break;
            case SwingConstants.RIGHT:
                x = base.x + base.width - size.width;
                break;
            // CENTER and any unlisted value keep the centered position.
            default:
                break;
        }

        // 画面からはみ出さないようにする
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
        // When the dialog is larger than the screen, the outer Math.max wins: a 1200-pixel-high
        // dialog on a 1040-pixel screen gets y = screen.y, so its top edge stays visible.
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
        return new java.awt.Point(x, y);
    }
}
