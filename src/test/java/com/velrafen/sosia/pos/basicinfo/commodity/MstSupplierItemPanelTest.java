/*
 * Tests the supplier registration screen, which stores a supplier in mst_supplier together with
 * its items and cost prices in mst_supplier_item. items and move are shared with
 * MstPurchasePanelTest. setUp opens the screen through ScreenDriver. fill enters a full supplier
 * form, move chooses items from the single class, and cost types a price into the chosen list.
 * SUPPLIERS shows only suppliers without a delete_date, and SUPPLIER_ITEMS lists item rows by item
 * number.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.hair.search.supplier.SearchSupplierDialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstSupplierItemPanelTest
{
    private MainFrame frame;
    private MstSupplierItemPanel panel;

    /** A class with three items, no suppliers. */
    static void items() throws Exception
    {
        // Deletes rows that point to others first (supplier items) and item classes last. It then
        // creates class 1 with items 101, 102 and 103, which the tests find at reference rows 0, 1
        // and 2.
        exec("delete from mst_supplier_item", "delete from mst_supplier", "delete from mst_item", "delete from mst_item_class",
                "insert into mst_item_class (item_class_id, item_class_name, item_class_contracted_name, display_seq) values (1, 'カラー', 'CL', 1)",
                "insert into mst_item (item_class_id, item_no, item_name, price, display_seq) values"
                + " (1, '101', 'カラー剤', 1100, 1), (1, '102', 'ブリーチ', 2200, 2), (1, '103', 'オキシ', 800, 3)");
    }


    /** Picks the first class row and moves the given reference rows into the chosen list. */
    static void move(Object panel, int... rows)
    {
        JTable classes = field(panel, "itemClass");
        // Selecting class row 0 and releasing loads its items into referenceItems. That selection
        // is then cleared, so only the given rows are moved.
        classes.setRowSelectionInterval(0, 0);
        release(classes);
        JTable reference = field(panel, "referenceItems");
        reference.clearSelection();
        for (int row : rows)
            reference.addRowSelectionInterval(row, row);
        ((JButton)field(panel, "selectButton")).doClick();
    }

    @Before
    public void setUp() throws Exception
    {
        start();
        items();
        frame = new MainFrame();
        panel = (MstSupplierItemPanel)ScreenDriver.open(frame, "仕入先登録");
    }

    @After
    public void tearDown()
    {
        frame.dispose();
    }

    private void text(String name, String value)
    {
        ((JTextField)field(panel, name)).setText(value);
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private void fill(String no, String name)
    {
        text("supplierNo", no);
        text("supplierName", name);
        text("postalCode", "160-0022");
        JTextField postal = field(panel, "postalCode");
        // Calling the focusLost listeners directly runs the postal code lookup without a real
        // focus change; 160-0022 fills address1 to address3 with 東京都, 新宿区 and 新宿.
        for (FocusListener l : postal.getFocusListeners())
            l.focusLost(new FocusEvent(postal, FocusEvent.FOCUS_LOST));
        text("address4", "ビル2F");
        text("phoneNumber", "0312345678");
        // cutoffDay 20, paymentClass index 1 (stored as payment_class 2) and paymentDay 10 make up
        // the end of the expected SUPPLIERS row.
        text("cutoffDay", "20");
        ((JComboBox<?>)field(panel, "paymentClass")).setSelectedIndex(1);
        text("paymentDay", "10");
    }

    /** Types a cost price into the chosen list, as the cell editor does. */
    private void cost(int row, String value)
    {
        JTable chosen = field(panel, "selectItems");
        // Opening the editor on column 3 and stopping it commits the value into the table, which
        // is where the stored cost prices come from.
        chosen.editCellAt(row, 3);
        ((JTextField)chosen.getEditorComponent()).setText(value);
        chosen.getCellEditor().stopCellEditing();
    }

    private static final String SUPPLIERS = "select supplier_no, supplier_name, postal_code, address1, address2, address3, address4,"
            + " phone_number, cutoff_day, payment_class, payment_day from mst_supplier where delete_date is null";
    private static final String SUPPLIER_ITEMS = "select supplier_no, item_no, cost_price from mst_supplier_item"
            + " join mst_supplier using (supplier_id) join mst_item using (item_id) order by item_no";

    @Test
    public void newSupplierWithTwoItemsStoredTogether() throws Exception
    {
        fill("1", "山田商事");
        assertEquals("新宿区", ((JTextField)field(panel, "address2")).getText());
        // Rows 0 and 2 are items 101 and 103; item 102 stays on the reference side.
        move(panel, 0, 2);
        assertEquals(2, ((JTable)field(panel, "selectItems")).getRowCount());
        assertEquals(1, ((JTable)field(panel, "referenceItems")).getRowCount());
        cost(0, "500");
        cost(1, "300");
        click("addButton");
        assertEquals("登録しました。", lastMessage());
        // The postal code is stored without its hyphen, as 1600022.
        assertEquals(Arrays.asList("1|山田商事|1600022|東京都|新宿区|新宿|ビル2F|0312345678|20|2|10"), rows(SUPPLIERS));
        assertEquals(Arrays.asList("1|101|500", "1|103|300"), rows(SUPPLIER_ITEMS));
    }

    @Test
    public void pickedFromListThenUpdatedAndDeleted() throws Exception
    {
        fill("1", "山田商事");
        move(panel, 1);
        cost(0, "1000");
        click("addButton");
        // Reloads the stored supplier through the search dialog; the form and the chosen list come
        // back with the one item.
        ScreenDriver.drive(SearchSupplierDialog.class, dlg -> {
            JTable list = field(dlg, "supplierTable");
            list.setRowSelectionInterval(0, 0);
            ((JButton)field(dlg, "selectButton")).doClick();
        }, () -> click("searchSupplierButton"));
        assertEquals("山田商事", ((JTextField)field(panel, "supplierName")).getText());
        assertEquals(1, ((JTable)field(panel, "selectItems")).getRowCount());
        text("supplierName", "山田商事株式会社");
        cost(0, "900");
        click("renewButton");
        assertEquals("1|山田商事株式会社", rows("select supplier_no, supplier_name from mst_supplier").get(0));
        assertEquals(Arrays.asList("1|102|900"), rows(SUPPLIER_ITEMS));

        // showButton loads supplier 1 by its number before the delete. The delete removes the
        // supplier from SUPPLIERS and its item rows from SUPPLIER_ITEMS.
        text("supplierNo", "1");
        click("showButton");
        click("deleteButton");
        assertEquals("削除しました。", lastMessage());
        assertTrue(rows(SUPPLIERS).isEmpty());
        assertTrue(rows(SUPPLIER_ITEMS).isEmpty());
    }

    @Test
    public void duplicateSupplierNoStoresNothing() throws Exception
    {
        // Supplier 1 is stored with no items. Adding another supplier with No. 1 is refused, and
        // its item row is not written either.
        fill("1", "山田商事");
        click("addButton");
        fill("1", "鈴木商店");
        move(panel, 0);
        cost(0, "100");
        click("addButton");
        assertEquals("同じ仕入先No.が既に登録されています。", lastMessage());
        assertEquals(1, rows(SUPPLIERS).size());
        assertTrue(rows(SUPPLIER_ITEMS).isEmpty());
    }

    @Test
    public void negativeCostPriceStoresNothing() throws Exception
    {
        // A negative cost price is refused before anything is written, including the supplier row.
        fill("2", "鈴木商店");
        move(panel, 0);
        cost(0, "-100");
        click("addButton");
        assertEquals("仕入価格はマイナスで登録できません。", lastMessage());
        assertTrue(rows(SUPPLIERS).isEmpty());
    }
}
