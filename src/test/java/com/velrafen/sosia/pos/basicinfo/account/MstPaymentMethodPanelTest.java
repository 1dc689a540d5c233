/*
 * Drives the payment-method registration screen through the main frame's first menu and checks
 * what ends up in mst_payment_method and in the screen's table. setUp sets use.prepaid and clears
 * the table. It then builds a MainFrame and opens the panel by clicking the menu item whose text
 * matches. Each test first picks a payment class in the paymentClass combo, then uses fill and
 * click to enter and submit methods. It compares the result with ROWS, which lists only rows
 * without a delete_date, in the order they were added.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstPaymentMethodPanelTest
{
    private MstPaymentMethodPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        // Set before MainFrame and the panel are created; tearDown clears it so the setting does
        // not carry over to tests run later in the same JVM.
        System.setProperty("use.prepaid", "true");
        exec("delete from mst_payment_method");
        MainFrame frame = new MainFrame();
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++)
            if ("支払方法登録".equals(menu.getItem(i).getText()))
                menu.getItem(i).doClick();
        panel = (MstPaymentMethodPanel)frame.getContents();
    }

    @After
    public void tearDown()
    {
        System.clearProperty("use.prepaid");
    }

    private void type(String name, String text)
    {
        ((JTextField)field(panel, name)).setText(text);
    }

    private void fill(String name, String cutoff, String month, String receipt, boolean prepaid)
    {
        // month names one of the radio buttons thisMonth, nextMonth or monthAfterNext, which the
        // expected rows show stored as receipt_class 1, 2 and 3.
        type("paymentMethodName", name);
        type("cutoffDay", cutoff);
        ((JRadioButton)field(panel, month)).doClick();
        type("receiptDay", receipt);
        ((JCheckBox)field(panel, "chkPrepaid")).setSelected(prepaid);
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    private void select(int row)
    {
        JTable table = field(panel, "paymentMethods");
        table.setRowSelectionInterval(row, row);
        // After release, the form shows the selected row's values, as updateAndDeleteOne checks
        // with the Suica name.
        release(table);
    }

    private static final String ROWS = "select payment_class_id, payment_method_name, cutoff_day, receipt_class, receipt_day,"
            + " prepaid from mst_payment_method where delete_date is null order by payment_method_id";

    @Test
    public void addTwoMethodsUnderPickedClass() throws Exception
    {
        JComboBox classes = field(panel, "paymentClass");
        assertEquals("カード", classes.getItemAt(1));
        classes.setSelectedIndex(1);
        fill("VISA", "20", "nextMonth", "10", true);
        click("addButton");
        fill("JCB", "15", "monthAfterNext", "5", false);
        click("addButton");
        // Worked trace: combo index 1 (カード) is stored as payment_class_id 2, nextMonth as
        // receipt_class 2 and monthAfterNext as 3, and the prepaid box as 1 or 0, giving
        // "2|VISA|20|2|10|1".
        assertEquals(Arrays.asList("2|VISA|20|2|10|1", "2|JCB|15|3|5|0"), rows(ROWS));
        JTable table = field(panel, "paymentMethods");
        // In the table, receipt_class 2 reads as 翌月, the days come back as Integer, and a prepaid
        // method shows a space-padded ● mark.
        assertEquals(Arrays.asList("VISA", 20, "翌月", 10, "      ●"), Arrays.asList(table.getValueAt(0, 0),
                table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3), table.getValueAt(0, 4)));
        assertEquals(2, table.getRowCount());
        // SystemInfo's class list also holds VISA as the first method under index 1, the class
        // picked in the combo.
        assertEquals("VISA", SystemInfo.getPaymentClasses().get(1).get(0).getPaymentMethodName());
        classes.setSelectedIndex(0);
        // The table only lists the selected class's methods, so switching to class index 0, which
        // has none, empties it.
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void updateAndDeleteOne() throws Exception
    {
        ((JComboBox)field(panel, "paymentClass")).setSelectedIndex(2);
        // Empty cutoff and receipt days are stored as SQL null, which rows renders as "null" in
        // the iD row below.
        fill("Suica", "", "thisMonth", "", false);
        click("addButton");
        fill("iD", "", "thisMonth", "", false);
        click("addButton");
        select(0);
        assertEquals("Suica", ((JTextField)field(panel, "paymentMethodName")).getText());
        fill("交通系", "31", "nextMonth", "25", false);
        click("renewButton");
        // Renew rewrites only the selected Suica row; combo index 2 is stored as class 3, while iD
        // keeps its nulls.
        assertEquals(Arrays.asList("3|交通系|31|2|25|0", "3|iD|null|1|null|0"), rows(ROWS));

        select(1);
        click("deleteButton");
        // Delete asks for confirmation using the method name; afterwards iD no longer appears in
        // ROWS, which hides rows with a delete_date.
        assertEquals("iDを削除しますか？", lastMessage());
        assertEquals(Arrays.asList("3|交通系|31|2|25|0"), rows(ROWS));
        assertEquals(1, ((JTable)field(panel, "paymentMethods")).getRowCount());
    }

    @Test
    public void nonNumericCutoffDayShowsErrorAndStoresNothing() throws Exception
    {
        fill("現金", "ab", "thisMonth", "", false);
        click("addButton");
        // A non-numeric cutoff day is refused before any insert, so no row is stored.
        assertEquals("締め日の入力が正しくありません。", lastMessage());
        assertTrue(rows(ROWS).isEmpty());
    }
}
