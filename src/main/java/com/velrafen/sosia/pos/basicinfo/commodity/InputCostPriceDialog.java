/*
 * Shows a list of MstPurchase entries in a four-column table where only the last column, the cost
 * price, can be edited. Each edited value is written straight back into the MstPurchase object at
 * the same list position. The list is the caller's own, so edits reach the caller without any save
 * step, and closing only hides the dialog. initComponents builds the table and wires its events,
 * then showData fills it. Every property change on the table runs changeCostPrice, which copies
 * the selected cost cell back into the list.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.master.commodity.MstPurchase;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.ImagePanel;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 仕入価格入力ダイアログクラス．
 */
public class InputCostPriceDialog
	extends JDialog
{
	private JButton backButton;
    private ImagePanel imagePanel1;
    private JScrollPane jScrollPane1;
    private JTable purchase;

    /**
	 * InputCostPriceDialogコンストラクタ．
	 *
	 * @param parent 親フレーム
	 * @param modal モーダル
	 * @param array 仕入一覧
	 */
	public InputCostPriceDialog(Frame parent, boolean modal, ArrayList<MstPurchase> array)
	{
		super(parent, modal);
		// The field's null initializer runs before this constructor body, so this assignment
		// stands. It must come before init, which iterates the list and so needs it non-null.
		this.mpArray	= array;
		initComponents();
		init();
	}
	
	private void initComponents()
	{
		imagePanel1 = new ImagePanel();
		jScrollPane1 = new JScrollPane();
		purchase = new JTable();
		backButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("仕入価格入力");
		// The four empty rows are only the starting model; showData clears the table before
		// appending one row per list entry.
		purchase.setModel(new DefaultTableModel(
			new Object [][]
			{
				{null, null, null, null},
				{null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
			},
			new String []
			{
				"型番", "商品名", "販売価格", "仕入価格"
			}
		)
		{
			Class[] types = new Class []
			{
				java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class
			};
			// Only column 3 is editable, and changeCostPrice likewise acts only on column 3, so
			// the cost price is the only value the user can change.
			boolean[] canEdit = new boolean []
			{
				false, false, false, true
			};

			public Class getColumnClass(int columnIndex)
			{
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		purchase.setRowSelectionAllowed(false);
		// A fixed column order keeps view column 3 equal to model column 3, which changeCostPrice
		// relies on when it compares getSelectedColumn() with 3.
		purchase.getTableHeader().setReorderingAllowed(false);
		purchase.setRowHeight(26);
		TableColumnModel purchaseModel = purchase.getColumnModel();
		// The column class is Integer and changeCostPrice casts the cell to Integer, so this
		// editor must store Integer values in the model.
		purchaseModel.getColumn(3).setCellEditor(new IntegerCellEditor(new JFormattedTextField(SystemInfo.getDecimalFormatter())));
		SwingUtil.setJTableHeaderRenderer(purchase, SystemInfo.getTableHeaderRenderer());
		// JTable fires a property change when a cell editor is installed or removed, and this
		// listener does not filter by property name. The removal that ends an edit comes after the
		// model is updated, so the new cost is copied into the list at that point.
		purchase.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				purchasePropertyChange(evt);
			}
		});
		purchase.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent evt) {
				purchaseFocusGained(evt);
			}
		});

		jScrollPane1.setViewportView(purchase);

		backButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		backButton.setBorderPainted(false);
		backButton.setContentAreaFilled(false);
		backButton.setFocusable(false);
		backButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		backButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				backButtonActionPerformed(evt);
			}
		});

		GroupLayout imagePanel1Layout = new GroupLayout(imagePanel1);
		imagePanel1.setLayout(imagePanel1Layout);
		imagePanel1Layout.setHorizontalGroup(
			imagePanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, imagePanel1Layout.createSequentialGroup()
				.addContainerGap(352, Short.MAX_VALUE)
				.add(backButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
			.add(imagePanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 431, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(13, Short.MAX_VALUE))
		);
		imagePanel1Layout.setVerticalGroup(
			imagePanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(imagePanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(backButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(15, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
            .add(imagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(imagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

        pack();
    }

    private void purchaseFocusGained(FocusEvent evt) {//GEN-FIRST:event_purchaseFocusGained

        // 入力文字種の制限を解除
        if (purchase.getInputContext() != null) {
                purchase.getInputContext().setCharacterSubsets(null);
        }
    }//GEN-LAST:event_purchaseFocusGained

    private void purchasePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_purchasePropertyChange
    {//GEN-HEADEREND:event_purchasePropertyChange
            changeCostPrice();
    }//GEN-LAST:event_purchasePropertyChange

    private void backButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_backButtonActionPerformed
    {//GEN-HEADEREND:event_backButtonActionPerformed
            // Hiding ends the caller's modal setVisible(true) call, after which the caller can
            // reread the list. The window's close button disposes the dialog instead.
            setVisible(false);
    }//GEN-LAST:event_backButtonActionPerformed


	private void init()
	{
		showData();
	}

	
	/**
	 * 仕入一覧
	 */
	private ArrayList<MstPurchase>	mpArray		= null;
        
	/**
	 * データ表示．
	 */
	private void showData()
	{
		SwingUtil.clearTable(purchase);
		DefaultTableModel	model	= (DefaultTableModel)purchase.getModel();
		
		// Rows are appended in list order and no sorter is set, so table row i is list element i.
		// changeCostPrice uses the row index directly as the list index.
		for (MstPurchase mp : mpArray)
		{
			Vector<Object>	temp	= new Vector<Object>();
			temp.add(mp.getItemNo());
			temp.add(mp.getItemName());
			temp.add(mp.getPrice());
			temp.add(mp.getCostPrice());
			model.addRow(temp);
		}
	}
	
	private void changeCostPrice()
	{
		// The selection stays on the cell just edited, so row and column identify it. With no
		// selection, row is -1 and nothing is written.
		int row = purchase.getSelectedRow();
		int col = purchase.getSelectedColumn();
		
		if (0 <= row)
		{
			if (col == 3)
			{
				// A null cell casts to null and is passed as such to setCostPrice.
				Integer temp = (Integer)purchase.getValueAt(row, col);
				mpArray.get(row).setCostPrice(temp);
			}
		}
	}
}
