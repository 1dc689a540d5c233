/*
 * Opens a master screen by clicking the item with the given title in the first menu of a new main
 * frame, and keeps the shown panel; text, click and select then work its fields by name, and text
 * returns this so calls chain.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import static com.velrafen.sosia.pos.TestSupport.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Opens a master screen from the main menu and works its fields, as a user does.
 */
class MasterPanels
{
	/**
	 * Built by the field initializer, so before start() runs in the constructor body.
	 */
	final MainFrame frame = new MainFrame();
	final AbstractImagePanelEx panel;

	MasterPanels(String title)
	{
		start();
		JMenu menu = frame.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++)
			if (title.equals(menu.getItem(i).getText()))
				menu.getItem(i).doClick();
		panel = frame.getContents();
	}

	MasterPanels text(String name, String value)
	{
		((JTextField)field(panel, name)).setText(value);
		return this;
	}

	void click(String button)
	{
		((JButton)field(panel, button)).doClick();
	}

	void select(String table, int row)
	{
		JTable t = field(panel, table);
		t.setRowSelectionInterval(row, row);
		release(t);
	}
}
