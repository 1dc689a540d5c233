/*
 * Tests the karte-detail master screen, whose entries belong to a karte class chosen in a combo.
 * setUp empties mst_karte_detail, opens the screen and selects combo index 1, which the expected
 * rows show as the class 頭皮. add fills the name and sequence and clicks the given button, so the
 * same helper serves both adding and renewing a selected row. DETAILS lists undeleted details with
 * their class name in display order.
 */
package com.velrafen.sosia.pos.basicinfo.customer;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstKarteDetailPanelTest
{
    private MstKarteDetailPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        exec("delete from mst_karte_detail");
        MainFrame frame = new MainFrame();
        panel = (MstKarteDetailPanel)ScreenDriver.open(frame, "カルテ詳細登録");
        ((JComboBox<?>)field(panel, "karteClass")).setSelectedIndex(1);
    }

    private void add(String name, String seq, String button)
    {
        ((JTextField)field(panel, "karteDetailName")).setText(name);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        ((JButton)field(panel, button)).doClick();
    }

    private void select(int row)
    {
        JTable table = field(panel, "karteDetail");
        table.setRowSelectionInterval(row, row);
        release(table);
    }

    private static final String DETAILS = "select karte_class_name, karte_detail_name, d.display_seq from mst_karte_detail d"
            + " join mst_karte_class using (karte_class_id) where d.delete_date is null order by d.display_seq";

    @Test
    public void addUpdateFirstAndDelete() throws Exception
    {
        // Three entries with empty sequences take 1, 2 and 3 in the order they are added.
        add("乾燥", "", "addButton");
        add("脂性", "", "addButton");
        add("普通", "", "addButton");
        select(0);
        // Renaming 乾燥 in row 0 and moving it to sequence 3 shifts 脂性 and 普通 up to 1 and 2.
        add("乾燥肌", "3", "renewButton");
        assertEquals(Arrays.asList("頭皮|脂性|1", "頭皮|普通|2", "頭皮|乾燥肌|3"), rows(DETAILS));
        select(1);
        ((JButton)field(panel, "deleteButton")).doClick();
        assertEquals(Arrays.asList("頭皮|脂性|1", "頭皮|乾燥肌|2"), rows(DETAILS));
        assertEquals(2, ((JTable)field(panel, "karteDetail")).getRowCount());
    }

    @Test
    public void noClassOrEmptyNameIsAnError() throws Exception
    {
        add("", "", "addButton");
        assertEquals("カルテ詳細名を入力してください。", lastMessage());
        ((JComboBox<?>)field(panel, "karteClass")).setSelectedIndex(-1);
        add("乾燥", "", "addButton");
        assertEquals("カルテ分類を入力してください。", lastMessage());
        assertTrue(rows(DETAILS).isEmpty());
    }
}
