/*
 * Checks the shop display-settings dialog, which is reached from the first menu of a MainFrame.
 * setUp resets mst_shop to three shops and clicks the menu item through invokeLater. It then polls
 * the open windows until the dialog holding the panel shows up. Tests edit a row through update,
 * close the dialog and check that the stored names and display order reach other screens and the
 * window title. tearDown closes a dialog that is still open and puts shop 1 back.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Window;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstSortStorePanelNonsTest
{
    private MainFrame frame;
    private JDialog dialog;
    private MstSortStorePanelNons panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        // Shop 1 is reset and shops 2 and 3 are added, so every test sees exactly three shops with
        // no display_seq. The tests below find them in shop_id order.
        exec("delete from mst_shop where shop_id > 1",
                "update mst_shop set shop_name = '店舗1', display_seq = null, delete_date = null where shop_id = 1",
                "insert into mst_shop (shop_id, group_id, shop_name) values (2, 1, '店舗2'), (3, 1, '店舗3')");
        SystemInfo.reset();
        frame = new MainFrame();
        // invokeLater lets the click run without the test thread waiting on it, so this thread
        // stays free to look for the dialog.
        SwingUtilities.invokeLater(menuItem("表示店舗設定")::doClick);
        // Polls up to 100 times at 100 ms, about ten seconds, for a showing JDialog whose first
        // content component is the panel. If none appears, assertNotNull fails.
        for (int i = 0; i < 100 && panel == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog)w).getContentPane().getComponent(0) instanceof MstSortStorePanelNons)
                {
                    dialog = (JDialog)w;
                    panel = (MstSortStorePanelNons)dialog.getContentPane().getComponent(0);
                }
        }
        assertNotNull(panel);
        assertEquals("表示店舗", panel.getTitle());
    }

    @After
    public void tearDown() throws Exception
    {
        // Closes the dialog only if the test left it open; the rename test closes it itself.
        if (dialog != null && dialog.isShowing())
            click(field(panel, "closeButton"));
        // Removes the added shops and leaves shop 1 named 店舗1 with no display_seq.
        exec("delete from mst_shop where shop_id > 1",
                "update mst_shop set shop_name = '店舗1', display_seq = null where shop_id = 1");
        SystemInfo.reset();
    }

    private JMenuItem menuItem(String title)
    {
        // Only the first menu of the bar is searched, and an unknown title throws
        // IllegalArgumentException.
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++)
            if (title.equals(menu.getItem(i).getText()))
                return menu.getItem(i);
        throw new IllegalArgumentException(title);
    }

    private void update(int row, String name, String seq) throws Exception
    {
        JTable table = field(panel, "datas");
        table.setRowSelectionInterval(row, row);
        release(table);
        ((JTextField)field(panel, "dataName")).setText(name);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        click(field(panel, "renewButton"));
    }

    @Test
    public void renameAndMoveShopIsFollowedByOtherScreens() throws Exception
    {
        JTable table = field(panel, "datas");
        assertEquals(3, table.getRowCount());
        // Row 2 is 店舗3. Renaming it 本店 with sequence 1 moves it first and shifts 店舗1 and 店舗2 to 2
        // and 3, which is why 店舗3 no longer appears.
        update(2, "本店", "1");
        assertEquals(Arrays.asList("本店|1", "店舗1|2", "店舗2|3"),
                rows("select shop_name, display_seq from mst_shop where shop_id > 0 order by display_seq"));
        assertEquals("本店", table.getValueAt(0, 0));

        click(field(panel, "closeButton"));
        // Waits up to five seconds, 50 polls of 100 ms, for the dialog to close before other
        // screens are opened.
        for (int i = 0; i < 50 && dialog.isShowing(); i++)
            Thread.sleep(100);
        assertFalse(dialog.isShowing());

        // 施術台登録の店舗選択に新しい名前が出る
        SwingUtilities.invokeAndWait(menuItem("施術台登録")::doClick);
        // Only the first three combo entries are checked, and the test only asks whether 本店 is
        // among them, not where it sits.
        JComboBox shop = field(frame.getContents(), "shop");
        assertTrue(Arrays.asList(shop.getItemAt(0).toString(), shop.getItemAt(1).toString(), shop.getItemAt(2).toString())
                .contains("本店"));
        // 権限登録の店舗は表示順に並ぶ
        SwingUtilities.invokeAndWait(menuItem("権限登録")::doClick);
        // In the permission screen the shop table follows display_seq: 本店 is first and 店舗2 third.
        JTable shops = field(frame.getContents(), "shopCompany");
        assertEquals("本店", shops.getValueAt(0, 0).toString());
        assertEquals("店舗2", shops.getValueAt(2, 0).toString());
    }

    @Test
    public void renamingTheCurrentShopRenamesItInTheWindowTitle() throws Exception
    {
        // Row 0 is 店舗1, and the frame title is expected to follow its new name.
        update(0, "本店", "1");
        click(field(panel, "closeButton"));
        // the title follows as soon as the dialog closes
        for (int i = 0; i < 50 && !"POS [本店]".equals(frame.getTitle()); i++)
            Thread.sleep(100);
        assertEquals("POS [本店]", frame.getTitle());
        // The path label must carry the same text as the title.
        assertEquals("POS [本店]", ((javax.swing.JLabel)field(frame, "pathLabel")).getText());
        SwingUtilities.invokeAndWait(menuItem("施術台登録")::doClick);
        // Once a screen is opened, its name is appended to the title after " - ".
        assertEquals("POS [本店] - 施術台登録", frame.getTitle());
    }

    @Test
    public void emptyNameShowsError() throws Exception
    {
        // An empty name with a valid sequence must be refused with a message. All three names stay
        // unchanged, checked here in shop_id order.
        update(0, "", "1");
        assertEquals("表示名を入力してください。", lastMessage());
        assertEquals(Arrays.asList("店舗1", "店舗2", "店舗3"),
                rows("select shop_name from mst_shop where shop_id > 0 order by shop_id"));
    }
    /** Clicks on the event thread, so that a message it shows is closed there too. */
    private static void click(JButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
