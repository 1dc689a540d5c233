/*
 * Tree renderer that draws leaf nodes with the closed-folder icon, so every node looks like a
 * folder.
 */
package com.velrafen.sosia.pos.swing.company;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * グループのツリーのレンダラー。
 * ノード（DefaultMutableTreeNode）の値（MstGroup）の toString を表示し、
 * 下位のないグループもフォルダの形で表す。
 */
public class GroupTreeCellRenderer extends DefaultTreeCellRenderer
{
    public GroupTreeCellRenderer()
    {
        super();
        setLeafIcon(getDefaultClosedIcon());
    }
}
