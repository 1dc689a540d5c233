/*
 * Provides a Swing form for keeping the product master of one product class at a time. Choosing a
 * class in the combo calls refresh, which loads that class's items into mic, refills the table
 * through showData and resets the edit fields through clear. Selecting a table row copies that
 * record into the fields. The add and update buttons run checkInput first, because setData parses
 * the field text, and then regist saves inside one transaction. The fields mic, selIndex,
 * tmpItemNo and flgPrepra are shared by all these steps and are reset on every refresh.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import com.velrafen.barcode.BarcodeEvent;
import com.velrafen.barcode.BarcodeListener;
import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sosia.pos.master.product.MstItemClasses;
import com.velrafen.sosia.pos.master.product.MstPlace;
import com.velrafen.sosia.pos.master.product.MstPlaces;
import com.velrafen.sosia.pos.master.product.MstUseProduct;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.PlainDocument;

/**
 * A Swing panel that also receives scanner input through readBarcode, which fills the JAN code
 * field only while that field has focus.
 */
public class MstItemPanel extends AbstractImagePanelEx implements BarcodeListener{

	/** Creates new form MstItemPanel */
	public MstItemPanel()
	{
		// initComponents must run first, because every call after it works on the buttons, fields
		// and table that it creates.
		initComponents();
		addMouseCursorChange();
		
		this.setSize(700, 680);
		this.setPath("基本設定 >> 商品マスタ");
		this.setTitle("商品登録");
		setListener();
		// init runs after the listeners are attached, so that the class selection and the first
		// refresh happen on fully wired components.
		init();
		// Without a barcode reader the JAN code label and field are hidden, and the focus policy
		// below also skips janCode in that case.
		if(!SystemInfo.isUseBarcodeReader())
		{
			janCodeLabel.setVisible(false);
			janCode.setVisible(false);
		}
	}
	
