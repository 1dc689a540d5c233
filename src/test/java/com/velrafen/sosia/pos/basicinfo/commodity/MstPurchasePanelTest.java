/*
 * Tests the purchase-item screen, where one supplier's items are chosen and given cost prices that
 * are stored in mst_supplier_item. setUp reuses MstSupplierItemPanelTest.items for one class of
 * three items and adds supplier 7. open goes through the menu, where a supplier search dialog
 * comes first, and picks its only row. Items are chosen with MstSupplierItemPanelTest.move, and
 * prices are typed into InputCostPriceDialog, opened with costPriceButton. PURCHASES joins to the
 * supplier and item numbers so each row reads supplier|item|price.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.hair.search.supplier.SearchSupplierDialog;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstPurchasePanelTest
{
    private MainFrame frame;

    @Before
    public void setUp() throws Exception
    {
        start();
        MstSupplierItemPanelTest.items();
        exec("insert into mst_supplier (supplier_no, supplier_name) values (7, '山田商事')");
        frame = new MainFrame();
    }

    @After
    public void tearDown()
    {
        // Each test builds its own MainFrame, disposed here so its windows do not stay open into
        // the next test.
        frame.dispose();
    }

    /** Opens 仕入商品登録 from the menu, picking the supplier in the list it shows first. */
    private MstPurchasePanel open() throws Exception
    {
        // Handles the supplier search dialog that the menu click opens; row 0 is supplier 7, the
        // only supplier setUp leaves.
        ScreenDriver.drive(SearchSupplierDialog.class, dlg -> {
            ((JTable)field(dlg, "supplierTable")).setRowSelectionInterval(0, 0);
            ((JButton)field(dlg, "selectButton")).doClick();
        }, () -> ScreenDriver.open(frame, "仕入商品登録"));
        MstPurchasePanel panel = (MstPurchasePanel)frame.getContents();
        assertEquals("仕入商品登録", panel.getTitle());
        return panel;
    }

    private static void click(Object panel, String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private static final String PURCHASES = "select supplier_no, item_no, cost_price from mst_supplier_item"
            + " join mst_supplier using (supplier_id) join mst_item using (item_id) order by item_no";

    @Test
    public void chosenItemsWithCostPricesStoredAndShownAgain() throws Exception
    {
        MstPurchasePanel panel = open();
        // Moves reference rows 0 and 1, items 101 and 102, into the chosen list.
        MstSupplierItemPanelTest.move(panel, 0, 1);
        ScreenDriver.drive(InputCostPriceDialog.class, dlg -> {
            JTable prices = field(dlg, "purchase");
            // "1,200" checks that a comma-grouped number is accepted: it appears as the Integer
            // 1200 in the panel and is stored as 1200.
            String[] values = {"500", "1,200"};
            for (int row = 0; row < 2; row++)
            {
                // The cell is selected and its editor opened in column 3; stopCellEditing then
                // commits the typed text into the cell.
                prices.changeSelection(row, 3, false, false);
                prices.editCellAt(row, 3);
                ((JTextField)prices.getEditorComponent()).setText(values[row]);
                prices.getCellEditor().stopCellEditing();
            }
            ((JButton)field(dlg, "backButton")).doClick();
        }, () -> click(panel, "costPriceButton"));
        assertEquals(1200, ((JTable)field(panel, "selectItems")).getValueAt(1, 3));
        click(panel, "registButton");
        assertEquals("仕入商品を登録しました。", lastMessage());
        assertEquals(Arrays.asList("7|101|500", "7|102|1200"), rows(PURCHASES));

        // Reopening loads the stored rows. With class row 0 selected, both items are back in the
        // chosen list with their prices, and only item 103 remains on the reference side.
        MstPurchasePanel again = open();
        JTable classes = field(again, "itemClass");
        classes.setRowSelectionInterval(0, 0);
        release(classes);
        JTable chosen = field(again, "selectItems");
        assertEquals(2, chosen.getRowCount());
        assertEquals("ブリーチ", chosen.getValueAt(1, 1));
        assertEquals(1200, chosen.getValueAt(1, 3));
        assertEquals(1, ((JTable)field(again, "referenceItems")).getRowCount());
    }

    @Test
    public void itemsMovedBackAreGone() throws Exception
    {
        // The cross join pairs the one supplier with every item, giving supplier 7 a cost of 100
        // for all three.
        exec("insert into mst_supplier_item (supplier_id, item_id, cost_price) select supplier_id, item_id, 100 from mst_supplier, mst_item");
        MstPurchasePanel panel = open();
        JTable classes = field(panel, "itemClass");
        classes.setRowSelectionInterval(0, 0);
        release(classes);
        assertEquals(3, ((JTable)field(panel, "selectItems")).getRowCount());
        // releaseAllButton moves all three chosen items back, and registering then leaves no rows
        // for the supplier.
        click(panel, "releaseAllButton");
        assertEquals(3, ((JTable)field(panel, "referenceItems")).getRowCount());
        click(panel, "registButton");
        assertTrue(rows(PURCHASES).isEmpty());
    }
}
