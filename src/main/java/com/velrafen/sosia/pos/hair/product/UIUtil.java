/*
 * Static helpers that keep a number text field and a combo box in step, for suppliers and for
 * staff. One direction copies the selected entry's number into the field; the other selects the
 * combo entry whose number matches the trimmed field text. Entries that are not supplier or staff
 * objects are skipped in both directions.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.company.MstStaff;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * 番号の入力欄とコンボボックス（仕入先・スタッフ）を連動させる
 */
public class UIUtil
{
    /**
     * 選ばれた仕入先のID（指定なしは null）
     */
    public static Integer getSupplierID(JComboBox combo)
    {
        Object o = combo.getSelectedItem();
        // A null selection or any entry that is not a supplier gives null.
        return o instanceof MstSupplier ? ((MstSupplier)o).getSupplierID() : null;
    }

    /**
     * 選ばれた仕入先の仕入先No.を入力欄に出す
     */
    public static void outputSupplier(JComboBox combo, JTextField field)
    {
        Object o = combo.getSelectedItem();
        field.setText(o instanceof MstSupplier ? ((MstSupplier)o).getSupplierNoString() : "");
    }

    /**
     * 入力欄の仕入先No.の仕入先を選ぶ（空なら先頭、見つからなければそのまま）
     */
    public static void selectSupplier(JTextField field, JComboBox combo)
    {
        // The text is trimmed first. An empty field selects the first supplier entry whose ID is
        // null; a number with no match leaves the current selection unchanged.
        String no = field.getText().trim();
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            Object o = combo.getItemAt(i);
            if (o instanceof MstSupplier && (no.equals("") ? ((MstSupplier)o).getSupplierID() == null
                    : no.equals(((MstSupplier)o).getSupplierNoString())))
            {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * 選ばれたスタッフのスタッフNo.を入力欄に出す
     */
    public static void outputStaff(JComboBox combo, JTextField field)
    {
        Object o = combo.getSelectedItem();
        // A staff entry whose number is null also leaves the field empty.
        String no = o instanceof MstStaff ? ((MstStaff)o).getStaffNo() : null;
        field.setText(no == null ? "" : no);
    }

    /**
     * 入力欄のスタッフNo.のスタッフを選ぶ（空なら先頭、見つからなければそのまま）
     */
    public static void selectStaff(JTextField field, JComboBox combo)
    {
        String no = field.getText().trim();
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            Object o = combo.getItemAt(i);
            // Same matching as selectSupplier, with a null staff ID marking the entry chosen for
            // an empty field.
            if (o instanceof MstStaff && (no.equals("") ? ((MstStaff)o).getStaffID() == null
                    : no.equals(((MstStaff)o).getStaffNo())))
            {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }
}
