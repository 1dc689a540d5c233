/*
 * Drives the address-label screen over three customers that setUp recreates, checking the preview
 * text of each label, DM-history registration, the messages for a missing title, customer or label
 * product, the printed sheet's layout and a fifteen-character address line. open() shows each
 * panel in a modal anchor dialog through ScreenDriver and disposes it after the action, even when
 * an assertion in it fails. The print test needs a CUPS queue named PDF: approvePrintDialog
 * answers the print dialog from a background thread, and completedJobs counts finished jobs before
 * and after. The postcard test reuses these static helpers.
 */
package com.velrafen.sosia.pos.mail;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.SwingUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

/**
 * 宛名ラベル作成, opened for ticked customers as the customer lists open it.
 */
public class PrintLabelPanelTest
{
	/**
	 * The ids in SQL list form, shared by the clean-up deletes and the history queries.
	 */
	static final String CUSTOMERS = "(9101, 9102, 9103)";

	@Before
	public void setUp() throws Exception
	{
		start();
		new MainFrame();
		// History rows of these customers go before the customers themselves; each customer gets a
		// postal code without a hyphen and a two-part address for the labels to format.
		exec("delete from data_dm_history where customer_id in " + CUSTOMERS,
			"delete from mst_customer where customer_id in " + CUSTOMERS,
			"insert into mst_customer (customer_id, shop_id, customer_no, customer_name1, customer_name2, postal_code, address1, address2, pc_mail_address) values"
			+ " (9101, 1, 'L001', '山田', '花子', '1000001', '東京都千代田区', '1-1', 'hanako@example.com'),"
			+ " (9102, 1, 'L002', '佐藤', '一郎', '5300001', '大阪府大阪市北区', '2-2', ''),"
			+ " (9103, 1, 'L003', '鈴木', '次郎', '4600001', '愛知県名古屋市中区', '3-3', 'jiro@example.com')");
	}

	/** The ticked customers, loaded as the lists hand them over. */
	public static ArrayList<MstCustomer> customers(int... ids) throws Exception
	{
		ArrayList<MstCustomer> list = new ArrayList<MstCustomer>();
		for (int id : ids)
		{
			MstCustomer mc = new MstCustomer(id);
			assertTrue(mc.load(SystemInfo.getConnection()));
			list.add(mc);
		}
		return list;
	}

	/** Opens the screen in a modal dialog, as the lists do, works it, then closes it. */
	public static <T extends Component> void open(T panel, String title, Consumer<T> action) throws Exception
	{
		// getClass gives the runtime class, so for an anonymous subclass, as in the print test,
		// that subclass is what ScreenDriver looks for; the cast is unchecked because getClass is
		// not typed with T.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>)panel.getClass();
		ScreenDriver.drive(type, p -> {
			try
			{
				action.accept(p);
			}
			finally
			{
				// In finally, so the modal dialog closes even when an assertion in the action
				// throws.
				SwingUtilities.getWindowAncestor(p).dispose();
			}
		}, () -> SwingUtil.openAnchorDialog(null, true, panel, title, SwingConstants.BOTTOM));
	}

	@Test
	public void previewDrawsTheFirstSheetAndHistoryIsRecorded() throws Exception
	{
		List<String> texts = new ArrayList<String>();
		open(new PrintLabelPanel(customers(9101, 9102, 9103)), "宛名ラベル作成", p -> {
			assertEquals("エーワン", ((JComboBox)field(p, "labelMaker")).getSelectedItem().toString());
			assertEquals("28315 (12面)", ((JComboBox)field(p, "labelName")).getSelectedItem().toString());
			assertEquals("A4", ((JTextField)field(p, "sheetSize")).getText());
			((JComboBox)field(p, "startLocation")).setSelectedItem(2);
			((JComboBox)field(p, "customerNoPrint")).setSelectedIndex(1);
			// The options are set before the preview is read: start location 2 leaves label 0
			// blank so customers fill labels 1 to 3, and option index 1 of customerNoPrint leaves
			// the customer number off, as the checks below show.
			JPanel preview = field(p, "previewPanel");
			for (Component c : preview.getComponents())
				texts.add(((JTextPane)c).getText());

			// The third row, 9103, is unticked only after the preview is read, so it is still on
			// the preview but gets no history row.
			JTable table = field(p, "customersTable");
			((JTextField)field(p, "dmTitle")).setText("春のDM");
			((JCheckBox)table.getValueAt(2, 0)).setSelected(false);
			((JButton)field(p, "historyButton")).doClick();
		});
		// Twelve panes for the 12-up sheet; 1000001 is shown as 100-0001, and the two name parts
		// are joined by a full-width space.
		assertEquals(12, texts.size());
		assertEquals("", texts.get(0));
		assertTrue(texts.get(1), texts.get(1).contains("〒 100-0001") && texts.get(1).contains("東京都千代田区1-1") && texts.get(1).contains("山田　花子　様"));
		assertFalse(texts.get(1).contains("[L001]"));
		assertTrue(texts.get(3).contains("鈴木　次郎　様"));
		assertEquals("", texts.get(4));
		assertEquals("DM履歴を登録しました。", lastMessage());
		// Only the ticked 9101 and 9102 are registered, with the typed title and type 2.
		assertEquals(List.of("9101|2|春のDM", "9102|2|春のDM"),
			rows("select customer_id, dm_type, dm_title from data_dm_history where customer_id in " + CUSTOMERS + " order by customer_id"));
	}