	/**
	 * Builds every component and lays it out. It loads the class and place lists from the database
	 * before creating the two combos, because each combo model is built from an array taken at
	 * that moment.
	 */
	private void initComponents() {
        itemUseDivisionGroup = new javax.swing.ButtonGroup();
        productNoLabel = new javax.swing.JLabel();
        itemScrollPane = new javax.swing.JScrollPane();
        item = new javax.swing.JTable();
        price = new JFormattedTextFieldEx();
		((PlainDocument)price.getDocument()).setDocumentFilter(new CustomFilter(9,"0-9-\\."));
        priceLabel = new javax.swing.JLabel();
        itemName = new JFormattedTextFieldEx();
		((PlainDocument)itemName.getDocument()).setDocumentFilter(new CustomFilter(30));
        itemNo = new JFormattedTextFieldEx();
		((PlainDocument)itemNo.getDocument()).setDocumentFilter(new CustomFilter(15));
        displaySeq = new JFormattedTextFieldEx();
		((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4,"0-9-\\."));
        displaySeqLabel = new javax.swing.JLabel();
        productNameLabel = new javax.swing.JLabel();
		try
		{
			// The connection is closed right after loading. If an SQLException occurs, it is only
			// logged and mics stays empty, so the class combo has no entries and checkInput
			// rejects every save.
			ConnectionWrapper con = SystemInfo.getConnection();
			mics.load(con);
			con.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
        // The anonymous model's setSelectedItem only passes the call on to the standard model.
        itemClass = new javax.swing.JComboBox<MstItemClass>(new DefaultComboBoxModel(mics.toArray())
		{
			@Override
			public void setSelectedItem(Object o)
			{
				super.setSelectedItem(o);
			}
		});
        jLabel1 = new javax.swing.JLabel();
        janCodeLabel = new javax.swing.JLabel();
        janCode = new JFormattedTextFieldEx();
		((PlainDocument)janCode.getDocument()).setDocumentFilter(new CustomFilter(13,"0-9"));
        priceLabel1 = new javax.swing.JLabel();
        useProperStock = new JFormattedTextFieldEx();
		((PlainDocument)useProperStock.getDocument()).setDocumentFilter(new CustomFilter(9,"0-9-\\."));
        sellProperStock = new JFormattedTextFieldEx();
		((PlainDocument)sellProperStock.getDocument()).setDocumentFilter(new CustomFilter(9,"0-9-\\."));
        priceLabel2 = new javax.swing.JLabel();
        taxOffPrice = new JFormattedTextFieldEx(SystemInfo.getDecimalFormatter());
		((PlainDocument)price.getDocument()).setDocumentFilter(new CustomFilter(9,"0-9-\\."));
        priceLabel3 = new javax.swing.JLabel();
        placeLabel = new javax.swing.JLabel();
        addButton = new javax.swing.JButton();
        renewButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        itemUseDivision1Radio = new javax.swing.JRadioButton();
        itemUseDivision2Radio = new javax.swing.JRadioButton();
        itemUseDivision3Radio = new javax.swing.JRadioButton();
        priceLabel5 = new javax.swing.JLabel();
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			mps.load(con);
			con.close();
			// A blank MstPlace is put at index 0 so that the place combo offers an empty choice.
			// findMstPlace skips entries whose place ID is null.
			mps.add(0, new MstPlace()); // 空のデータ追加
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
        // The place model is built from the list after the blank entry has been added, so the
        // blank entry is the first choice.
        place = new javax.swing.JComboBox<MstPlace>(new DefaultComboBoxModel(mps.toArray())
		{
			@Override
			public void setSelectedItem(Object o)
			{
				super.setSelectedItem(o);
			}
		});
        lblPrepaidPrice = new javax.swing.JLabel();
        txtPrepaidPrice = new javax.swing.JTextField();
        chkPrepaId = new javax.swing.JCheckBox();

        // Making the panel a focus cycle root and a policy provider makes Tab order follow the
        // policy returned by getFocusTraversalPolicy rather than the layout order.
        setFocusCycleRoot(true);
        setFocusTraversalPolicyProvider(true);

        productNoLabel.setText("商品No.");

        itemScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // The nine columns match the order of rowData in showData. The single row of nulls only
        // holds the table until showData clears it.
        item.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "商品No.", "商品名", "価格(税込)", "業務適正在庫", "店販適正在庫", "<html>パスブック<br>利用可能額", "パスブック", "置場", "表示順"
            }
        ) {
			// The column classes decide which default renderer the table uses for each column.
			// Index 2 is Long and indexes 3, 4, 5 and 8 are Integer.
			Class[] types = new Class [] {
				java.lang.String.class, java.lang.String.class, java.lang.Long.class, java.lang.Integer.class,
                java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class
            };
            // Only column 5 reports itself as editable. Every other cell is read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, true, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
		item.setSelectionBackground(new java.awt.Color(220, 220, 220));
		item.setSelectionForeground(new java.awt.Color(0, 0, 0));
		// Single selection guarantees that getSelectedRow in changeCurrentData refers to the only
		// chosen row.
		item.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		item.getTableHeader().setReorderingAllowed(false);
		com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(item, SystemInfo.getTableHeaderRenderer());
		item.setRowHeight(26);
		// Widths are set here while all nine columns still exist. init may later remove columns 5
		// and 6 from the view.
		this.initTableColumnWidth();

		// セル内容をセンタリング
		SelectTableCellRenderer.setSelectTableCellRenderer(item);

		// 文字列の左寄せ
		item.setDefaultRenderer(String.class, new TableCellAlignRenderer());

		// テーブルヘッダーにレンダラーをセット
		SwingUtil.setJTableHeaderRenderer(item, SystemInfo.getTableHeaderRenderer());

		// Both a mouse release and a key release lead to changeCurrentData, so moving the
		// selection with the arrow keys also loads the row into the fields.
		item.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt)
			{
				itemMouseReleased(evt);
			}
		});
		item.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				itemKeyReleased(evt);
			}
		});
        itemScrollPane.setViewportView(item);

        price.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Every caret move, including the one caused by setText in showCurrentData and clear,
        // recalculates the tax-exclusive price.
        price.addCaretListener(new javax.swing.event.CaretListener()
		{
            public void caretUpdate(javax.swing.event.CaretEvent evt)
			{
                priceCaretUpdate(evt);
            }
        });

        priceLabel.setText("価格（税込）");

        itemName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        itemName.setColumns(30);
        itemName.setInputKanji(true);

        itemNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        itemNo.setColumns(15);

        displaySeq.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        displaySeq.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Checks displaySeq whenever it loses focus, so text that is not a number is cleared
        // before a save.
        displaySeq.addFocusListener(new java.awt.event.FocusAdapter()
		{
            public void focusLost(java.awt.event.FocusEvent evt)
			{
                displaySeqFocusLost(evt);
            }
        });

        displaySeqLabel.setText("挿入位置");

        productNameLabel.setText("商品名");

        itemClass.setMaximumRowCount(12);
        itemClass.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Each action event from the class combo reloads that class's items and resets the form.
        itemClass.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(java.awt.event.ActionEvent evt)
			{
                itemClassActionPerformed(evt);
            }
        });

        jLabel1.setText("分類名");

        janCodeLabel.setText("JANコード");

        janCode.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        janCode.setColumns(15);

        priceLabel1.setText("業務適正在庫");

        useProperStock.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        useProperStock.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        sellProperStock.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        sellProperStock.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        priceLabel2.setText("店販適正在庫");

        // The tax-exclusive price is computed only, by showTaxOffPrice, and the user cannot edit
        // it.
        taxOffPrice.setEditable(false);
        taxOffPrice.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        taxOffPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        priceLabel3.setText("価格（税抜）");

        placeLabel.setText("置場");

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(java.awt.event.ActionEvent evt)
			{
                addButtonActionPerformed(evt);
            }
        });

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        // Update and delete start disabled. changeButtonEnabled turns them on only while selIndex
        // points at a row.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(java.awt.event.ActionEvent evt)
			{
                renewButtonActionPerformed(evt);
            }
        });

        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new java.awt.event.ActionListener()
		{
            public void actionPerformed(java.awt.event.ActionEvent evt)
			{
                deleteButtonActionPerformed(evt);
            }
        });

        itemUseDivisionGroup.add(itemUseDivision1Radio);
        itemUseDivision1Radio.setText("店販のみ");
        itemUseDivision1Radio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        itemUseDivision1Radio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        itemUseDivision1Radio.setOpaque(false);

        itemUseDivisionGroup.add(itemUseDivision2Radio);
        itemUseDivision2Radio.setText("業務のみ");
        itemUseDivision2Radio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        itemUseDivision2Radio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        itemUseDivision2Radio.setOpaque(false);

        itemUseDivisionGroup.add(itemUseDivision3Radio);
        // The third use division is the default. clear selects it again after every refresh.
        itemUseDivision3Radio.setSelected(true);
        itemUseDivision3Radio.setText("業務＋店販");
        itemUseDivision3Radio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        itemUseDivision3Radio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        itemUseDivision3Radio.setOpaque(false);

        priceLabel5.setText("使用区分");

        place.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        lblPrepaidPrice.setText("パスブック利用可能額");

		((PlainDocument)txtPrepaidPrice.getDocument()).setDocumentFilter(new CustomFilter(9, "0-9"));

        txtPrepaidPrice.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        txtPrepaidPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        chkPrepaId.setText("パスブック");
        chkPrepaId.setOpaque(false);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, itemScrollPane)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(productNoLabel)
                            .add(jLabel1)
                            .add(janCodeLabel)
                            .add(productNameLabel)
                            .add(priceLabel)
                            .add(priceLabel5))
                        .add(19, 19, 19)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, itemClass, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, itemName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE))
                            .add(janCode, 0, 1, Short.MAX_VALUE)
                            .add(itemNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                        .add(itemUseDivision1Radio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(itemUseDivision2Radio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                        .add(price, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(priceLabel3)))
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(itemUseDivision3Radio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(taxOffPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                    .add(layout.createSequentialGroup()
                                        .add(24, 24, 24)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(chkPrepaId)
                                            .add(layout.createSequentialGroup()
                                                .add(lblPrepaidPrice)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                                .add(txtPrepaidPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, priceLabel1)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(priceLabel2)
                            .add(placeLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(useProperStock, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(sellProperStock, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(place, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 117, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(14, 14, 14)
                                .add(displaySeqLabel)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(displaySeq, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(46, 46, 46)
                                .add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );

        // Gives these five inputs the same width in the horizontal layout.
        layout.linkSize(new java.awt.Component[] {itemNo, janCode, price, sellProperStock, useProperStock}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(itemClass, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(productNoLabel)
                    .add(itemNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(janCodeLabel)
                    .add(janCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(productNameLabel)
                    .add(itemName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(priceLabel)
                        .add(price, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(taxOffPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(priceLabel3)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(priceLabel5)
                    .add(itemUseDivision1Radio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(itemUseDivision2Radio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(itemUseDivision3Radio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(priceLabel1)
                    .add(useProperStock, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblPrepaidPrice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtPrepaidPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(sellProperStock, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(priceLabel2)
                            .add(chkPrepaId))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(placeLabel)
                            .add(displaySeqLabel)
                            .add(displaySeq, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(place, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(itemScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * If CheckUtil.isNumber rejects the text, the field is emptied. setData later turns an empty
     * value into -1.
     */
    private void displaySeqFocusLost(java.awt.event.FocusEvent evt) {
        if( CheckUtil.isNumber(this.displaySeq.getText()) == false )
			this.displaySeq.setText("");
    }

    private void priceCaretUpdate(javax.swing.event.CaretEvent evt) {
        // Recomputes the tax-exclusive price from whatever the price field holds now.
        this.showTaxOffPrice();
    }

    private void itemClassActionPerformed(java.awt.event.ActionEvent evt) {
		// Changing the class discards any selection and loads the new class's items.
		this.refresh();
    }

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Refreshes the list only when delete reports success.
        if (this.delete())
			this.refresh();
    }

    /**
     * Update path. regist(false) starts from the selected record, and a failure that is not a
     * duplicate number shows the generic registration error.
     */
    private void renewButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.checkInput())
		{
			if (this.regist(false))
				this.refresh();
			else
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "商品"), this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			}
		}
    }

    /**
     * Add path. regist(true) always checks the product number for duplicates before saving.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.checkInput())
		{
			if (this.regist(true))
			{
				this.refresh();
			}
			else
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "商品"), this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			}
		}
    }

    private void itemMouseReleased(java.awt.event.MouseEvent evt) {
        // The row under the mouse becomes the current record if it differs from the one already
        // shown.
        this.changeCurrentData();
    }

    private void itemKeyReleased(java.awt.event.KeyEvent evt) {
        this.changeCurrentData();
    }



	/**
	 * The product number of the record loaded into the fields, or "" when no record is selected.
	 * regist compares it with the field to see whether the number was changed.
	 */
	private String tmpItemNo = "";

	

	/**
	 * The single policy instance that defines Tab and Shift+Tab order for this panel.
	 */
	private MstItemFocusTraversalPolicy ftp = new MstItemFocusTraversalPolicy();

	@Override
	public FocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(addButton);
		SystemInfo.addMouseCursorChange(renewButton);
		SystemInfo.addMouseCursorChange(deleteButton);
	}

	/**
	 * Attaches the shared move-next key listener to every input. The text inputs also get the
	 * select-text focus listener, while the radios and combos only get the key listener.
	 */
	private void setListener()
	{
		itemClass.addKeyListener(SystemInfo.getMoveNextField());

		itemNo.addKeyListener(SystemInfo.getMoveNextField());
		itemNo.addFocusListener(SystemInfo.getSelectText());

		janCode.addKeyListener(SystemInfo.getMoveNextField());
		janCode.addFocusListener(SystemInfo.getSelectText());
		
		itemName.addKeyListener(SystemInfo.getMoveNextField());
		itemName.addFocusListener(SystemInfo.getSelectText());

		price.addKeyListener(SystemInfo.getMoveNextField());
		price.addFocusListener(SystemInfo.getSelectText());

		useProperStock.addKeyListener(SystemInfo.getMoveNextField());
		useProperStock.addFocusListener(SystemInfo.getSelectText());
		
		sellProperStock.addKeyListener(SystemInfo.getMoveNextField());
		sellProperStock.addFocusListener(SystemInfo.getSelectText());

		displaySeq.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq.addFocusListener(SystemInfo.getSelectText());
		
		txtPrepaidPrice.addKeyListener(SystemInfo.getMoveNextField());
		txtPrepaidPrice.addFocusListener(SystemInfo.getSelectText());
		
		itemUseDivision1Radio.addKeyListener(SystemInfo.getMoveNextField());
		itemUseDivision2Radio.addKeyListener(SystemInfo.getMoveNextField());
		itemUseDivision3Radio.addKeyListener(SystemInfo.getMoveNextField());

		place.addKeyListener(SystemInfo.getMoveNextField());

	}


	/**
	 * The prepaid controls appear only when the prepaid setting is on and the database name is one
	 * of the two names tested. Otherwise they are hidden and their table columns are removed.
	 */
	private void init()
	{
		if(SystemInfo.getSetteing().isUsePrepaid() && (SystemInfo.getDatabase().equals("pos_hair_missionf") || SystemInfo.getDatabase().equals("pos_hair_missionf_dev")))
		{
			lblPrepaidPrice.setVisible(true);
			txtPrepaidPrice.setVisible(true);
			chkPrepaId.setVisible(true);	
		}
		else
		{
			lblPrepaidPrice.setVisible(false);
			txtPrepaidPrice.setVisible(false);
			chkPrepaId.setVisible(false);	
			// Both columns are fetched before either is removed. Fetching index 6 after removing
			// index 5 would return a different column. Removal affects only the view, so the model
			// still has nine columns and showData still fills all of them.
			TableColumn tcol1 = item.getColumnModel().getColumn(5);
			TableColumn tcol2 = item.getColumnModel().getColumn(6);
			item.getColumnModel().removeColumn(tcol1);
			item.getColumnModel().removeColumn(tcol2);
		}			
		
		// Selects the first class when there is one. The refresh that follows then loads its
		// items. With no classes, refresh shows the starting empty class.
		if (0 < itemClass.getItemCount())
		{
			itemClass.setSelectedIndex(0);
		}
		refresh();
	}

	/**
	 * Reports whether at least one product class was loaded.
	 */
	public boolean checkClassRegisted()
	{
		return (0 < mics.size());
	}

	/**
	 * When a class is selected, it becomes mic, its prepaid settings are applied and its items are
	 * loaded. The table and fields are then rebuilt, in that order.
	 */
	private void refresh()
	{
		if (0 <= itemClass.getSelectedIndex())
		{
			mic = (MstItemClass)itemClass.getSelectedItem();
			// A class whose prepaid class ID equals 1 requires a prepaid amount. The amount field
			// becomes editable, the checkbox is disabled and flgPrepra is set, which checkInput
			// and setData both read.
			if(mic.getPrepaClassId().equals(1))
			{
				chkPrepaId.setEnabled(false);
				txtPrepaidPrice.setEditable(true);
				flgPrepra = true;
			}
			else
			{
				txtPrepaidPrice.setEditable(false);	
				chkPrepaId.setEnabled(true);
				flgPrepra = false;
			}
			try
			{
				ConnectionWrapper con = SystemInfo.getConnection();
				// Fills mic with the items of the class. If this fails, only a log entry is
				// written, and showData shows whatever mic already holds.
				mic.loadItem(con);
			}
			catch (SQLException e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		this.showData();
		// clear must follow showData, because it removes the selection from the rows that showData
		// has just added.
		this.clear();
		// Puts the cursor on the product number so that the next entry can start at once.
		itemNo.requestFocusInWindow();
	}

	/**
	 * 一時データおよびフィールドをクリアする。
	 */
	private void clear()
	{
		// Setting selIndex to -1 first means that the changeCurrentData call at the end sees no
		// selected row and disables update and delete.
		selIndex	= -1;

		itemNo.setText("");
		tmpItemNo = "";
		janCode.setText("");
		itemName.setText("");
		price.setText("");
		useProperStock.setText("");
		sellProperStock.setText("");
		displaySeq.setText("");
		txtPrepaidPrice.setText("");
		chkPrepaId.setSelected(false);
		// テーブル選択解除
		if (0 < item.getRowCount())
			item.removeRowSelectionInterval(0, item.getRowCount() - 1);

		itemUseDivision3Radio.setSelected(true);

		// Index -1 leaves the place combo with no selection, so setData stores a null place ID
		// unless the user picks one.
		place.setSelectedIndex(-1);
		
		this.changeCurrentData();	// ボタンを切り替え
	}

	private void showData()
	{
		// The table is emptied first, so the rows always match mic index for index.
		// changeCurrentData and regist rely on this when they use the row index as an index into
		// mic.
		SwingUtil.clearTable(item);

		DefaultTableModel model = (DefaultTableModel)item.getModel();

		for (MstItem mi : mic)
		{
			// Looks up the item's place to show its name. A place ID missing from mps shows as an
			// empty cell.
			MstPlace mp = findMstPlace(mi.getPlaceID());

			// Values are placed in the model's column order. The prepaid ID value 1 is shown as
			// the mark and any other value as an empty string.
			Object rowData[] =
			{
				mi.getItemNo(),
				mi.getItemName(),
				mi.getPrice(),
				mi.getUseProperStock(),
				mi.getSellProperStock(),
				mi.getPrepaidPrice(),
				mi.getPrepaidID().equals(1)? "●" : "" ,
				(mp != null)? mp.getPlaceName() : null,
				mi.getDisplaySeq()
			};

			model.addRow(rowData);
		}
	}

	/**
	 * Loads a row only when it is valid and different from the current one. For example, with 3
	 * items and selIndex 1, clicking row 1 again does nothing, while clicking row 2 sets selIndex
	 * to 2 and fills the fields. Either way the buttons follow whether selIndex is 0 or more.
	 */
	private void changeCurrentData()
	{
		int index = item.getSelectedRow();

		if((0 <= index) && (index < mic.size()) && (index != selIndex))
		{
			selIndex = index;
			this.showCurrentData();
		}

		this.changeButtonEnabled(0 <= selIndex);
	}

	private void showCurrentData()
	{
		// selIndex has already been checked against mic.size() by changeCurrentData, the only
		// caller.
		MstItem mg = (MstItem)mic.get(selIndex);

		itemNo.setText(mg.getItemNo());
		// Remembers the loaded number so that regist can tell whether the user edited it.
		tmpItemNo = mg.getItemNo();
		janCode.setText(mg.getJANCode());
		itemName.setText(mg.getItemName());
		price.setText(mg.getPrice().toString());
		useProperStock.setText(mg.getUseProperStock().toString());
		sellProperStock.setText(mg.getSellProperStock().toString());
		displaySeq.setText(mg.getDisplaySeq().toString());
		txtPrepaidPrice.setText(mg.getPrepaidPrice().toString());
		chkPrepaId.setSelected(mg.getPrepaidID().equals(1));

		// The stored division value 1, 2 or 3 selects the matching radio. A null or any other
		// value leaves no radio selected, and checkInput then refuses to save until one is chosen.
		if (null == mg.getItemUseDivision())
			itemUseDivisionGroup.clearSelection();
		else
		{
			switch (mg.getItemUseDivision())
			{
				case 1:
					itemUseDivision1Radio.setSelected(true);
					break;
				case 2:
					itemUseDivision2Radio.setSelected(true);
					break;
				case 3:
					itemUseDivision3Radio.setSelected(true);
					break;
				default:
					itemUseDivisionGroup.clearSelection();
					break;
			}
		}

		// An unknown or null place ID clears the place combo, so a save keeps the place empty.
		MstPlace mp = findMstPlace(mg.getPlaceID());
		if (mp == null)
			place.setSelectedItem(null);
		else
			place.setSelectedItem(mp);

		// Recalculated explicitly after all the fields have been set.
		this.showTaxOffPrice();
	}

	/**
	 * 税抜価格を表示する。
	 */
	private void showTaxOffPrice()
	{
		// Only plain digits are accepted after commas are removed. "1,080" becomes 1080, while
		// text with a minus sign or a dot leaves priceValue at 0 and shows 0.
		Long priceValue = (long)0;
		Long taxOffValue = (long)0;
		if (price.getText().replace(",", "").matches("[0-9]+"))
			priceValue = Long.parseLong(price.getText().replace(",", ""));

		// Divides the tax-inclusive price by one plus the tax rate for the system date. For
		// example, at a rate of 0.08, 100 gives 92.5925….
		Double temptaxOffValue = priceValue / (1+SystemInfo.getTaxRate(SystemInfo.getSystemDate()).doubleValue());
		BigDecimal roundedValue = new BigDecimal(temptaxOffValue);
		// Rounding to 3 places before taking the ceiling removes floating-point noise. 1080 / 1.08
		// may come out a hair above 1000, but it rounds to 1000.000 and stays 1000 instead of
		// becoming 1001. In the 100 case, 92.5925… rounds to 92.593 and the ceiling gives 93.
		roundedValue = roundedValue.setScale(3, RoundingMode.HALF_UP);
		taxOffValue = (long)Math.ceil(roundedValue.doubleValue());
		taxOffPrice.setText(taxOffValue.toString());
	}

	/**
	 * Update and delete are enabled together, because both need a selected record.
	 */
	private void changeButtonEnabled(boolean enabled)
	{
		renewButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
	}

	/**
	 * Validates the fields in order and stops at the first failure, showing a message and moving
	 * focus to the failing field. Empty stock fields are rewritten to "0", so setData can always
	 * parse them after a true result.
	 */
	private boolean checkInput()
	{
		if (itemClass.getSelectedIndex() < 0)
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "商品分類"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			itemClass.requestFocusInWindow();
			return false;
		}
		else if (itemNo.getText().equals(""))
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "商品No."), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			itemNo.requestFocusInWindow();
			return false;
		}
		else if (itemName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "商品名"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			itemName.requestFocusInWindow();
			return false;
		}
		else if (price.getText().equals(""))
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "価格"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			price.requestFocusInWindow();
			return false;
		}
		else if (CheckUtil.isNumber(price.getText()) == false)
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "価格"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			price.requestFocusInWindow();
			return false;
		}
		else if (!itemUseDivision1Radio.isSelected() && !itemUseDivision2Radio.isSelected() && !itemUseDivision3Radio.isSelected())
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "使用区分"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			itemUseDivision3Radio.requestFocusInWindow();
			return false;
		}

		// An empty business stock field counts as zero, and a non-empty one must pass
		// CheckUtil.isNumber.
		if (useProperStock.getText().equals(""))
			useProperStock.setText("0");
		else if (CheckUtil.isNumber(useProperStock.getText()) == false)
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "業務適正在庫"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			useProperStock.requestFocusInWindow();
			return false;
		}

		// The prepaid amount is required only when the current class set flgPrepra in refresh.
		if (txtPrepaidPrice.getText().equals("") && this.flgPrepra)
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "プリペイド利用可能額が入力されていません。"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			txtPrepaidPrice.requestFocusInWindow();
			return false;
		}

		if (sellProperStock.getText().equals(""))
			sellProperStock.setText("0");
		else if (CheckUtil.isNumber(sellProperStock.getText()) == false)
		{
			MessageDialog.showMessageDialog(this,
			MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "店販適正在庫"), this.getTitle(), JOptionPane.ERROR_MESSAGE);

			sellProperStock.requestFocusInWindow();
			return false;
		}

		// Only the exact text "0" is rejected here. An empty field is allowed and means -1 in
		// setData.
		if (displaySeq.getText().equals("0"))
		{
			MessageDialog.showMessageDialog(this,
			"挿入位置は 1 以上を指定してください。", this.getTitle(), JOptionPane.ERROR_MESSAGE);

			displaySeq.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * 引数 itemClassIDの商品分類を選択する。
	 * @param itemClassID 商品分類ID
	 */
	public void setSelectedItemClassID(Integer itemClassID)
	{
		// A null ID leaves the current selection unchanged, and so does an ID that matches no
		// loaded class. A match triggers the combo's action event and therefore refresh.
		if (null == itemClassID)
			return;

		for (MstItemClass gc : mics)
		{
			if (itemClassID.equals(gc.getItemClassID()))
			{
				itemClass.setSelectedItem(gc);
				return;
			}
		}
	}


	/**
	 * Builds an MstItem from the fields, rejects a duplicate product number, and then saves the
	 * item together with, for a non-zero shop, its usage price row. Both writes are committed
	 * together or rolled back together, and the method returns true only after a commit.
	 */
	private boolean regist(boolean isAdd)
	{
		boolean result = false;
		MstItem mg = new MstItem();
		Integer shopID = 0;

		shopID = SystemInfo.getCurrentShop().getShopID();
		// An update starts from the selected record's data. setData then overwrites the values the
		// form controls, while the other values stay as they were in that record.
		if ((false == isAdd) && (0 <= selIndex))
		{
			mg.setData((MstItem)mic.get(selIndex));
		}
		this.setData(mg);

		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			// The duplicate check runs for an add, or for an update whose number differs from
			// tmpItemNo. This lets an update keep its own number without matching itself.
			if((isAdd || !this.itemNo.getText().equals(this.tmpItemNo)) && mg.isExistsByItemNo(con))
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_SAME_NO_EXIST,
					"商品No."),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);

				itemNo.requestFocusInWindow();
				// On a duplicate, the field is put back to the number that was loaded, or "" when
				// adding. The method returns before any transaction starts.
				itemNo.setText(this.tmpItemNo);
				return false;
			}
			// The transaction starts only after the duplicate check, so the check runs outside it.
			con.begin();
			// The second argument is the display sequence of the selected row whenever a row is
			// selected, and -1 otherwise.
			if (mg.regist(con, (0 <= this.selIndex)? ((MstItem)this.mic.get(this.selIndex)).getDisplaySeq() : -1))
			{
				// For shop ID 0, saving the item alone counts as success. Any other shop also
				// needs its usage row, which stores this price, to be saved.
				if(shopID != 0)
				{
					MstUseProduct mup = new MstUseProduct();
					mup.setShop(SystemInfo.getCurrentShop());
					mup.setProductDivision(2);
					mup.setProductID(mg.getItemID());
					// Commas are removed so that a price typed as "1,200" is stored as 1200.
					// checkInput has already checked the field.
					mup.setPrice(Long.parseLong(this.price.getText().replace(",", "")));
					result = mup.regist(con);
				}
				else
				{
					result = true;
				}
			}

			// result stays false if mg.regist fails, which causes a rollback.
			if (result)
				con.commit();
			else
				con.rollback();
		}
		catch (SQLException e)
		{
			// An SQLException leaves result false, so the caller shows the failure message.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}

		return result;
	}

	/**
	 * Copies the field values into mg and assumes that checkInput has passed. Commas are removed
	 * before each number is parsed, so "1,500" becomes 1500.
	 */
	private void setData(MstItem mg)
	{
		mg.setItemClass((MstItemClass)itemClass.getSelectedItem());
		mg.setItemNo(itemNo.getText());
		mg.setJANCode(janCode.getText());
		mg.setItemName(itemName.getText());
		mg.setPrice(Long.parseLong(price.getText().replace(",", "")));
		mg.setUseProperStock(Integer.parseInt(useProperStock.getText().replace(",", "")));
		mg.setSellProperStock(Integer.parseInt(sellProperStock.getText().replace(",", "")));
		// An empty insertion position is passed on as -1.
		mg.setDisplaySeq(displaySeq.getText().equals("")? -1 : Integer.parseInt(displaySeq.getText().replace(",", "")));
		// Outside prepaid classes the prepaid amount is forced to 0, whatever the hidden or
		// read-only field holds.
		if(!this.flgPrepra)
			mg.setPrepaidPrice(0);
		else
			mg.setPrepaidPrice(Integer.parseInt(txtPrepaidPrice.getText().replace(",", "")));

		if (itemUseDivision1Radio.isSelected())
			mg.setItemUseDivision(new Integer(1));
		else if (itemUseDivision2Radio.isSelected())
			mg.setItemUseDivision(new Integer(2));
		else if (itemUseDivision3Radio.isSelected())
			mg.setItemUseDivision(new Integer(3));
		
		// The checkbox state is stored as 1 for checked and 0 for unchecked. showData and
		// showCurrentData read the same values back.
		if(this.chkPrepaId.isSelected())
			mg.setPrepaidID(new Integer(1));
		else
			mg.setPrepaidID(new Integer(0));
			
		// With no place selected, the place ID is stored as null. The blank entry passes on the ID
		// it carries.
		MstPlace mp = (MstPlace)place.getSelectedItem();
		if (null != mp)
			mg.setPlaceID(mp.getPlaceID());
		else
			mg.setPlaceID(null);
	}

	/**
	 * Deletes the selected item and its usage rows, using the same division value 2 that regist
	 * writes, in one transaction. The list is refreshed right after a commit.
	 */
	private boolean delete()
	{
		boolean result = false;
		MstItem mg = null;
		MstUseProducts mup = new MstUseProducts();

		if ((0 <= selIndex) && (selIndex < mic.size()))
			mg = (MstItem)mic.get(selIndex);
			
				
		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			mup.setProductDivision(2);
			con.begin();
			// Both deletes must report success for a commit. If either fails, the whole
			// transaction is rolled back.
			if (mg.delete(con) && mup.deleteProductId(con, mg.getItemID()))
			{
				con.commit();
				this.refresh();
				result = true;
			}
			else
			{
				con.rollback();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}
		return result;
	}

	// Variables declaration - do not modify
    private javax.swing.JButton addButton;
	/**
	 * All product classes loaded when the panel was built. They back the class combo and
	 * setSelectedItemClassID.
	 */
	private MstItemClasses mics = new MstItemClasses();
	/**
	 * The class currently shown. It also acts as the list of its items, indexed the same way as
	 * the table rows.
	 */
	private MstItemClass mic = new MstItemClass();
	/**
	 * Index into mic of the record shown in the fields, or -1 when none is selected.
	 */
	private Integer selIndex = -1;
	/**
	 * The place list, with a blank entry at index 0, used by the place combo and findMstPlace.
	 */
	private MstPlaces mps = new MstPlaces();
	/**
	 * Set by refresh when the current class requires a prepaid amount. checkInput and setData read
	 * it.
	 */
	boolean flgPrepra = false;
	private javax.swing.JCheckBox chkPrepaId;
    private javax.swing.JButton deleteButton;
    private com.velrafen.swing.JFormattedTextFieldEx displaySeq;
    private javax.swing.JLabel displaySeqLabel;
    private javax.swing.JTable item;
    private javax.swing.JComboBox itemClass;
    private com.velrafen.swing.JFormattedTextFieldEx itemName;
    private com.velrafen.swing.JFormattedTextFieldEx itemNo;
    private javax.swing.JScrollPane itemScrollPane;
    private javax.swing.JRadioButton itemUseDivision1Radio;
    private javax.swing.JRadioButton itemUseDivision2Radio;
    private javax.swing.JRadioButton itemUseDivision3Radio;
    private javax.swing.ButtonGroup itemUseDivisionGroup;
    private javax.swing.JLabel jLabel1;
    private com.velrafen.swing.JFormattedTextFieldEx janCode;
    private javax.swing.JLabel janCodeLabel;
    private javax.swing.JLabel lblPrepaidPrice;
    private javax.swing.JComboBox place;
    private javax.swing.JLabel placeLabel;
    private com.velrafen.swing.JFormattedTextFieldEx price;
    private javax.swing.JLabel priceLabel;
    private javax.swing.JLabel priceLabel1;
    private javax.swing.JLabel priceLabel2;
    private javax.swing.JLabel priceLabel3;
    private javax.swing.JLabel priceLabel5;
    private javax.swing.JLabel productNameLabel;
    private javax.swing.JLabel productNoLabel;
    private javax.swing.JButton renewButton;
    private com.velrafen.swing.JFormattedTextFieldEx sellProperStock;
    private com.velrafen.swing.JFormattedTextFieldEx taxOffPrice;
    private javax.swing.JTextField txtPrepaidPrice;
    private JFormattedTextFieldEx useProperStock;
    // End of variables declaration

	private class MstItemFocusTraversalPolicy extends FocusTraversalPolicy
	{
		/**
		 * Gives the Tab order from the class through the number, the JAN code when a reader is
		 * used, the name, the price, the three radios, the two stocks and the place, to the
		 * insertion position. Any component not listed here, such as the prepaid inputs, goes back
		 * to itemClass.
		 */
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(itemClass))
				return itemNo;
			// This order matters. The barcode case must be tested before the plain itemNo case,
			// otherwise janCode would never be reached.
			if (aComponent.equals(itemNo) && SystemInfo.isUseBarcodeReader())
				return janCode;
			if (aComponent.equals(itemNo))
				return itemName;
			if (aComponent.equals(janCode))
				return itemName;
			if (aComponent.equals(itemName))
				return price;
			if (aComponent.equals(price))
				return itemUseDivision1Radio;
			if (aComponent.equals(itemUseDivision1Radio))
				return itemUseDivision2Radio;
			if (aComponent.equals(itemUseDivision2Radio))
				return itemUseDivision3Radio;
			if (aComponent.equals(itemUseDivision3Radio))
				return useProperStock;
			if (aComponent.equals(useProperStock))
				return sellProperStock;
			if (aComponent.equals(sellProperStock))
				return place;
			if (aComponent.equals(place))
				return displaySeq;
			if (aComponent.equals(displaySeq))
				return itemClass;

			return itemClass;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			// Shift+Tab on the first field stays on itemClass instead of wrapping to the last
			// field.
			if (aComponent.equals(itemClass))
				return itemClass;
			if (aComponent.equals(itemNo))
				return itemClass;
			if (aComponent.equals(janCode))
				return itemNo;
			// As with the forward order, the barcode case is tested before the plain itemName
			// case, so janCode is skipped exactly when it is hidden.
			if (aComponent.equals(itemName) && SystemInfo.isUseBarcodeReader())
				return janCode;
			if (aComponent.equals(itemName))
				return itemNo;
			if (aComponent.equals(price))
				return itemName;
			if (aComponent.equals(itemUseDivision1Radio))
				return price;
			if (aComponent.equals(itemUseDivision2Radio))
				return itemUseDivision1Radio;
			if (aComponent.equals(itemUseDivision3Radio))
				return itemUseDivision2Radio;
			if (aComponent.equals(useProperStock))
				return itemUseDivision3Radio;
			if (aComponent.equals(sellProperStock))
				return useProperStock;
			if (aComponent.equals(place))
				return sellProperStock;
			if (aComponent.equals(displaySeq))
				return place;

			return itemClass;
		}

		/**
		 * First, default and initial all return the class combo, and last returns the insertion
		 * position, which matches the ends of the chain above.
		 */
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return itemClass;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			return displaySeq;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return itemClass;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return itemClass;
		}
	}

	/**
	 * テーブルの列幅を初期化する。
	 */
	private void initTableColumnWidth()
	{
		// Indices are model column positions. This must run while all nine columns are still in
		// the column model.
		item.getColumnModel().getColumn(0).setPreferredWidth(60);		// 商品No
		item.getColumnModel().getColumn(1).setPreferredWidth(150);		// 商品名
		item.getColumnModel().getColumn(2).setPreferredWidth(100);		// 価格
		item.getColumnModel().getColumn(3).setPreferredWidth(100);		// 業務適正在庫
		item.getColumnModel().getColumn(4).setPreferredWidth(100);		// 店販適正在庫
		item.getColumnModel().getColumn(5).setPreferredWidth(100);		// パスブック利用可能
		item.getColumnModel().getColumn(6).setPreferredWidth(100);		// パスブック
		item.getColumnModel().getColumn(7).setPreferredWidth(80);		// 置き場
		item.getColumnModel().getColumn(8).setPreferredWidth(60);		// 表示順
	}


	/**
	 * テーブル内容左寄せレンダラー
	 */
	private class TableCellAlignRenderer extends SelectTableCellRenderer
	{
		/**
		 * A renderer for String cells that extends the shared selectable renderer and sets the
		 * horizontal alignment again for each cell.
		 */
		public TableCellAlignRenderer()
		{
			super();
		}


		@Override
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			// The superclass prepares the colours and the value first. Only the alignment is
			// changed here.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// The column index is the table's view index. Indexes 2 to 5 are aligned right, 6 is
			// centred and every other index is aligned left.
			switch (column)
			{
				case 2: case 3: case 4: case 5:
					super.setHorizontalAlignment(RIGHT);
					break;
				case 6:
					super.setHorizontalAlignment(CENTER);
					break;

				default:
					super.setHorizontalAlignment(LEFT);
					break;
			}

			return this;
		}
	}
    
    /**
     * Accepts a scanned code only while janCode has focus. It writes the code into that field and
     * returns false, and in every other case it leaves the field alone and returns true.
     */
    public boolean readBarcode(BarcodeEvent be)
	{
		// janCode フィールドにフォーカスがあるときにのみ入力を受付
		if(janCode.hasFocus())
		{
			janCode.setText(be.getBarcode());
			return false;
		}
		return true;
	}
	
	/**
	 * Searches linearly for the place with the given ID. Null entries and entries with a null ID
	 * are skipped, so a null placeID never matches and the result is null.
	 */
	private MstPlace findMstPlace(Integer placeID)
	{
		for(MstPlace mp : mps)
		{
			if(mp != null)
			{
				if(mp.getPlaceID() != null)
				{
					if(mp.getPlaceID().equals(placeID))
					{
						return mp;
					}
				}
			}
		}
		return null;
	}

}
