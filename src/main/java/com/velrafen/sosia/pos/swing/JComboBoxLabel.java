/*
 * Adds nothing to JComboBox beyond fixing its item type to Object, so unrelated item classes can
 * share one list.
 */
package com.velrafen.sosia.pos.swing;

import javax.swing.JComboBox;

/**
 * 表示名（toString）と値を兼ねる項目を並べるコンボボックス。
 * 店舗選択ではグループ（MstGroup）と店舗（MstShop）をそのまま項目にし（SystemInfo.initGroupShopComponents）、
 * 呼び出し側は getSelectedItem() を型で見分けて使う。
 */
public class JComboBoxLabel extends JComboBox<Object>
{
    public JComboBoxLabel()
    {
        super();
    }
}