	@Test
	public void historyAndPrintNeedATitleAndATickedCustomer() throws Exception
	{
		List<String> seen = new ArrayList<String>();
		open(new PrintLabelPanel(customers(9101)), "宛名ラベル作成", p -> {
			((JButton)field(p, "historyButton")).doClick();
			seen.add(lastMessage());
			((JTextField)field(p, "dmTitle")).setText("春のDM");
			((JCheckBox)((JTable)field(p, "customersTable")).getValueAt(0, 0)).setSelected(false);
			((JButton)field(p, "historyButton")).doClick();
			seen.add(lastMessage());
			((JButton)field(p, "printButton")).doClick();
			seen.add(lastMessage());
		});
		assertEquals(List.of("DMタイトルを入力してください。", "登録対象の顧客を選択してください。", "出力対象の顧客を選択してください。"), seen);
		assertEquals(List.of(), rows("select 1 from data_dm_history where customer_id in " + CUSTOMERS));
	}

	@Test
	public void printSendsTheSheetsToThePrinter() throws Exception
	{
		int before = completedJobs();
		BufferedImage[] page = new BufferedImage[1];
		PageFormat[] job = new PageFormat[1];
		// The override only records the PageFormat that the printer job passes, so the sheet can
		// be drawn again later with the same page geometry.
		open(new PrintLabelPanel(customers(9101, 9102, 9103)) {
			@Override
			public int print(Graphics g, PageFormat pf, int pageIndex)
			{
				job[0] = pf;
				return super.print(g, pf, pageIndex);
			}
		}, "宛名ラベル作成", p -> {
			JComboBox maker = field(p, "labelMaker");
			// Index 0 selects no maker, so the first print click is refused.
			maker.setSelectedIndex(0);
			((JButton)field(p, "printButton")).doClick();
			assertEquals("ラベル製品名を選択してください。", lastMessage());
			maker.setSelectedIndex(1);
			((JComboBox)field(p, "labelName")).setSelectedIndex(1);
			// Armed before the click, because the print dialog shows during it.
			approvePrintDialog();
			((JButton)field(p, "printButton")).doClick();
			// the sheet printed last, drawn again at 1 pixel per point on the page the printer job gave, within its printable area
			page[0] = new BufferedImage(596, 842, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = page[0].createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 596, 842);
			g.clip(new Rectangle2D.Double(job[0].getImageableX(), job[0].getImageableY(), job[0].getImageableWidth(), job[0].getImageableHeight()));
			// Three customers fit on one sheet, so page 1 does not exist.
			assertEquals(Printable.PAGE_EXISTS, p.print(g, job[0], 0));
			assertEquals(Printable.NO_SUCH_PAGE, p.print(g, job[0], 1));
			g.dispose();
		});
		// labels 1-3 (row 1 both columns, row 2 left) carry text, the postal-code line at the top of label 1 too; label 4 (row 2 right) and row 3 are blank
		assertTrue(ink(page[0], 53, 63, 245, 9));
		// Label cells are 245 by 120 points: the columns start at 53 and 298 (53 + 245), and the
		// rows at 61, 181 and 301.
		assertTrue(ink(page[0], 53, 61, 245, 120));
		assertTrue(ink(page[0], 298, 61, 245, 120));
		assertTrue(ink(page[0], 53, 181, 245, 120));
		assertFalse(ink(page[0], 298, 181, 245, 120));
		assertFalse(ink(page[0], 53, 301, 490, 120));
		// Waits up to 100 × 100 ms, about ten seconds, for CUPS to finish the job.
		for (int i = 0; i < 100 && completedJobs() == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, completedJobs());
	}

	@Test
	public void addressOfFifteenFullWidthCharactersFitsOneLine() throws Exception
	{
		// address1 has 9 full-width characters and this address2 has 6, 15 in all; the check
		// expects them on one line after four spaces of indent.
		exec("update mst_customer set address2 = '三の丸３－３' where customer_id = 9103");
		String[] label = new String[1];
		open(new PrintLabelPanel(customers(9103)), "宛名ラベル作成", p -> label[0] = ((JTextPane)((JPanel)field(p, "previewPanel")).getComponent(0)).getText());
		assertTrue(label[0], label[0].contains("    愛知県名古屋市中区三の丸３－３\n"));
	}

	static boolean ink(BufferedImage img, int x, int y, int w, int h)
	{
		// Scans the w × h rectangle at (x, y); the low byte of an RGB pixel is its blue channel,
		// so white (255) never counts and the first pixel below 128 returns true. Points outside
		// the image make getRGB throw.
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((img.getRGB(i, j) & 0xff) < 128)
					return true;
		return false;
	}

	/** Jobs CUPS has finished on the printer PDF. */
	static int completedJobs() throws Exception
	{
		Process p = new ProcessBuilder("lpstat", "-W", "completed", "-o", "PDF").redirectErrorStream(true).start();
		// Reading all the output before waitFor keeps the process from stalling on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		// One line per completed job; blank output means none.
		return out.isBlank() ? 0 : out.split("\n").length;
	}

	/** Presses the approve button of the print dialog that the next click shows. */
	static void approvePrintDialog()
	{
		// Polls every 100 ms for up to 100 tries, about ten seconds.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++)
			{
				try
				{
					Thread.sleep(100);
					JButton[] approve = new JButton[1];
					// The window list is read on the event thread; a showing JDialog from the
					// JDK's sun.print classes is taken as the print dialog, and its default button
					// as approve.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w.isShowing() && w instanceof JDialog && w.getClass().getName().startsWith("sun.print"))
								approve[0] = ((JDialog)w).getRootPane().getDefaultButton();
					});
					if (approve[0] != null)
					{
						// Queued on the event thread rather than clicked from this one; the thread
						// then ends.
						SwingUtilities.invokeLater(approve[0]::doClick);
						return;
					}
				}
				catch (Exception e)
				{
					return;
				}
			}
		});
		// Daemon, so an unanswered poll never keeps the JVM running.
		t.setDaemon(true);
		t.start();
	}
}
