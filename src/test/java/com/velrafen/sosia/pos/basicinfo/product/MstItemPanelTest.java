/*
 * Tests the item master screen, which stores items in mst_item and, for a shop login, a price per
 * item in mst_use_product. setUp empties those tables and seeds two classes. Each test calls open
 * after setting any system properties, and open selects the second class, カラー. fill types the item
 * fields, with the price typed on the event thread, so the tax-excluded price follows. ITEMS and
 * PRICES read back the undeleted items and shop prices. tearDown clears the barcode and shop
 * properties and disposes of the frame.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.barcode.BarcodeReader;
import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstItemPanelTest
{
    private MainFrame frame;
    private MstItemPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        exec("delete from mst_item", "delete from mst_item_class", "delete from mst_use_product",
                "insert into mst_item_class (item_class_name, item_class_contracted_name, display_seq) values ('シャンプー', 'SH', 1), ('カラー', 'CL', 2)");
    }

    @After
    public void tearDown()
    {
        System.clearProperty("barcode.reader");
        System.clearProperty("shop.id");
        SystemInfo.reset();
        if (frame != null)
            frame.dispose();
    }

    private void open()
    {
        // Builds the frame here rather than in setUp, so properties set earlier in a test are
        // already in place.
        frame = new MainFrame();
        panel = (MstItemPanel)ScreenDriver.open(frame, "商品登録");
        ((JComboBox<?>)field(panel, "itemClass")).setSelectedIndex(1);
    }

    private void fill(String no, String name, String price, String useStock, int place) throws Exception
    {
        ((JTextField)field(panel, "itemNo")).setText(no);
        ((JTextField)field(panel, "itemName")).setText(name);
        // typed on the event thread, as the tax-excluded price follows the caret
        SwingUtilities.invokeAndWait(() -> ((JTextField)field(panel, "price")).setText(price));
        ((JTextField)field(panel, "useProperStock")).setText(useStock);
        ((JComboBox<?>)field(panel, "place")).setSelectedIndex(place);
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private static final String ITEMS = "select mic.item_class_name, item_no, item_name, price, use_proper_stock, sell_proper_stock,"
            + " mi.display_seq, mp.place_name, item_use_division from mst_item mi join mst_item_class mic using (item_class_id)"
            + " left join mst_place mp using (place_id) where mi.delete_date is null order by mi.display_seq";
    private static final String PRICES = "select shop_id, product_division, item_no, mup.price from mst_use_product mup"
            + " join mst_item on item_id = product_id where mup.delete_date is null order by item_no";

    @Test
    public void addTwoItemsWithShopPrices() throws Exception
    {
        open();
        fill("101", "カラー剤", "1100", "5", 1);
        // 1100 entered shows 1000 excluding tax; the update test pairs 1650 with 1500 the same
        // way.
        assertEquals("1000", ((JTextField)field(panel, "taxOffPrice")).getText());
        click("addButton");
        fill("102", "ブリーチ", "2200", "", 2);
        ((javax.swing.JRadioButton)field(panel, "itemUseDivision2Radio")).setSelected(true);
        click("addButton");
        // Place indexes 1 and 2 appear as 店頭 and 倉庫, and an empty stock as 0. item_use_division is
        // 3 unless the second radio is chosen, which gives 2.
        assertEquals(Arrays.asList("カラー|101|カラー剤|1100|5|0|1|店頭|3", "カラー|102|ブリーチ|2200|0|0|2|倉庫|2"), rows(ITEMS));
        // Shop 1 gets one price row per item with product_division 2, carrying the item's price.
        assertEquals(Arrays.asList("1|2|101|1100", "1|2|102|2200"), rows(PRICES));
        JTable table = field(panel, "item");
        assertEquals(2, table.getRowCount());
        assertEquals("ブリーチ", table.getValueAt(1, 1));
    }

    @Test
    public void headOfficeStoresNoShopPrice() throws Exception
    {
        // shop.id 0 is the head office. It is set, and SystemInfo reset, before open builds the
        // frame.
        System.setProperty("shop.id", "0");
        SystemInfo.reset();
        open();
        fill("101", "カラー剤", "1100", "", 0);
        click("addButton");
        assertEquals(1, rows(ITEMS).size());
        // For the head office the item is stored, but no shop price row is.
        assertTrue(rows(PRICES).isEmpty());
    }

    @Test
    public void updateOneAndDeleteOneWithItsShopPrice() throws Exception
    {
        open();
        fill("101", "カラー剤", "1100", "", 0);
        click("addButton");
        fill("102", "ブリーチ", "2200", "", 0);
        click("addButton");
        JTable table = field(panel, "item");
        table.setRowSelectionInterval(0, 0);
        release(table);
        assertEquals("カラー剤", ((JTextField)field(panel, "itemName")).getText());
        SwingUtilities.invokeAndWait(() -> ((JTextField)field(panel, "price")).setText("1650"));
        assertEquals("1500", ((JTextField)field(panel, "taxOffPrice")).getText());
        ((JTextField)field(panel, "displaySeq")).setText("2");
        click("renewButton");
        assertEquals(Arrays.asList("1|2|101|1650", "1|2|102|2200"), rows(PRICES));
        table.setRowSelectionInterval(0, 0);
        release(table);
        assertEquals("ブリーチ", ((JTextField)field(panel, "itemName")).getText());
        click("deleteButton");
        // Deleting ブリーチ renumbers カラー剤 to 1, and its shop price row goes too. Place index 0 stores
        // no place, hence null.
        assertEquals(Arrays.asList("カラー|101|カラー剤|1650|0|0|1|null|3"), rows(ITEMS));
        assertEquals(Arrays.asList("1|2|101|1650"), rows(PRICES));
    }

    @Test
    public void duplicateItemNoIsAnError() throws Exception
    {
        open();
        fill("101", "カラー剤", "1100", "", 0);
        click("addButton");
        fill("101", "別の商品", "500", "", 0);
        click("addButton");
        // Checks all shown messages rather than only the last one. The duplicate must not be
        // stored.
        assertTrue(messages.contains("同じ商品No.が既に登録されています。"));
        assertEquals(1, rows(ITEMS).size());
    }

    @Test
    public void scanFillsFocusedJanCode() throws Exception
    {
        // The property is set before open, and the frame is made visible so the JAN field can take
        // real focus.
        System.setProperty("barcode.reader", "true");
        open();
        frame.setVisible(true);
        JTextField jan = field(panel, "janCode");
        // requestFocus may take effect late, so it is retried up to 50 times at 100 ms.
        for (int i = 0; i < 50 && !jan.hasFocus(); i++)
        {
            jan.requestFocus();
            Thread.sleep(100);
        }
        assertTrue(jan.hasFocus());
        // read returns true when the scanned code lands in the focused JAN field.
        assertTrue(BarcodeReader.read("4901234567894"));
        assertEquals("4901234567894", jan.getText());
        ((JTextField)field(panel, "itemName")).requestFocus();
        for (int i = 0; i < 50 && jan.hasFocus(); i++)
            Thread.sleep(100);
        // With focus elsewhere the scan is refused with false, and the field keeps the first code.
        assertFalse(BarcodeReader.read("4900000000000"));
        assertEquals("4901234567894", jan.getText());
    }
}
