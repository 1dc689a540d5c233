/*
 * Tests the discount type master panel and the per-shop usage panel that it opens. setUp empties
 * both tables and opens the master from the first menu. fill sets a name, an order, a division and
 * method radio button, and an amount. The tests then check non-deleted rows through ROWS, the
 * table cells, the confirm answer and the last message shown.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.basicinfo.company.MstUseDiscountPanel;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstDiscountPanelTest
{
    private MainFrame frame;
    private MstDiscountPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        exec("delete from mst_use_discount", "delete from mst_discount");
        frame = new MainFrame();
        panel = (MstDiscountPanel)open();
    }

    private Object open()
    {
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++)
            if ("割引種別登録".equals(menu.getItem(i).getText()))
                menu.getItem(i).doClick();
        return frame.getContents();
    }

    /**
     * The amount goes to discountValue when the method is methodValue, and to discountRate
     * otherwise.
     */
    private void fill(String name, String seq, String division, String method, String amount)
    {
        ((JTextField)field(panel, "discountName")).setText(name);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        ((JRadioButton)field(panel, division)).doClick();
        ((JRadioButton)field(panel, method)).doClick();
        ((JTextField)field(panel, "methodValue".equals(method) ? "discountValue" : "discountRate")).setText(amount);
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private void select(int row)
    {
        JTable table = field(panel, "discounts");
        table.setRowSelectionInterval(row, row);
        release(table);
    }

    /**
     * Lists only rows with no delete_date, so a deleted discount drops out of ROWS.
     */
    private static final String ROWS = "select discount_name, display_seq, discount_division, discount_method,"
            + " discount_value, discount_rate from mst_discount where delete_date is null order by display_seq";

    @Test
    public void addStoresAndListsTwoTypesWithPercentAsFraction() throws Exception
    {
        fill("会員割引", "", "divisionAll", "methodValue", "500");
        click("addButton");
        fill("学割", "1", "divisionTechnic", "methodRate", "15");
        click("addButton");
        // 学割 takes order 1 and pushes 会員割引 to 2. The division is stored as 0 for all and 1 for
        // technic, and the method as 1 for value and 2 for rate. A rate of 15 is stored as 0.1500,
        // with the unused amount column set to 0.
        assertEquals(Arrays.asList("学割|1|1|2|0|0.1500", "会員割引|2|0|1|500|0.0000"), rows(ROWS));
        JTable table = field(panel, "discounts");
        assertEquals(2, table.getRowCount());
        // In the table, the rate shows as the Long 15 and the order as an Integer.
        assertEquals(Arrays.asList("学割", "技術", "％", 15L, 1),
                Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3), table.getValueAt(0, 4)));
        assertEquals(500L, table.getValueAt(1, 3));
    }

    @Test
    public void percentShowsAsEnteredWithoutFloatingPointLoss() throws Exception
    {
        // The number 29 is chosen because 0.29 * 100 in double arithmetic gives
        // 28.999999999999996, which would show as 28 if truncated; the table cell and the field
        // must both show 29.
        fill("特別", "", "divisionProduct", "methodRate", "29");
        click("addButton");
        assertEquals(29L, ((JTable)field(panel, "discounts")).getValueAt(0, 3));
        select(0);
        assertEquals("29", ((JTextField)field(panel, "discountRate")).getText());
        assertTrue(((JRadioButton)field(panel, "divisionProduct")).isSelected());
    }

    @Test
    public void updateAndDeleteAfterYes() throws Exception
    {
        fill("会員割引", "", "divisionAll", "methodValue", "500");
        click("addButton");
        fill("学割", "", "divisionTechnic", "methodRate", "10");
        click("addButton");
        select(0);
        // Row 0 is 会員割引 here. Moving it to order 2 with value 800 lets 学割 move up to 1.
        fill("会員割引", "2", "divisionAll", "methodValue", "800");
        click("renewButton");
        assertEquals(Arrays.asList("学割|1|1|2|0|0.1000", "会員割引|2|0|1|800|0.0000"), rows(ROWS));

        select(0);
        // answer sets the reply to the delete confirmation. NO keeps both rows; YES then deletes
        // 学割, and 会員割引 is renumbered to 1.
        answer = JOptionPane.NO_OPTION;
        click("deleteButton");
        assertEquals(2, rows(ROWS).size());
        answer = JOptionPane.YES_OPTION;
        click("deleteButton");
        assertEquals("学割を削除しますか？", lastMessage());
        assertEquals(Arrays.asList("会員割引|1|0|1|800|0.0000"), rows(ROWS));
        assertEquals(1, ((JTable)field(panel, "discounts")).getRowCount());
    }

    @Test
    public void shopSettingSavesMarksPerShopAndComesBack() throws Exception
    {
        fill("会員割引", "", "divisionAll", "methodValue", "500");
        click("addButton");
        fill("学割", "", "divisionTechnic", "methodRate", "10");
        click("addButton");
        click("shopSettingButton");
        MstUseDiscountPanel use = (MstUseDiscountPanel)frame.getContents();
        JTable table = field(use, "discounts");
        // Row 1 (学割) starts unchecked. It is checked and registered, which stores one
        // mst_use_discount row for shop 1.
        assertEquals(Boolean.FALSE, table.getValueAt(1, 0));
        table.setValueAt(Boolean.TRUE, 1, 0);
        ((JButton)field(use, "registButton")).doClick();
        assertEquals("登録しました。", lastMessage());
        assertEquals(Arrays.asList("1|学割"), rows("select u.shop_id, d.discount_name from mst_use_discount u"
                + " join mst_discount d using (discount_id)"));

        ((JButton)field(use, "backButton")).doClick();
        // backButton returns to the same master panel, and reopening the shop setting shows the
        // saved marks again.
        assertSame(panel, frame.getContents());
        click("shopSettingButton");
        table = field(frame.getContents(), "discounts");
        assertEquals(Arrays.asList(false, true), Arrays.asList(table.getValueAt(0, 0), table.getValueAt(1, 0)));
    }

    @Test
    public void emptyNameShowsErrorAndStoresNothing() throws Exception
    {
        fill("", "", "divisionAll", "methodValue", "500");
        click("addButton");
        // An empty name stops the add with this message, and mst_discount stays empty.
        assertEquals("割引種別名を入力してください。", lastMessage());
        assertTrue(rows("select * from mst_discount").isEmpty());
    }
}
