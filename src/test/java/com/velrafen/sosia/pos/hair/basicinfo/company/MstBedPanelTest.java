/*
 * Drives the bed registration screen for shop 1 with two shop categories, and checks the rows it
 * writes to mst_bed and the bed-to-category links in mst_bed_relation. setUp turns on category use
 * for shop 1 and opens the screen from the menu; tearDown turns it off again. Inputs go in through
 * input, rows are picked through select, and BEDS and LINKS read the stored state back as "a|b|c"
 * strings.
 */
package com.velrafen.sosia.pos.hair.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.TestSupport;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstBedPanelTest
{
    private MstBedPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        exec("delete from mst_bed_relation", "delete from mst_bed", "delete from mst_shop_category",
                "insert into mst_shop_category (shop_category_id, shop_class_name, display_seq) values (1, 'ヘア', 1), (2, 'エステ', 2)",
                "update mst_shop set use_shop_category = 1 where shop_id = 1");
        SystemInfo.reset();
        MainFrame frame = new MainFrame();
        panel = (MstBedPanel)ScreenDriver.open(frame, "施術台登録");
        assertEquals("施術台登録", panel.getTitle());
    }

    @After
    public void tearDown() throws Exception
    {
        exec("update mst_shop set use_shop_category = 0 where shop_id = 1");
        SystemInfo.reset();
    }

    private void input(String name, String num, String seq, boolean... categories)
    {
        ((JTextField)field(panel, "bedName")).setText(name);
        ((JTextField)field(panel, "bedNum")).setText(num);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        JTable bc = field(panel, "businessCategory");
        // The i-th flag ticks the check box in column 1 of category row i; rows past the flags
        // given are left as they are.
        for (int i = 0; i < categories.length; i++)
            ((JCheckBox)bc.getValueAt(i, 1)).setSelected(categories[i]);
    }

    private void select(int row)
    {
        JTable table = field(panel, "beds");
        table.setRowSelectionInterval(row, row);
        // After release the panel shows the picked bed in its inputs, category ticks included, as
        // the update test checks.
        release(table);
    }

    private static final String BEDS = "select bed_name, bed_num, display_seq from mst_bed where shop_id = 1 order by display_seq";
    /**
     * Lists each link as "bed|category", ordered by bed name, then by category display order.
     */
    private static final String LINKS = "select b.bed_name, c.shop_class_name from mst_bed_relation r"
            + " join mst_bed b using (bed_id) join mst_shop_category c using (shop_category_id)"
            + " where r.shop_id = 1 order by b.bed_name, c.display_seq";

    private void addTwo() throws Exception
    {
        // A blank position appends the first bed at 1; the second, given position 1, goes in
        // front, so the stored order is セット面 1, シャンプー台 2.
        input("シャンプー台", "2", "", true, false);
        click(field(panel, "addButton"));
        input("セット面", "4", "1", true, true);
        click(field(panel, "addButton"));
    }

    @Test
    public void addTwoBedsWithCategories() throws Exception
    {
        addTwo();
        assertEquals(Arrays.asList("セット面|4|1", "シャンプー台|2|2"), rows(BEDS));
        assertEquals(Arrays.asList("シャンプー台|ヘア", "セット面|ヘア", "セット面|エステ"), rows(LINKS));
        JTable beds = field(panel, "beds");
        assertEquals(2, beds.getRowCount());
        // Column 3 joins a bed's categories with "、" in category order.
        assertEquals("ヘア、エステ", beds.getValueAt(0, 3));
    }

    @Test
    public void updateRebuildsLinksAndDeleteRemovesThem() throws Exception
    {
        addTwo();
        select(0);
        assertTrue(((JCheckBox)((JTable)field(panel, "businessCategory")).getValueAt(1, 1)).isSelected());
        // Row 0 is セット面; moving it to position 2 makes シャンプー台 1, and its links are rebuilt to エステ
        // alone.
        input("セット面A", "3", "2", false, true);
        click(field(panel, "renewButton"));
        assertEquals(Arrays.asList("シャンプー台|2|1", "セット面A|3|2"), rows(BEDS));
        assertEquals(Arrays.asList("シャンプー台|ヘア", "セット面A|エステ"), rows(LINKS));

        // TestSupport.answer is the reply given to the confirmation; NO leaves both beds.
        TestSupport.answer = JOptionPane.NO_OPTION;
        select(0);
        click(field(panel, "deleteButton"));
        assertEquals(2, rows(BEDS).size());

        // With YES the first bed goes, the remaining one moves up to position 1 and keeps its
        // link.
        TestSupport.answer = JOptionPane.YES_OPTION;
        select(0);
        click(field(panel, "deleteButton"));
        assertEquals("シャンプー台を削除しますか？", lastMessage());
        assertEquals(Arrays.asList("セット面A|3|1"), rows(BEDS));
        assertEquals(Arrays.asList("セット面A|エステ"), rows(LINKS));
    }

    @Test
    public void insertPositionZeroStoresNothing() throws Exception
    {
        input("シャンプー台", "2", "0", true, false);
        click(field(panel, "addButton"));
        // Position 0 is refused with a message and neither table gets a row.
        assertEquals("挿入位置は 1 以上を指定してください。", lastMessage());
        assertTrue(rows("select * from mst_bed").isEmpty());
        assertTrue(rows("select * from mst_bed_relation").isEmpty());
    }
    /** Clicks on the event thread, so that a message it shows is closed there too. */
    private static void click(JButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
