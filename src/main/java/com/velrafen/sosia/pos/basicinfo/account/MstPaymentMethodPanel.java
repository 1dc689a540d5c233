/*
 * Shows a Swing form for maintaining payment methods, grouped by the payment class chosen in a
 * combo box. The constructor loads the class list first, then builds the widgets. After that,
 * refresh() fills the table with the methods of the selected class and resets the form. Picking a
 * table row copies that record into the shared paymentMethod field and into the inputs. The add,
 * update and delete buttons write that object inside a transaction, then reload the global payment
 * classes and refresh again. Index positions tie the lists to the widgets: paymentClassList
 * matches the combo items, and paymentMethodList matches the table rows.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

public class MstPaymentMethodPanel extends AbstractImagePanelEx
{
	
	/**
	 * Payment classes in the same order as the combo items, so the combo's selected index picks
	 * the matching entry here.
	 */
	private ArrayList<MstPaymentClass>	paymentClassList		=	new ArrayList<MstPaymentClass>() ;
	/**
	 * Methods of the selected class, in table row order; a selected row index is looked up
	 * directly in this list.
	 */
	private ArrayList<MstPaymentMethod>	paymentMethodList		=	new ArrayList<MstPaymentMethod>() ;
	/**
	 * Record being edited; a freshly created instance has no ID, which keeps the update and delete
	 * buttons disabled.
	 */
	private MstPaymentMethod			paymentMethod			=	new MstPaymentMethod() ;
	/**
	 * Custom focus order returned by getFocusTraversalPolicy; it walks only the input fields.
	 */
	private MstPaymentMethodFocusTraversalPolicy	ftp			=	new MstPaymentMethodFocusTraversalPolicy() ;
	
	/** Creates new form MstPaymentMethodPanel */
	public MstPaymentMethodPanel()
	{
		// Must run before initComponents, because initComponents fills the combo box from
		// paymentClassList; in the other order the combo would stay empty.
		this.init() ;		
		initComponents();
		this.addMouseCursorChange() ;
		this.setSize(450, 680);
		this.setPath("基本設定 >> 精算マスタ");		// パス
		this.setTitle("支払方法登録") ;				// タイトル
		this.setListener() ;	
		// Loads the table for the combo's current item; adding the first item to an empty combo
		// makes it selected, so a class is normally chosen here.
		this.refresh() ;
		// For these two database names, only the checkbox text and the header of table column 4
		// change; the stored prepaid flag is the same.
		if(SystemInfo.getDatabase().equals("pos_hair_missionf") || SystemInfo.getDatabase().equals("pos_hair_missionf_dev"))
		{
			chkPrepaid.setText("パスブック利用");
			paymentMethods.getColumnModel().getColumn(4).setHeaderValue("パスブック");
		}
		// Hides only the checkbox when the setting is off; column 4 of the table still shows the
		// flag.
		if(!SystemInfo.getSetteing().isUsePrepaid())
			chkPrepaid.setVisible(false);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        monthGroup = new javax.swing.ButtonGroup();
        cutoffDayLabel = new javax.swing.JLabel();
        nextMonth = new javax.swing.JRadioButton();
        paymentMethodName = new JFormattedTextFieldEx();
        ((PlainDocument)paymentMethodName.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(16));
        jLabel4 = new javax.swing.JLabel();
        dayLabel1 = new javax.swing.JLabel();
        receiptDayLabel = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        paymentClass = new javax.swing.JComboBox();
        cutoffDay = new JFormattedTextFieldEx(FormatterCreator.createNumberFormatter(2, 1, 31)
        );
        paymentMethodsScrollPane = new javax.swing.JScrollPane();
        paymentMethods = new javax.swing.JTable();
        renewButton = new javax.swing.JButton();
        thisMonth = new javax.swing.JRadioButton();
        receiptDay = new JFormattedTextFieldEx(FormatterCreator.createNumberFormatter(2, 1, 31));
        ((PlainDocument)receiptDay.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(2, "0-9-\\."));
        dayLabel0 = new javax.swing.JLabel();
        monthAfterNext = new javax.swing.JRadioButton();
        paymentMethodNameLabel = new javax.swing.JLabel();
        chkPrepaid = new javax.swing.JCheckBox();

        setFocusCycleRoot(true);

        cutoffDayLabel.setText("締日");

        monthGroup.add(nextMonth);
        nextMonth.setText("翌月");
        nextMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        nextMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        nextMonth.setOpaque(false);

        paymentMethodName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        paymentMethodName.setColumns(20);
        paymentMethodName.setInputKanji(true);

        jLabel4.setText("入金月");

        dayLabel1.setText("日");

        receiptDayLabel.setText("入金日");

        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("区分名");

        paymentClass.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Filled before the action listener is attached, so adding items does not trigger
        // loadPaymentMethods during construction.
        for(MstPaymentClass mpc: paymentClassList)
            paymentClass.addItem(mpc.getPaymentClassName());
        paymentClass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentClassActionPerformed(evt);
            }
        });

        cutoffDay.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        cutoffDay.setColumns(2);
        cutoffDay.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        paymentMethodsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // The four placeholder rows disappear on the first showTableData, which sets the row count
        // to zero before adding rows.
        paymentMethods.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "支払方法名", "締日", "入金月", "入金日", "プリペイド"
            }
        )
        {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.String.class, java.lang.Integer.class, java.lang.String.class
            };
            // Every cell is read-only; values change only through the form fields and the buttons.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        paymentMethods.setSelectionBackground(new java.awt.Color(220, 220, 220));
        paymentMethods.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Single selection keeps getSelectedRow in changeCurrentData tied to exactly one record.
        paymentMethods.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        paymentMethods.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(paymentMethods, SystemInfo.getTableHeaderRenderer());
        paymentMethods.setRowHeight(26);
        // Called after setModel so that the column model already has its five columns to size.
        this.initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(paymentMethods);
        // Both key release and mouse release reload the form, so moving the row selection with the
        // arrow keys also loads the record.
        paymentMethods.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                paymentMethodsKeyReleased(evt);
            }
        });
        paymentMethods.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                paymentMethodsMouseReleased(evt);
            }
        });
        paymentMethodsScrollPane.setViewportView(paymentMethods);

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        // Stays disabled until changeCurrentData sees a record with an ID.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg")
        );
        renewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        monthGroup.add(thisMonth);
        // Default month choice, the same one that clear() restores.
        thisMonth.setSelected(true);
        thisMonth.setText("当月");
        thisMonth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        thisMonth.setMargin(new java.awt.Insets(0, 0, 0, 0));
        thisMonth.setOpaque(false);

        receiptDay.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        receiptDay.setColumns(2);
        receiptDay.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        dayLabel0.setText("日");

        monthGroup.add(monthAfterNext);
        monthAfterNext.setText("翌々月");
        monthAfterNext.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        monthAfterNext.setMargin(new java.awt.Insets(0, 0, 0, 0));
        monthAfterNext.setOpaque(false);

        paymentMethodNameLabel.setText("支払方法名");

        chkPrepaid.setText("プリペイド利用");
        chkPrepaid.setOpaque(false);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paymentMethodsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, cutoffDayLabel)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel4)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paymentMethodNameLabel)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel1)
                                    .add(receiptDayLabel))
                                .add(41, 41, 41)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(cutoffDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 38, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(dayLabel0))
                                    .add(layout.createSequentialGroup()
                                        .add(receiptDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(dayLabel1))
                                    .add(layout.createSequentialGroup()
                                        .add(thisMonth)
                                        .add(25, 25, 25)
                                        .add(nextMonth)
                                        .add(22, 22, 22)
                                        .add(monthAfterNext))
                                    .add(paymentMethodName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                                    .add(paymentClass, 0, 249, Short.MAX_VALUE))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkPrepaid))
                        .add(1, 1, 1)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(paymentClass, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(paymentMethodNameLabel)
                            .add(paymentMethodName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(cutoffDayLabel)
                            .add(cutoffDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(dayLabel0))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel4)
                            .add(thisMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(nextMonth)
                            .add(monthAfterNext))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(receiptDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(dayLabel1)
                            .add(receiptDayLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkPrepaid)
                        .add(16, 16, 16)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paymentMethodsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
	
	private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_deleteButtonActionPerformed
	{//GEN-HEADEREND:event_deleteButtonActionPerformed
		this.delete() ;
	}//GEN-LAST:event_deleteButtonActionPerformed
	
	private void renewButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_renewButtonActionPerformed
	{//GEN-HEADEREND:event_renewButtonActionPerformed
		// Passes false, so the loaded record keeps its ID when saved.
		this.regist(false) ;
	}//GEN-LAST:event_renewButtonActionPerformed
	
	private void addButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
	{//GEN-HEADEREND:event_addButtonActionPerformed
		// Passes true, which makes regist clear the ID before saving, even when a row is currently
		// selected.
		this.regist(true) ;
	}//GEN-LAST:event_addButtonActionPerformed
	
	private void paymentClassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_paymentClassActionPerformed
	{//GEN-HEADEREND:event_paymentClassActionPerformed
		// Reloads the list and table for the newly chosen class; the form fields and paymentMethod
		// are not reset here.
		loadPaymentMethods() ;
		showTableData() ;
	}//GEN-LAST:event_paymentClassActionPerformed
	
	private void paymentMethodsMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_paymentMethodsMouseReleased
	{//GEN-HEADEREND:event_paymentMethodsMouseReleased
		this.changeCurrentData() ;
	}//GEN-LAST:event_paymentMethodsMouseReleased
	
	private void paymentMethodsKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_paymentMethodsKeyReleased
	{//GEN-HEADEREND:event_paymentMethodsKeyReleased
		this.changeCurrentData() ;
	}//GEN-LAST:event_paymentMethodsKeyReleased
	
    /**
     * Returns the panel's own policy; together with setFocusCycleRoot(true) in initComponents,
     * this makes focus cycle among the input fields in the order that policy defines.
     */
    @Override
	public MstPaymentMethodFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return this.ftp ;
	}
	
	/**
	 * 各コンポーネントにマウスオーバー時のカーソル変化を加える
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(addButton) ;
		SystemInfo.addMouseCursorChange(renewButton) ;
		SystemInfo.addMouseCursorChange(deleteButton) ;
	}
	
	/**
	 * リスナーを設定する
	 */
	private void setListener()
	{
		// Text inputs get both the next-field key handling and select-on-focus; the radio buttons
		// get only the key handling.
		cutoffDay.addKeyListener(SystemInfo.getMoveNextField());
		cutoffDay.addFocusListener(SystemInfo.getSelectText());
		monthAfterNext.addKeyListener(SystemInfo.getMoveNextField());
		nextMonth.addKeyListener(SystemInfo.getMoveNextField());
		paymentClass.addKeyListener(SystemInfo.getMoveNextField());
		paymentClass.addFocusListener(SystemInfo.getSelectText());
		paymentMethodName.addKeyListener(SystemInfo.getMoveNextField());
		paymentMethodName.addFocusListener(SystemInfo.getSelectText());
		receiptDay.addKeyListener(SystemInfo.getMoveNextField());
		receiptDay.addFocusListener(SystemInfo.getSelectText());
		thisMonth.addKeyListener(SystemInfo.getMoveNextField());
	}
	
	/**
	 * 初期化処理
	 */
	private void init()
	{
		this.loadPaymentClassList() ;
	}
	
	/**
	 * 支払い区分データ読み込み
	 */
	private void loadPaymentClassList()
	{
		// Emptied first so that a repeated call does not append duplicates; if the query fails,
		// the error is only logged and the list keeps whatever rows were read.
		paymentClassList.clear() ;
		
		ConnectionWrapper con = SystemInfo.getConnection() ;
		
		try
		{
			ResultSetWrapper	rs	=	con.executeQuery(MstPaymentClass.getSelectAllSQL(false)) ;
			
			while(rs.next())
			{
				MstPaymentClass	mpc	=	new MstPaymentClass() ;
				mpc.setData(rs) ;
				
				paymentClassList.add(mpc) ;
			}
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(
					Level.SEVERE, e.getLocalizedMessage(), e) ;
		}
	}
	
	
	/**
	 * 画面表示をリフレッシュする
	 */
	private void refresh()
	{
		loadPaymentMethods() ;
		showTableData() ;
		clear() ;
	}
	
	/**
	 * Always returns true; a query failure is only logged and leaves the list empty or partial.
	 */
	private boolean loadPaymentMethods()
	{
		this.paymentMethodList.clear() ;
		
		ConnectionWrapper con = SystemInfo.getConnection() ;
		
		try
		{
			// The class ID is null when nothing is selected in the combo, and it is passed on
			// unchanged.
			ResultSetWrapper	rs	=	con.executeQuery(MstPaymentMethod.getSelectAllSQL(getSelectedPaymentClassID())) ;
			
			while(rs.next())
			{
				MstPaymentMethod	mj	=	new MstPaymentMethod() ;
				mj.setData(rs) ;
				
				paymentMethodList.add(mj) ;
			}
			rs.close() ;
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(
					Level.SEVERE, e.getLocalizedMessage(), e) ;
		}
		return true ;
	}
	
	private Integer getSelectedPaymentClassID()
	{
		// getSelectedIndex is -1 when the combo is empty or has no selection.
		if(paymentClass.getSelectedIndex() < 0) return null ;
		
		// Works because the combo was filled from this list in the same order.
		MstPaymentClass	pc	=	paymentClassList.get(paymentClass.getSelectedIndex()) ;
		
		if(pc == null) return null ;
		return	pc.getPaymentClassID() ;
	}
	
	/**
	 * 一覧テーブルデータ表示
	 */
	private void showTableData()
	{
		DefaultTableModel model = (DefaultTableModel)this.paymentMethods.getModel() ;
		// Drops every existing row, including the initial placeholders, before the current list is
		// added.
		model.setRowCount(0) ;
		paymentMethods.removeAll();
		
		for (MstPaymentMethod mpm : this.paymentMethodList)
		{
			Object[] rowData =
			{
				mpm.getPaymentMethodName(),
				mpm.getCutoffDay(),
				mpm.getReceiptClassName(),
				mpm.getReceiptDay(),
				mpm.isPrepaid() ? "      ●" : ""
			};
			model.addRow(rowData) ;
		}
	}
	
	/**
	 * テーブルの行が選択された場合に行のデータを表示します。
	 */
	private void changeCurrentData()
	{
		// -1 when no row is selected; the range check also skips any row index that
		// paymentMethodList does not have.
		int	index	=	paymentMethods.getSelectedRow() ;
		
		if(0 <= index && index < paymentMethodList.size())
		{
			// Compares by reference, so releasing the mouse again on the same row does not
			// overwrite edits already typed into the form.
			if(this.paymentMethod != this.paymentMethodList.get(index))
			{
				this.paymentMethod = this.paymentMethodList.get(index);
				this.showCurrentData();
			}
		}
		
		// Button state follows paymentMethod, not the table selection. For example, after clear()
		// the new empty record has a null ID, so both buttons are disabled; after clicking a
		// loaded row, both are enabled.
		this.renewButton.setEnabled(this.paymentMethod.getPaymentMethodID() != null);
		this.deleteButton.setEnabled(this.paymentMethod.getPaymentMethodID() != null);
	}
	
	/**
	 * 選択された支払方法データを表示します。
	 */
	private void showCurrentData()
	{
		this.paymentMethodName.setText(this.paymentMethod.getPaymentMethodName());
		this.cutoffDay.setValue(this.paymentMethod.getCutoffDay());
		// Receipt class codes 1, 2 and 3 select this month, next month and the month after next;
		// any other value leaves the current radio choice unchanged. This is the reverse of the
		// mapping in getCutoffDay.
		switch(this.paymentMethod.getReceiptClass())
		{
			case 1:
				this.thisMonth.setSelected(true);
				break;
			case 2:
				this.nextMonth.setSelected(true);
				break;
			case 3:
				this.monthAfterNext.setSelected(true);
				break;
		}
		this.receiptDay.setValue(this.paymentMethod.getReceiptDay());
		this.chkPrepaid.setSelected(this.paymentMethod.isPrepaid());
	}
	
	
	/**
	 * 画面表示のデータをクリアします。
	 */
	private void clear()
	{
		// A new record without an ID, so later saves and changeCurrentData treat the form as
		// holding no existing method.
		this.paymentMethod = new MstPaymentMethod();
		this.paymentMethodName.setText("");
		this.cutoffDay.setValue(null);
		this.cutoffDay.setText("");
		this.thisMonth.setSelected(true);
		this.nextMonth.setSelected(false);
		this.monthAfterNext.setSelected(false);
		this.receiptDay.setValue(null);
		this.receiptDay.setText("");
		// Guarded because JTable rejects the range 0 to -1 on an empty table.
		if(0 < this.paymentMethods.getRowCount())
			this.paymentMethods.removeRowSelectionInterval(0, this.paymentMethods.getRowCount() - 1);
		this.chkPrepaid.setSelected(false);
		// With every row deselected, the index is -1, so paymentMethod stays the empty record and
		// both buttons are disabled.
		this.changeCurrentData();
	}
	
	
	/**
	 * データを登録します。
	 */
	private void regist(boolean isAdd)
	{
		// Validation comes first, so nothing in paymentMethod changes when the input is rejected.
		if(!checkInput()) return ;
		
		// Writes the form values into the paymentMethod object, which may be the same object held
		// in paymentMethodList; the table is redrawn only by the later refresh.
		setData();
		// For an add, the ID is cleared after setData, so the values of a selected row are saved
		// without that row's ID.
		if(isAdd) this.paymentMethod.setPaymentMethodID(null);
		
		ConnectionWrapper con = SystemInfo.getConnection() ;
		
		// Without a connection, an error dialog is shown and nothing is saved.
		if(con == null) {
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
							MessageUtil.ERROR_CONNECT_FAILED.intValue()),
							getTitle(),
					JOptionPane.ERROR_MESSAGE) ;
			return ;
		}
		
		try
		{
			// Commit, payment class reload and refresh happen only when registData reports
			// success; a false result rolls back and shows a registration error.
			con.begin() ;
			
			if(this.registData(con))
			{
				con.commit() ;
				SystemInfo.reloadPaymentClasses() ;
				this.refresh();
			}
			else
			{
				con.rollback() ;
				
				MessageDialog.showMessageDialog(
						this,
						MessageUtil.getMessage(
								MessageUtil.ERROR_REGIST_FAILED.intValue(),
								"支払方法"),
								getTitle(),
						JOptionPane.ERROR_MESSAGE) ;
			}
		}
		catch(SQLException e)
		{
			// An SQLException from begin, commit or rollback is only logged; no dialog is shown.
			SystemInfo.getLogger().log(
					Level.SEVERE, e.getLocalizedMessage(), e) ;
		}
	}
	
	
	/**
	 * 入力チェックを行います。
	 */
	private boolean checkInput()
	{
		// The name is required; both day fields may be left blank.
		if(paymentMethodName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
						MessageUtil.ERROR_INPUT_EMPTY.intValue(),
						"支払方法名"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// A day value is rejected only when it is non-blank and CheckUtil does not accept it as a
		// number.
		if(!cutoffDay.getText().equals("") && !CheckUtil.isNumber(cutoffDay.getText()))
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
						MessageUtil.ERROR_INPUT_WRONG.intValue(),
						"締め日"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if(!receiptDay.getText().equals("") && !CheckUtil.isNumber(receiptDay.getText()))
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
						MessageUtil.ERROR_INPUT_WRONG.intValue(),
						"入金日"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * 支払方法データを設定します。
	 */
	private void setData()
	{
		// Takes the class at the combo's selected index, which depends on the combo and
		// paymentClassList staying in the same order.
		this.paymentMethod.setPaymentClass(this.paymentClassList.get(this.paymentClass.getSelectedIndex()));
		this.paymentMethod.setPaymentMethodName(this.paymentMethodName.getText());
		this.paymentMethod.setCutoffDay((Integer)this.cutoffDay.getValue());
		// getCutoffDay returns the receipt-month radio choice (1 to 3), which is stored as the
		// receipt class.
		this.paymentMethod.setReceiptClass(this.getCutoffDay());
		this.paymentMethod.setReceiptDay((Integer)this.receiptDay.getValue());
		// The checkbox is stored as 1 when checked and 0 when unchecked.
		this.paymentMethod.setPrepaid(chkPrepaid.isSelected() ? 1 : 0);
	}
	
	/**
	 * ラジオボタンの選択状況によって数値を返します。
	 */
	private Integer getCutoffDay()
	{
		// Maps the radio group to codes: this month gives 1, next month 2, the month after next 3,
		// and null only when no button is selected.
		if(this.thisMonth.isSelected())
			return 1;
		else if(this.nextMonth.isSelected())
			return 2;
		else if(this.monthAfterNext.isSelected())
			return 3;
		else
			return null;
	}
	
	/**
	 * 設定された支払方法データを登録します。
	 */
	private boolean registData(ConnectionWrapper con)
	{
		try
		{
			// A save failure becomes a false result, so regist rolls back and shows its failure
			// dialog instead of relying on the outer catch.
			return this.paymentMethod.regist(con) ;
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(
					Level.SEVERE, e.getLocalizedMessage(), e) ;
			return false ;
		}
	}
	
	/**
	 * 表示中の支払方法を削除します。
	 */
	private void delete()
	{
		// The confirmation names the current record; any answer other than yes leaves the data
		// untouched.
		if(MessageDialog.showYesNoDialog(
			this,
			MessageUtil.getMessage(
				MessageUtil.CONFIRM_DELETE.intValue(),
				this.paymentMethod.getPaymentMethodName()),
			this.getTitle(),
			JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
			return ;
		
		ConnectionWrapper con = SystemInfo.getConnection();
		
		if(con == null)
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
						MessageUtil.ERROR_CONNECT_FAILED.intValue()),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return ;
		}
		
		try
		{
			con.begin();
			
			// Uses the same pattern as regist: commit, reload classes and refresh on success;
			// rollback and an error dialog on failure.
			if(this.paymentMethod.delete(con))
			{
				con.commit();
				SystemInfo.reloadPaymentClasses();
				this.refresh();
			}
			else
			{
				con.rollback();
				
				MessageDialog.showMessageDialog(
						this,
						MessageUtil.getMessage(
							MessageUtil.ERROR_DELETE_FAILED.intValue()),
						getTitle(),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JCheckBox chkPrepaid;
    private JFormattedTextFieldEx cutoffDay;
    private javax.swing.JLabel cutoffDayLabel;
    private javax.swing.JLabel dayLabel0;
    private javax.swing.JLabel dayLabel1;
    private javax.swing.JButton deleteButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JRadioButton monthAfterNext;
    private javax.swing.ButtonGroup monthGroup;
    private javax.swing.JRadioButton nextMonth;
    private javax.swing.JComboBox paymentClass;
    private JFormattedTextFieldEx paymentMethodName;
    private javax.swing.JLabel paymentMethodNameLabel;
    private javax.swing.JTable paymentMethods;
    private javax.swing.JScrollPane paymentMethodsScrollPane;
    private JFormattedTextFieldEx receiptDay;
    private javax.swing.JLabel receiptDayLabel;
    private javax.swing.JButton renewButton;
    private javax.swing.JRadioButton thisMonth;
    // End of variables declaration//GEN-END:variables
	
	private class MstPaymentMethodFocusTraversalPolicy extends FocusTraversalPolicy
	{
		/**
		 * Forward order is class, name, cutoff day, the selected month radio, receipt day, then
		 * back to class. The buttons, checkbox and table are never returned, and any unlisted
		 * component leads to the class combo.
		 */
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(paymentClass)) return paymentMethodName;
			else if(aComponent.equals(paymentMethodName)) return cutoffDay;
			else if(aComponent.equals(cutoffDay))
			{
				// Only the selected radio button receives focus, so moving forward skips the other
				// two month options.
				if(thisMonth.isSelected()) return thisMonth;
				else if(nextMonth.isSelected()) return nextMonth;
				else if(monthAfterNext.isSelected()) return monthAfterNext;
				else return thisMonth;
			}
			else if(aComponent.equals(thisMonth)) return receiptDay;
			else if(aComponent.equals(nextMonth)) return receiptDay;
			else if(aComponent.equals(monthAfterNext)) return receiptDay;
			else if(aComponent.equals(receiptDay)) return paymentClass;
			else return paymentClass;
		}
		
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			// Moving backward from the class combo stays on it instead of wrapping to receipt day.
			if(aComponent.equals(paymentClass)) return paymentClass;
			else if(aComponent.equals(paymentMethodName)) return paymentClass;
			else if(aComponent.equals(cutoffDay)) return paymentMethodName;
			else if(aComponent.equals(thisMonth)) return cutoffDay;
			else if(aComponent.equals(nextMonth)) return cutoffDay;
			else if(aComponent.equals(monthAfterNext)) return cutoffDay;
			else if(aComponent.equals(receiptDay))
			{
				// Mirrors the forward rule: from receipt day, focus goes back to whichever month
				// radio is selected.
				if(thisMonth.isSelected()) return thisMonth;
				else if(nextMonth.isSelected()) return nextMonth;
				else if(monthAfterNext.isSelected()) return monthAfterNext;
				else return thisMonth;
			}
			else return paymentClass;
		}
		
		public Component getFirstComponent(Container aContainer)
		{
			return paymentClass;
		}
		
		public Component getLastComponent(Container aContainer)
		{
			return receiptDay;
		}
		
		public Component getDefaultComponent(Container aContainer)
		{
			return paymentClass;
		}
		
		public Component getInitialComponent(java.awt.Window window)
		{
			return paymentClass;
		}
	}
	
	
	/**
	 * JTableの列幅を設定
	 */
	private void initTableColumnWidth()
	{
		// Column 4 has no preferred width set here and keeps the table's default.
		paymentMethods.getColumnModel().getColumn(0).setPreferredWidth(180);
		paymentMethods.getColumnModel().getColumn(1).setPreferredWidth(70);
		paymentMethods.getColumnModel().getColumn(2).setPreferredWidth(70);
		paymentMethods.getColumnModel().getColumn(3).setPreferredWidth(70);
	}
	
	/**
	 * Aligns cells by column: columns 1 and 3 to the right, column 2 centered, and all others to
	 * the left.
	 */
	private class TableCellAlignRenderer extends DefaultTableCellRenderer
	{
		public TableCellAlignRenderer()
		{
		}
		
		/**
		 * The superclass call sets the text and colors first; the alignment is then set for every
		 * column, because one renderer instance serves all cells and would otherwise keep the
		 * previous cell's alignment. It returns itself as the component to paint.
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
		int row,int column)
		{
			// スーパークラスの getTableCellRendererComponent メソッドを呼び出す。
			super.getTableCellRendererComponent( table,
					value,
					isSelected,
					hasFocus,
					row, column);
			switch(column)
			{
				case 1 :
				case 3 :
					super.setHorizontalAlignment(JLabel.RIGHT);
					break;
				case 2 :
					super.setHorizontalAlignment(JLabel.CENTER);
					break;
				default :
					super.setHorizontalAlignment(JLabel.LEFT);
			}
			return this;
		}
	}
	
}
