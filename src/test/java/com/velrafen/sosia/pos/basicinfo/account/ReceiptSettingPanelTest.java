/*
 * Tests the receipt settings screen, which stores printer, message, print options, receipt size,
 * counseling menu names and a logo image in mst_receipt_setting, and dated message templates in
 * mst_receipt_template. setUp empties both tables and opens the screen from the first menu. open
 * can be called again on the same frame to get a fresh panel, which is how the tests check that
 * stored values are read back. Choosing a logo goes through a modal file chooser, so chooseLogo
 * answers it from a second thread while the test thread is blocked in the button click.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.swing.ImagePanel;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReceiptSettingPanelTest
{
    /**
     * JUnit's TemporaryFolder gives each test its own directory for the logo files and deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainFrame frame;
    private ReceiptSettingPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        exec("delete from mst_receipt_setting", "delete from mst_receipt_template");
        frame = new MainFrame();
        panel = open();
    }

    private ReceiptSettingPanel open()
    {
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++)
            if ("レシート設定".equals(menu.getItem(i).getText()))
                menu.getItem(i).doClick();
        return (ReceiptSettingPanel)frame.getContents();
    }

    private void click(String button)
    {
        ((JButton)field(panel, button)).doClick();
    }

    /** Clicks the logo's file button and picks the file in the chooser it opens. */
    private void chooseLogo(File file)
    {
        // The poller tries every 50 ms, up to 100 times (about five seconds), to find a showing
        // JDialog whose content pane starts with a JFileChooser. The search runs on the event
        // thread through invokeAndWait, because Swing components must be touched there.
        Thread picker = new Thread(() -> {
            for (int i = 0; i < 100; i++)
            {
                try
                {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                        {
                            if (w instanceof JDialog && w.isShowing()
                                    && ((JDialog)w).getContentPane().getComponent(0) instanceof JFileChooser)
                            {
                                JFileChooser fc = (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
                                // setSelectedFile followed by approveSelection closes the chooser
                                // as if the user picked the file, which lets the blocked click
                                // return.
                                fc.setSelectedFile(file);
                                fc.approveSelection();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // An interrupt during sleep, or any failure inside invokeAndWait, ends the
                    // poller.
                    return;
                }
            }
        });
        // A daemon thread, so a poller that never finds a chooser cannot keep the JVM running.
        picker.setDaemon(true);
        picker.start();
        // doClick runs the button's handler on this thread and does not return until the modal
        // chooser closes, so the poller has to be started first.
        click("logoReferenceButton1");
        // The poller keeps looping after it approves, so interrupting it here is what stops it
        // once the logo is chosen.
        picker.interrupt();
    }

    @Test
    public void registeredSettingsShowWhenReopened() throws Exception
    {
        JComboBox printers = field(panel, "printerList");
        // Needs at least one printer installed on the machine running the test, or it fails here
        // with this message.
        assertTrue("a printer on this machine", printers.getItemCount() > 0);
        File logo = tmp.newFile("logo.jpg");
        // A 40×20 image, so reading back a width of 40 after reopening shows the stored image was
        // decoded again.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", logo);
        chooseLogo(logo);
        assertEquals(logo.getAbsolutePath(), ((JTextField)field(panel, "logoPath")).getText());
        String printer = (String)printers.getItemAt(printers.getItemCount() - 1);
        printers.setSelectedItem(printer);
        ((JTextComponent)field(panel, "message")).setText("ご来店ありがとうございました");
        ((JCheckBox)field(panel, "printReceipt")).setSelected(true);
        ((JCheckBox)field(panel, "printNextInfo")).setSelected(true);
        ((JRadioButton)field(panel, "rdoReceipt58")).doClick();
        ((JTable)field(panel, "counselingMenuList")).setValueAt("カット", 0, 0);
        // The expected row shows rdoReceipt58 stored as receipt_size 1 and the ticked boxes as t.
        // The stored logo_image length equals the file's length, so the file's bytes are stored
        // whole.
        click("registButton");
        assertEquals("登録しました。", lastMessage());
        assertEquals(Arrays.asList("1|" + printer + "|ご来店ありがとうございました|t|1|t|カット|" + logo.length()),
                rows("select shop_id, printer_name, message, print_receipt, receipt_size, print_next_info,"
                        + " counseling_menu1, length(logo_image) from mst_receipt_setting"));

        // A new panel is opened from the same frame, so each assertion below checks a value read
        // back from the database rather than the old form.
        panel = open();
        assertEquals(printer, ((JComboBox)field(panel, "printerList")).getSelectedItem());
        assertEquals("ご来店ありがとうございました", ((JTextComponent)field(panel, "message")).getText());
        assertTrue(((JCheckBox)field(panel, "printReceipt")).isSelected());
        assertTrue(((JCheckBox)field(panel, "printNextInfo")).isSelected());
        assertTrue(((JRadioButton)field(panel, "rdoReceipt58")).isSelected());
        assertEquals("カット", ((JTable)field(panel, "counselingMenuList")).getValueAt(0, 0));
        assertEquals(40, ((ImagePanel)field(panel, "logoImage")).getImage().getIconWidth());
    }

    @Test
    public void logoOverOneMegabyteIsRefusedAndNotStored() throws Exception
    {
        File big = tmp.newFile("big.jpg");
        // 1024 * 1024 + 1 = 1,048,577 bytes, one byte over the 1MB limit; the bytes are all zero
        // because only the size matters for the refusal.
        Files.write(big.toPath(), new byte[1024 * 1024 + 1]);
        chooseLogo(big);
        assertEquals("画像は1MB以内にしてください。", lastMessage());
        // The refused file leaves logoPath empty, and registering afterwards stores a null
        // logo_image, which rows renders as "null".
        assertEquals("", ((JTextField)field(panel, "logoPath")).getText());
        click("registButton");
        assertEquals(Arrays.asList("null"), rows("select length(logo_image) from mst_receipt_setting"));
    }

    private void template(String from, String to, String message, String button) throws Exception
    {
        // The calendar combos take Date objects, so the yyyy/MM/dd strings are parsed; the
        // database returns the same dates as yyyy-MM-dd.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        ((FSCalenderCombo)field(panel, "cmbTargetPeriodStart")).setDate(f.parse(from));
        ((FSCalenderCombo)field(panel, "cmbTargetPeriodEnd")).setDate(f.parse(to));
        ((JTextComponent)field(panel, "tmpMessage")).setText(message);
        click(button);
    }

    private static final String TEMPLATES = "select from_date, to_date, message from mst_receipt_template"
            + " where delete_date is null order by from_date";

    @Test
    public void templatesAddUpdateDeleteAndRefuseOverlap() throws Exception
    {
        template("2026/01/01", "2026/01/31", "新春", "insertButton");
        template("2026/02/01", "2026/02/28", "冬", "insertButton");
        JTable table = field(panel, "tmpMessageTable");
        // The table lists templates newest first: after adding January and then February, row 0 is
        // February and row 1 is January.
        assertEquals("2026/02/01 ～ 2026/02/28", table.getValueAt(0, 0).toString());
        assertEquals(2, table.getRowCount());

        // Row 1 is the January template; editing moves its start to 2026/01/02 and replaces its
        // message, while February stays unchanged.
        table.setRowSelectionInterval(1, 1);
        release(table);
        template("2026/01/02", "2026/01/31", "新年", "editButton");
        assertEquals(Arrays.asList("2026-01-02|2026-01-31|新年", "2026-02-01|2026-02-28|冬"), rows(TEMPLATES));

        // Row 0 is February, so deleting it leaves only the edited January template.
        table.setRowSelectionInterval(0, 0);
        release(table);
        click("deleteButton");
        assertEquals("このテンプレートを削除しますか？", lastMessage());
        assertEquals(Arrays.asList("2026-01-02|2026-01-31|新年"), rows(TEMPLATES));

        // The span 2025/12/20–2026/01/02 shares the day 2026/01/02 with the remaining template, so
        // the insert is refused and the count stays at 1.
        template("2025/12/20", "2026/01/02", "重複", "insertButton");
        assertEquals("既に登録されているテンプレートと期間が重複しています。", lastMessage());
        assertEquals(1, rows(TEMPLATES).size());
    }

    @Test
    public void shiftTabMovesBackward()
    {
        // Shift+Tab moves focus through getComponentBefore, so each assertion checks one backward
        // step between two of the screen's sections: printer settings, print options and the
        // template table.
        FocusTraversalPolicy ftp = panel.getFocusTraversalPolicy();
        assertSame(field(panel, "printerList"), ftp.getComponentBefore(panel, field(panel, "logoPath")));
        assertSame(field(panel, "tmpMessageTable"), ftp.getComponentBefore(panel, field(panel, "printerList")));
        assertSame(field(panel, "rdoReceipt80"), ftp.getComponentBefore(panel, field(panel, "printCounselingSheet")));
        assertSame(field(panel, "tmpMessage"), ftp.getComponentBefore(panel, field(panel, "tmpMessageTable")));
    }
}
