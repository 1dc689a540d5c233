/*
 * Drives the authority registration screen through its tabs, tables and buttons, and checks what
 * it stores in mst_authority and what the rest of the program then allows. setUp fills the table
 * for group 1 and every shop with ids 0 to 290, allowed where the id is below 200 or is 290, and
 * opens the screen from the main frame; tearDown restores that pattern. Cells are changed through
 * tick, saved through regist, and read back from the database through flags.
 */
package com.velrafen.sosia.pos.hair.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstAuthorityPanelTest
{
    private MainFrame frame;
    private MstAuthorityPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        // Seeded values, for example: id 53 is true, 200 false, 290 true. Work-time passwords are
        // cleared, so a shop has none until a test inserts one.
        exec("delete from mst_authority", "delete from mst_work_time_password",
                "insert into mst_authority (group_id, shop_id, authority_id, authority)"
                + " select 1, s.shop_id, g, g < 200 or g = 290 from mst_shop s, generate_series(0, 290) g");
        SystemInfo.reset();
        frame = new MainFrame();
        open();
    }

    @After
    public void tearDown() throws Exception
    {
        // the other tests open their screens from the menu, which shows only the allowed ones
        exec("update mst_authority set authority = authority_id < 200 or authority_id = 290");
    }

    private void open()
    {
        panel = (MstAuthorityPanel)ScreenDriver.open(frame, "権限登録");
        assertEquals("権限登録", panel.getTitle());
    }

    /** Shows tab (main, sub) and ticks or unticks a cell, as a click on its check box does. */
    private void tick(int main, String subPane, int sub, String table, int row, int col, boolean value)
    {
        ((JTabbedPane)field(panel, "mainTab")).setSelectedIndex(main);
        ((JTabbedPane)field(panel, subPane)).setSelectedIndex(sub);
        JTable t = field(panel, table);
        t.changeSelection(row, col, false, false);
        t.setValueAt(value, row, col);
        // editCellAt starts an edit only on an editable cell; on any other, getCellEditor is null
        // and the next line throws.
        t.editCellAt(row, col);
        t.getCellEditor().stopCellEditing();
    }

    private void regist() throws Exception
    {
        click(field(panel, "registButton"));
        assertEquals("権限を登録しました。", lastMessage());
    }

    private static String flags(int shop, String slots) throws Exception
    {
        // Gives "id=flag" pairs in id order, for example "53=false,54=true" for slots "53,54";
        // slots is pasted into the SQL as a comma list.
        return String.join(",", rows("select authority_id || '=' || authority from mst_authority where shop_id = " + shop
                + " and authority_id in (" + slots + ") order by authority_id"));
    }

    @Test
    public void pickGroupLoadsGroupAndShopFlags() throws Exception
    {
        // Made before the panel below is built, so the loaded shop flag for id 53 differs from the
        // group's.
        exec("update mst_authority set authority = false where shop_id = 1 and authority_id = 53");
        // A new panel is built after the update; the one setUp opened had loaded before it.
        panel = new MstAuthorityPanel();
        JTree tree = field(panel, "groupTree");
        // Row 0 of the tree picks group 1 and fills the group and shop tables.
        tree.setSelectionRow(0);
        JTable group = field(panel, "groupMail");
        JTable shops = field(panel, "shopMail");
        assertEquals(rows("select group_name from mst_group where group_id = 1").get(0), group.getValueAt(0, 0).toString());
        // Column 4 of the mail tables holds id 53: the group row shows it allowed while shop 1
        // shows it denied, and column 5 (54) stays allowed.
        assertEquals(Boolean.TRUE, group.getValueAt(0, 4));
        assertEquals(rows("select shop_name from mst_shop where shop_id = 1").get(0), shops.getValueAt(0, 0).toString());
        assertEquals(Boolean.FALSE, shops.getValueAt(0, 4));
        assertEquals(Boolean.TRUE, shops.getValueAt(0, 5));
    }

    @Test
    public void tickedFlagsAreSavedAndReloaded() throws Exception
    {
        tick(0, "category", 5, "shopMail", 0, 4, false);     // メール作成 (53)
        tick(1, "analysis", 0, "shopLargeCategory", 0, 1, false);  // 月間レジ出納帳 (60)
        regist();
        // The neighbours 54 and 61 are still true, so only the two ticked cells changed.
        assertEquals("53=false,54=true,60=false,61=true", flags(1, "53,54,60,61"));
        open();
        assertEquals(Boolean.FALSE, ((JTable)field(panel, "shopMail")).getValueAt(0, 4));
        assertEquals(Boolean.FALSE, ((JTable)field(panel, "shopLargeCategory")).getValueAt(0, 1));
        assertEquals(Boolean.TRUE, ((JTable)field(panel, "shopLargeCategory")).getValueAt(0, 2));
    }

    @Test
    public void releaseAllSelectAllAndReflectToShops() throws Exception
    {
        ((JTabbedPane)field(panel, "mainTab")).setSelectedIndex(0);
        ((JTabbedPane)field(panel, "category")).setSelectedIndex(1);
        // Releasing all on category tab 1 clears ids 10 and 15 in the group table; reflect copies
        // that to the shop tables, whose column 3 then reads false.
        click(field(panel, "releaseAllButton1"));
        click(field(panel, "reflectButton1"));
        assertEquals(Boolean.FALSE, ((JTable)field(panel, "shopItem")).getValueAt(0, 3));
        regist();
        assertEquals("10=false,15=false,20=true", flags(1, "10,15,20"));
        // Shop 0 follows the group table and shop 1 the shop table; id 20, outside this tab, stays
        // true in both.
        assertEquals("10=false,15=false,20=true", flags(0, "10,15,20"));

        click(field(panel, "selectAllButton1"));
        regist();
        assertEquals("10=true,15=true", flags(0, "10,15"));
        // Select all changes the group values only; shop 1 keeps false until reflect copies them
        // over.
        assertEquals("10=false,15=false", flags(1, "10,15"));
        click(field(panel, "reflectButton1"));
        regist();
        assertEquals("10=true,15=true", flags(1, "10,15"));
    }

    @Test
    public void menuShowsOnlyTheAllowedScreens() throws Exception
    {
        tick(1, "analysis", 0, "shopLargeCategory", 0, 1, false);  // 月間レジ出納帳 (60)
        regist();
        List<String> items = new ArrayList<String>();
        // A new frame builds its menu after the save, and must leave out the screen for id 60
        // while keeping an allowed one.
        JMenuBar bar = new MainFrame().getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++)
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
                items.add(bar.getMenu(m).getItem(i).getText());
        assertFalse(items.contains("レジ入出金管理表"));
        assertTrue(items.contains("日計売上"));
    }

    /** Runs checkAuthorityPassword as a report button does and answers the password dialog. */
    private boolean outputWithPassword(int id, String typed) throws Exception
    {
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        // The check runs later on the event thread, where the password dialog can wait for input
        // while this thread polls and answers it.
        SwingUtilities.invokeLater(() -> result.set(SystemInfo.checkAuthorityPassword(id)));
        // Polls up to 100 times every 100 ms, about ten seconds; a call that asks no password ends
        // the loop at once. With no result, result.get() is null and unboxing it throws.
        for (int i = 0; i < 100 && result.get() == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof WorkTimePasswordDialog && w.isShowing())
                {
                    ((JPasswordField)field(w, "password")).setText(typed);
                    click(field(w, "okButton"));
                }
        }
        return result.get();
    }

    @Test
    public void reportPasswordAndMenuSlotFollowWhatIsSaved() throws Exception
    {
        // the current shop (pos.properties: shop 1) is row 0 of the shop tables
        assertEquals(1, SystemInfo.getCurrentShop().getShopID().intValue());
        // Shop 1 gets password abc; with id 200 still false, checkAuthorityPassword(200) returns
        // true at once, on this thread.
        exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
        assertTrue(SystemInfo.checkAuthorityPassword(200));
        assertTrue(SystemInfo.checkAuthority(53));

        tick(2, "password", 0, "shopPwRegisterCashIO", 0, 1, true);  // レジ出納帳 (200)
        tick(0, "category", 5, "shopMail", 0, 4, false);              // メール作成 (53)
        regist();

        // After saving, 53 is denied and 54 still allowed; 200 now asks the password, accepting
        // abc and refusing xyz with a message, while 201, still false, passes without one.
        assertFalse(SystemInfo.checkAuthority(53));
        assertTrue(SystemInfo.checkAuthority(54));
        assertTrue(outputWithPassword(200, "abc"));
        assertFalse(outputWithPassword(200, "xyz"));
        assertEquals("パスワードの入力が正しくありません。", lastMessage());
        assertTrue(SystemInfo.checkAuthorityPassword(201));
    }
    /** Clicks on the event thread, so that a message it shows is closed there too. */
    private static void click(JButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
