/*
 * Drives the response-class master screen through its text fields and buttons, then checks the
 * mst_response table after each step. Each test starts from an emptied table and a screen opened
 * from a new MainFrame. The private helpers fill the name and sequence fields, pick a table row
 * and click on the event thread. Rows are read back in display_seq order as "name|seq" strings, so
 * each expected list shows both the stored order and the renumbering the screen does.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.TestSupport;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

public class MstResponseClassPanelTest
{
    private MstResponseClassPanel panel;

    @Before
    public void setUp() throws Exception
    {
        start();
        // Emptying the table first makes the row counts and display_seq values in the assertions
        // start from 1.
        exec("delete from mst_response");
        MainFrame frame = new MainFrame();
        panel = (MstResponseClassPanel)ScreenDriver.open(frame, "レスポンス区分設定");
        assertEquals("レスポンス区分登録", panel.getTitle());
    }

    private void add(String name, String seq) throws Exception
    {
        ((JTextField)field(panel, "dataName")).setText(name);
        ((JTextField)field(panel, "displaySeq")).setText(seq);
        click(field(panel, "addButton"));
    }

    private void select(int row)
    {
        JTable table = field(panel, "datas");
        table.setRowSelectionInterval(row, row);
        release(table);
    }

    private static final String ROWS = "select response_name, display_seq from mst_response order by display_seq";

    @Test
    public void addUpdateAndDelete() throws Exception
    {
        // An empty sequence puts チラシ at 1. Adding 紹介 with sequence 1 then pushes チラシ from 1 to 2,
        // as the expected list shows.
        add("チラシ", "");
        add("紹介", "1");
        assertEquals(Arrays.asList("紹介|1", "チラシ|2"), rows(ROWS));

        // Row 1 is チラシ. Renaming it and giving it sequence 1 moves it ahead of 紹介, which drops to
        // 2, and the grid shows the new name in row 0.
        select(1);
        ((JTextField)field(panel, "dataName")).setText("ホットペッパー");
        ((JTextField)field(panel, "displaySeq")).setText("1");
        click(field(panel, "renewButton"));
        assertEquals(Arrays.asList("ホットペッパー|1", "紹介|2"), rows(ROWS));
        assertEquals("ホットペッパー", ((JTable)field(panel, "datas")).getValueAt(0, 0));

        // With the confirmation answered NO, the delete must leave both rows in place.
        TestSupport.answer = JOptionPane.NO_OPTION;
        select(0);
        click(field(panel, "deleteButton"));
        assertEquals(2, rows(ROWS).size());

        // Answered YES, the same delete removes row 0 and asks with the row's name, and the
        // remaining row closes up to sequence 1.
        TestSupport.answer = JOptionPane.YES_OPTION;
        select(0);
        click(field(panel, "deleteButton"));
        assertEquals("ホットペッパーを削除しますか？", lastMessage());
        assertEquals(Arrays.asList("紹介|1"), rows(ROWS));
        assertEquals(1, ((JTable)field(panel, "datas")).getRowCount());
    }

    @Test
    public void emptyNameStoresNothing() throws Exception
    {
        // A name left empty must store no row, even with the sequence also empty.
        add("", "");
        assertTrue(rows(ROWS).isEmpty());
    }
    /** Clicks on the event thread, so that a message it shows is closed there too. */
    private static void click(JButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }
}
