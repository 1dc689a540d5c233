/*
 * Tests the item-class master screen against mst_item_class. setUp empties mst_item and
 * mst_item_integration and seeds one integration, 店販. fill sets every input, including the
 * integration combo index and the prepaid check box, and select picks a row of the class table.
 * CLASSES reads undeleted classes in display order as name, short name, sequence, integration id
 * and prepaid id, so each expected string covers every input. Further tests check that a class
 * with items can't be deleted, cover the integration sub-dialog, and cover the jump to the item
 * screen for the selected class.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.basicinfo.SimpleMasterDialog;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstItemClassPanelTest
{
    private MainFrame frame;
    private MstItemClassPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        // Items are deleted before classes and classes before integrations: mst_item rows carry
        // item_class_id, and classes carry item_integration_id.
        exec("delete from mst_item", "delete from mst_item_class", "delete from mst_item_integration",
                "insert into mst_item_integration (item_integration_id, item_integration_name, display_seq) values (1, '店販', 1)");
        frame = new MainFrame();
        panel = (MstItemClassPanel)ScreenDriver.open(frame, "商品分類登録");
    }


    private void fill(String name, String shortName, String seq, int integration, boolean prepaid)
    {
        ((JTextField)field(panel, "itemClassName")).setText(name);
        ((JTextField)field(panel, "itemClassContractedName")).setText(shortName);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        ((JComboBox<?>)field(panel, "integration")).setSelectedIndex(integration);
        ((JCheckBox)field(panel, "chkPrepaid")).setSelected(prepaid);
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private void select(int row)
    {
        JTable table = field(panel, "itemClasses");
        table.setRowSelectionInterval(row, row);
        release(table);
    }

    private static final String CLASSES =
            "select item_class_name, item_class_contracted_name, display_seq, item_integration_id, prepa_class_id"
            + " from mst_item_class where delete_date is null order by display_seq";

    @Test
    public void addTwoClassesStoredAndListed() throws Exception
    {
        // Combo index 1 is 店販 and index 0 leaves the integration null. The empty sequence places
        // this class last.
        fill("シャンプー", "SH", "", 1, false);
        click("addButton");
        fill("トリートメント", "TR", "1", 0, true);
        click("addButton");
        // トリートメント, added with sequence 1, goes first and pushes シャンプー to 2. The checked prepaid
        // box is stored as prepa_class_id 1 and an unchecked one as 0.
        assertEquals(Arrays.asList("トリートメント|TR|1|null|1", "シャンプー|SH|2|1|0"), rows(CLASSES));
        JTable table = field(panel, "itemClasses");
        assertEquals(2, table.getRowCount());
        assertEquals("シャンプー", table.getValueAt(1, 0));
        // Column 4 of the table shows the integration by name.
        assertEquals("店販", String.valueOf(table.getValueAt(1, 4)));
        select(1);
        // Selecting the row loads its integration back into the combo.
        assertEquals("店販", String.valueOf(((JComboBox<?>)field(panel, "integration")).getSelectedItem()));
    }

    @Test
    public void updateFirstRowThenDeleteClosesGap() throws Exception
    {
        fill("A", "A", "", 0, false);
        click("addButton");
        fill("B", "B", "", 0, false);
        click("addButton");
        fill("C", "C", "", 0, false);
        click("addButton");
        select(0);
        // A is renamed A2 and moved to 3 with integration 店販, so B and C shift up to 1 and 2.
        fill("A2", "A2", "3", 1, false);
        click("renewButton");
        assertEquals(Arrays.asList("B|B|1|null|0", "C|C|2|null|0", "A2|A2|3|1|0"), rows(CLASSES));
        select(0);
        // Deleting B in row 0 renumbers the rest from 1: C to 1 and A2 to 2.
        click("deleteButton");
        assertEquals(Arrays.asList("C|C|1|null|0", "A2|A2|2|1|0"), rows(CLASSES));
    }

    @Test
    public void deletingClassWithItemsIsRefused() throws Exception
    {
        fill("A", "A", "", 0, false);
        click("addButton");
        // Gives the only class an item, so the class is in use when the delete is tried.
        exec("insert into mst_item (item_class_id, item_no, item_name, display_seq) select item_class_id, '1', 'x', 1 from mst_item_class");
        select(0);
        click("deleteButton");
        assertEquals("この分類には商品が登録されているため、削除できません。", lastMessage());
        assertEquals(1, rows(CLASSES).size());
    }

    @Test
    public void integrationDialogAddsChoiceToCombo() throws Exception
    {
        // drive runs these steps on the SimpleMasterDialog that the integration button opens,
        // adding 業務 and closing the dialog again.
        ScreenDriver.drive(SimpleMasterDialog.class, dlg -> {
            ((JTextField)field(dlg, "name")).setText("業務");
            ((JButton)field(dlg, "addButton")).doClick();
            ((JButton)field(dlg, "closeButton")).doClick();
        }, () -> click("integrationButton"));
        assertEquals(Arrays.asList("店販|1", "業務|2"),
                rows("select item_integration_name, display_seq from mst_item_integration order by display_seq"));
        JComboBox<?> combo = field(panel, "integration");
        // Three entries: the no-integration choice at index 0, then 店販 and 業務.
        assertEquals(3, combo.getItemCount());
        assertEquals("業務", String.valueOf(combo.getItemAt(2)));
    }

    @Test
    public void productButtonOpensItemsOfSelectedClass() throws Exception
    {
        fill("A", "A", "", 0, false);
        click("addButton");
        fill("B", "B", "", 0, false);
        click("addButton");
        select(1);
        // The product button replaces the frame contents with the item screen, whose class combo
        // then shows the selected row's class, B.
        click("productButton");
        MstItemPanel items = (MstItemPanel)frame.getContents();
        MstItemClass selected = (MstItemClass)((JComboBox<?>)field(items, "itemClass")).getSelectedItem();
        assertEquals("B", selected.getItemClassName());
    }

    @Test
    public void emptyShortNameIsAnError() throws Exception
    {
        // A missing short name must be reported, and nothing is stored.
        fill("A", "", "", 0, false);
        click("addButton");
        assertEquals("商品区分略称を入力してください。", lastMessage());
        assertTrue(rows(CLASSES).isEmpty());
    }
}
