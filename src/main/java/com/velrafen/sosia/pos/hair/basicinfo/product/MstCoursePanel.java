/*
 * Provides a Swing panel for maintaining courses grouped under course classes. A combo box picks
 * the class, a read-only table lists that class's courses, and input fields edit one course at a
 * time. The class list is loaded from the database once, while the components are built. Each
 * class change and each successful save or delete goes through refresh, which reloads the selected
 * class's courses, rebuilds the table and clears the form. Selecting a row copies that course into
 * the fields through changeCurrentData and enables update and delete. Saves and deletes run in one
 * transaction that also writes or removes a matching use-product row, and a custom focus policy
 * fixes the tab order.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import com.velrafen.sosia.pos.basicinfo.product.MstUseProducts;
import com.velrafen.sosia.pos.hair.master.product.MstCourse;
import com.velrafen.sosia.pos.hair.master.product.MstCourseClass;
import com.velrafen.sosia.pos.hair.master.product.MstCourseClasses;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Three fields hold the panel's state: the loaded class list in mccs, the class whose courses are
 * shown in mtc, and the row loaded into the form in selIndex. They must agree, because a table row
 * index is used directly as an index into mtc.
 */
public class MstCoursePanel extends AbstractImagePanelEx {

	/**
	 * Filled in initComponents before the combo box is created from it. It stays empty if loading
	 * fails.
	 */
	private MstCourseClasses			mccs	= new MstCourseClasses();
	/**
	 * refresh replaces this with the combo box selection and loads its courses. Table row i maps
	 * to mtc.get(i) because showData adds rows in mtc's iteration order.
	 */
	private MstCourseClass				mtc		= new MstCourseClass();
	/**
	 * Index of the row whose data is in the form, or -1 when none. Through changeCurrentData, -1
	 * keeps update and delete disabled.
	 */
	private Integer				selIndex	= -1;
	
    /**
     * Creates new form MstCoursePanel
     */
    public MstCoursePanel() {
        // Components must exist before the cursor change, the listeners and init touch them, so
        // initComponents has to come first.
        initComponents();
        addMouseCursorChange();
        
        setSize(650, 670);
		setPath("基本設定 >> 技術マスタ");
		setTitle("コース登録");
        
        setListener();
		
		// Runs last because it triggers refresh, which reads and writes the table, fields and
		// buttons created above.
		init();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        praiseTimeLimitGroup = new ButtonGroup();
        displaySeqLabel = new JLabel();
        priceLabel = new JLabel();
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter( new CustomFilter(4, "0-9-\\."));
        renewButton = new JButton();
        operationTimeLabel = new JLabel();
        operationTime = new JFormattedTextFieldEx();
        ((PlainDocument)operationTime.getDocument()).setDocumentFilter( new CustomFilter(4, "0-9-\\."));
        jLabel1 = new JLabel();
        price = new JFormattedTextFieldEx();
        ((PlainDocument)price.getDocument()).setDocumentFilter( new CustomFilter( 9, "0-9-\\."));
        try
        {
            // Classes are loaded here, not in init, because the combo box a few lines below is
            // built from mccs.toArray() and would otherwise be empty. A failure is only logged,
            // leaving an empty list and therefore an empty combo box.
            ConnectionWrapper con = SystemInfo.getConnection();
            mccs.load(con);
            con.close();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        // The combo box receives an array built from mccs at this moment, so classes added to mccs
        // later do not show up in it.
        courseClass = new JComboBox(mccs.toArray());
        deleteButton = new JButton();
        courseName = new JFormattedTextFieldEx();
        ((PlainDocument)courseName.getDocument()).setDocumentFilter( new CustomFilter(30));
        productNameLabel = new JLabel();
        addButton = new JButton();
        technicsScrollPane = new JScrollPane();
        courses = new JTable();
        taxOffPrice = new JFormattedTextFieldEx();
        ((PlainDocument)price.getDocument()).setDocumentFilter( new CustomFilter( 9, "0-9-\\."));
        priceLabel1 = new JLabel();
        productNameLabel1 = new JLabel();
        productNameLabel2 = new JLabel();
        praiseTimeLimit = new JFormattedTextFieldEx();
        ((PlainDocument)praiseTimeLimit.getDocument()).setDocumentFilter( new CustomFilter( 9, "0-9-\\."));
        rdoPraiseTimeLimitEnable = new JRadioButton();
        rdoPraiseTimeLimitDisable = new JRadioButton();
        num = new JFormattedTextFieldEx();
        ((PlainDocument)num.getDocument()).setDocumentFilter( new CustomFilter( 9, "0-9-\\."));
        numLabel = new JLabel();
        productNameLabel3 = new JLabel();

        // Makes this panel its own focus cycle root, so the policy returned by
        // getFocusTraversalPolicy governs tab order inside it.
        setFocusCycleRoot(true);
        displaySeqLabel.setText("\u633f\u5165\u4f4d\u7f6e");

        priceLabel.setText("\u4fa1\u683c\uff08\u7a0e\u8fbc\uff09");

        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);
        // Leaving the insert-position field with text that is not a number empties it. setData
        // later turns the empty field into -1.
        displaySeq.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                displaySeqFocusLost(evt);
            }
        });

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        // Update and delete start disabled. changeButtonEnabled turns them on only while selIndex
        // points at a row.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        operationTimeLabel.setText("\u65bd\u8853\u6642\u9593");

        operationTime.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        operationTime.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);

        jLabel1.setText("\u5206\u985e\u540d");

        price.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        price.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);
        // Every caret movement, including each keystroke and each setText, recomputes the
        // read-only tax-excluded price.
        price.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                priceCaretUpdate(evt);
            }
        });

        courseClass.setMaximumRowCount(12);
        courseClass.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Picking another class reloads that class's courses and clears the form.
        courseClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                courseClassActionPerformed(evt);
            }
        });

        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        courseName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        courseName.setColumns(30);
        courseName.setInputKanji(true);

        productNameLabel.setText("\u30b3\u30fc\u30b9\u540d");

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        technicsScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // The model starts with one all-null row, which showData removes through
        // SwingUtil.clearTable before adding real rows. No cell is editable, so changes only go
        // through the form fields and the buttons.
        courses.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null}
            },
            new String [] {
                "\u30b3\u30fc\u30b9\u540d", "\u4fa1\u683c(\u7a0e\u8fbc)", "\u6d88\u5316\u56de\u6570", "\u65bd\u8853\u6642\u9593", "\u6709\u52b9\u671f\u9650", "\u6709\u52b9\u671f\u9650(\u30f6\u6708)", "\u8868\u793a\u9806"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Long.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        courses.setSelectionBackground(new Color(220, 220, 220));
        courses.setSelectionForeground(new Color(0, 0, 0));
        // Single selection keeps getSelectedRow unambiguous for changeCurrentData.
        courses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        courses.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(courses, SystemInfo.getTableHeaderRenderer());
        courses.setRowHeight(26);

        // Must run after setModel, because the column model it resizes is built from the model's
        // seven headers.
        initTableColumnWidth();

        {
            SelectTableCellRenderer.setSelectTableCellRenderer(courses);
        }
        // Both mouse release and key release re-read the selected row, so moving the selection
        // with the arrow keys also loads the course into the form.
        courses.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                coursesMouseReleased(evt);
            }
        });
        courses.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                coursesKeyReleased(evt);
            }
        });

        technicsScrollPane.setViewportView(courses);

        taxOffPrice.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Display only. showTaxOffPrice fills it from the tax-included price.
        taxOffPrice.setEditable(false);
        taxOffPrice.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);

        priceLabel1.setText("\u4fa1\u683c\uff08\u7a0e\u629c\uff09");

        productNameLabel1.setText("\u6709\u52b9\u671f\u9650");

        productNameLabel2.setText("\u6709\u52b9\u671f\u9650\u3000\u3000\u3000");

        praiseTimeLimit.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        praiseTimeLimit.setColumns(15);
        praiseTimeLimit.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);

        // Both radio buttons share one group, so exactly one is selected. The enable button starts
        // selected, which is also the state clear restores.
        praiseTimeLimitGroup.add(rdoPraiseTimeLimitEnable);
        rdoPraiseTimeLimitEnable.setSelected(true);
        rdoPraiseTimeLimitEnable.setText("\u5229\u7528\u3059\u308b");
        rdoPraiseTimeLimitEnable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoPraiseTimeLimitEnable.setMargin(new Insets(0, 0, 0, 0));
        rdoPraiseTimeLimitEnable.setOpaque(false);
        rdoPraiseTimeLimitEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoPraiseTimeLimitEnableActionPerformed(evt);
            }
        });

        praiseTimeLimitGroup.add(rdoPraiseTimeLimitDisable);
        rdoPraiseTimeLimitDisable.setText("\u5229\u7528\u3057\u306a\u3044");
        rdoPraiseTimeLimitDisable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoPraiseTimeLimitDisable.setMargin(new Insets(0, 0, 0, 0));
        rdoPraiseTimeLimitDisable.setOpaque(false);
        rdoPraiseTimeLimitDisable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoPraiseTimeLimitDisableActionPerformed(evt);
            }
        });

        num.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        num.setHorizontalAlignment(JFormattedTextFieldEx.RIGHT);
        num.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                numCaretUpdate(evt);
            }
        });

        numLabel.setText("\u6d88\u5316\u56de\u6570");

        productNameLabel3.setText("\u30f6\u6708");

        // GroupLayout from the swing-layout library positions every component. Fixed numbers are
        // preferred sizes or gaps in pixels, and Short.MAX_VALUE lets a component stretch with the
        // panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(technicsScrollPane, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(2, addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                            .add(2, layout.createSequentialGroup()
                                .add(priceLabel)
                                .add(18, 18, 18)
                                .add(price, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(priceLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(taxOffPrice, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .add(39, 39, 39)))
                        .add(3, 3, 3)
                        .add(operationTimeLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(operationTime, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(displaySeqLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(displaySeq, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                    .add(2, layout.createSequentialGroup()
                        .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(productNameLabel)
                            .add(productNameLabel1))
                        .add(27, 27, 27)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(2, layout.createSequentialGroup()
                                .add(3, 3, 3)
                                .add(rdoPraiseTimeLimitEnable)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdoPraiseTimeLimitDisable)
                                .addPreferredGap(LayoutStyle.RELATED, 412, Short.MAX_VALUE))
                            .add(2, courseName, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .add(courseClass, 0, 554, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(productNameLabel2)
                            .add(numLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(1, num, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(1, praiseTimeLimit, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(productNameLabel3)))
                .addContainerGap())
        );
        // Rows run top to bottom: class, name, the limit radios, the limit field, num, the price
        // row with operation time and insert position, the buttons, and the table at a preferred
        // height of 443.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(courseClass, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(productNameLabel)
                    .add(courseName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdoPraiseTimeLimitEnable)
                    .add(rdoPraiseTimeLimitDisable)
                    .add(productNameLabel1))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(praiseTimeLimit, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(productNameLabel2)
                    .add(productNameLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(num, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(numLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(priceLabel)
                    .add(price, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(taxOffPrice, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(priceLabel1)
                    .add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(displaySeqLabel)
                    .add(operationTime, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(operationTimeLabel))
                .add(39, 39, 39)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(technicsScrollPane, GroupLayout.PREFERRED_SIZE, 443, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

	private void rdoPraiseTimeLimitDisableActionPerformed(ActionEvent evt) {
		// The old limit text stays in the field, but setData stores null while the disable button
		// is selected, so that text is ignored.
		praiseTimeLimit.setEnabled(false);
	}

	private void rdoPraiseTimeLimitEnableActionPerformed(ActionEvent evt) {
		praiseTimeLimit.setEnabled(true);
	}

	private void displaySeqFocusLost(FocusEvent evt) {
		// An empty field stays empty either way.
		if(! CheckUtil.isNumber(displaySeq.getText()))
			displaySeq.setText("");
	}

	private void priceCaretUpdate(CaretEvent evt) {
		showTaxOffPrice();
	}

	private void courseClassActionPerformed(ActionEvent evt) {
		refresh();
		changeTextEditable(true);
	}

	private void deleteButtonActionPerformed(ActionEvent evt) {
		// delete already calls refresh on success, so a successful delete refreshes twice.
		if(delete())
			refresh();
	}

	private void renewButtonActionPerformed(ActionEvent evt) {
		if(checkInput())
		{
			// Validation failures have already shown their own dialog and moved focus, so only a
			// failed save needs a message here. On failure refresh is skipped and the form keeps
			// the user's input.
			if(regist(false))
				refresh();
			else
				MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"コース"}),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		if(checkInput())
		{
			// Same flow as update, except that regist(true) starts from a new course instead of a
			// copy of the selected one.
			if(regist(true))
				refresh();
			else
				MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"コース"}),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void coursesMouseReleased(MouseEvent evt) {
		changeCurrentData();
	}

	private void coursesKeyReleased(KeyEvent evt) {
		changeCurrentData();
	}

	private void numCaretUpdate(CaretEvent evt) {
	}

	/**
	 * Name of the course last copied into the form; clear resets it to empty.
	 */
	private String				tmpCourseName = "";
	/**
	 * One policy instance, handed out by getFocusTraversalPolicy every time it is asked.
	 */
	private MstCourseFocusTraversalPolicy	ftp = new MstCourseFocusTraversalPolicy();

	@Override
	public MstCourseFocusTraversalPolicy getFocusTraversalPolicy() {
		return ftp;
	}

	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(addButton);
		SystemInfo.addMouseCursorChange(renewButton);
		SystemInfo.addMouseCursorChange(deleteButton);
	}

	/**
	 * リスナの設定を行う。
	 */
	private void setListener()
	{
		// Attaches the shared key listener and select-text focus listener from SystemInfo. num and
		// praiseTimeLimit get neither, and courseClass gets only the key listener.
		displaySeq.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq.addFocusListener(SystemInfo.getSelectText());
		operationTime.addKeyListener(SystemInfo.getMoveNextField());
		operationTime.addFocusListener(SystemInfo.getSelectText());
		price.addKeyListener(SystemInfo.getMoveNextField());
		price.addFocusListener(SystemInfo.getSelectText());
		courseClass.addKeyListener(SystemInfo.getMoveNextField());
		courseName.addKeyListener(SystemInfo.getMoveNextField());
		courseName.addFocusListener(SystemInfo.getSelectText());
	}

	/**
	 * 初期処理を行う。
	 */
	private void init()
	{
		// With no classes nothing is selected, and refresh shows the empty mtc created when the
		// field was initialised.
		if( 0 < mccs.size())
		{
			courseClass.setSelectedIndex(0);
		}
		refresh();
	}

	public boolean checkClassRegisted()
	{
		// True only when at least one class was loaded. Without a class, checkInput rejects every
		// save because the combo box has no selection.
		return ( 0 < mccs.size());
	}

	/**
	 * 選択中の分類のコースを読み込み、リストと入力欄を初期化する。
	 */
	private void refresh()
	{
		// A negative index means the combo box is empty, and mtc then keeps its previous contents.
		if(0 <= courseClass.getSelectedIndex())
		{
			mtc = (MstCourseClass)courseClass.getSelectedItem();

			try
			{
				ConnectionWrapper con = SystemInfo.getConnection();
				// Any exception, not only an SQL error, is logged. The table then shows whatever
				// mtc holds.
				mtc.loadCourse(con);
			}
			catch(Exception e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}

		// showData runs before clear so that clear deselects rows of the rebuilt table.
		// changeCurrentData then finds no selection and disables update and delete.
		showData();
		clear();
		courseName.requestFocusInWindow();

	}

	private void clear()
	{
		// Resetting selIndex first means the next row click always counts as a new selection, even
		// on the row that was shown before.
		selIndex	= -1;
		tmpCourseName = "";
		courseName.setText("");
		num.setText("");
		price.setText("");
		operationTime.setText("");
		displaySeq.setText("");
		praiseTimeLimit.setText("");
		rdoPraiseTimeLimitEnable.setSelected(true);
		praiseTimeLimit.setEnabled(true);
		
		// JTable.removeRowSelectionInterval rejects row indexes outside the table, and an empty
		// table would pass the range 0 to -1, hence the guard.
		if(0 < courses.getRowCount())
			courses.removeRowSelectionInterval(0, courses.getRowCount()-1);

		// With no row selected, this call only disables the update and delete buttons.
		changeCurrentData();
	}

	/**
	 * コースリストを構築する。
	 */
	private void showData()
	{
		SwingUtil.clearTable(courses);
		DefaultTableModel model = (DefaultTableModel)courses.getModel();

		// Rows are added in mtc's iteration order, which is what lets a row index serve as an
		// index into mtc elsewhere.
		for(MstCourse mc : mtc)
		{
			// When the limit is not in use, the limit column shows an empty string whatever value
			// the course stores.
			Object[] rowData = {
				mc.getCourseName(),
				mc.getPrice(),
				mc.getNum(),
				mc.getOperationTime(),
				((mc.isPraiseTime())?"利用する":"利用しない"),
				((mc.isPraiseTime())?mc.getPraiseTimeLimit():""),
				mc.getDisplaySeq()
			};
			model.addRow(rowData);
		}
	}

	/**
	 * 編集可能状態を変更する（現在は何もしない）。
	 * @param Enabled 編集可能もしくは不可能フラグ
	 */
	private void changeTextEditable(boolean Enabled)
	{

	}

	/**
	 * 現在の選択データを変更する。
	 */
	private void changeCurrentData()
	{
		// getSelectedRow returns -1 when nothing is selected.
		int index  = courses.getSelectedRow();

		// The size check stops a table row beyond mtc's size from being used as an index. The
		// selIndex check avoids overwriting unsaved edits when the same row is clicked or a key is
		// released on it again.
		if( 0 <= index && index < mtc.size() && index != selIndex)
		{
			selIndex = index;

			showCurrentData();
		}
		// The buttons follow selIndex, not the live table selection. Only clear resets selIndex to
		// -1.
		changeButtonEnabled( 0 <= this.selIndex);

	}

	/**
	 * 選択データを表示する。
	 */
	private void showCurrentData()
	{
		// changeCurrentData has already bounds-checked selIndex against mtc before this runs.
		MstCourse mc = (MstCourse)mtc.get(selIndex);

		tmpCourseName = mc.getCourseName();
		courseName.setText(mc.getCourseName());
		// num, price, operation time and display order must be non-null here, since toString is
		// called on each of them directly. Only the limit is null-checked.
		num.setText(mc.getNum().toString());
		price.setText(mc.getPrice().toString());
		operationTime.setText(mc.getOperationTime().toString());
		displaySeq.setText(mc.getDisplaySeq().toString());
		praiseTimeLimit.setText(mc.getPraiseTimeLimit() == null ? "" : mc.getPraiseTimeLimit().toString());
		if(mc.isPraiseTime())
		{
			rdoPraiseTimeLimitEnable.setSelected(true);
			praiseTimeLimit.setEnabled(true);
		}
		else
		{
			// A course without a limit shows the disable option and an empty, disabled limit
			// field. This overwrites the text set just above.
			rdoPraiseTimeLimitDisable.setSelected(true);
			praiseTimeLimit.setEnabled(false);
			praiseTimeLimit.setText("");
		}

		 // Recalculated here so the tax-excluded field always matches the price just loaded.
		 showTaxOffPrice();
	}

	 private void showTaxOffPrice() {
		Long priceValue = new Long(0);
		Long taxOffValue = new Long(0);
		// Only plain digits count as a price once commas are removed. An empty, negative or
		// decimal entry leaves priceValue at 0, so the field shows 0.
		if(price.getText().replace(",", "").matches("[0-9]+")) {
			 priceValue = Long.parseLong(price.getText().replace(",", ""));
		 }
		
		// Divides by 1 plus the tax rate SystemInfo returns for the system date. With a rate of
		// 0.10, a price of 1100 gives about 1000.0 and a price of 1000 gives 909.0909...
		Double temptaxOffValue =  (priceValue/(1.0+SystemInfo.getTaxRate(SystemInfo.getSystemDate())));
		 BigDecimal taxOffDecimal = new BigDecimal(temptaxOffValue);
		 // Rounding to three decimals before taking the ceiling absorbs floating-point noise. A
		 // quotient such as 999.9999999 or 1000.0000001 becomes 1000.000 and stays 1000 instead of
		 // becoming 1001, while 909.0909 becomes 909.091 and then 910.
		 taxOffDecimal = taxOffDecimal.setScale(3, RoundingMode.HALF_UP);
		 taxOffValue = new Long((long)Math.ceil(taxOffDecimal.doubleValue()));
		 taxOffPrice.setText(taxOffValue.toString());
	}

	/**
	 * ボタンの有効化を制御する。
	 * @param enabled 編集可能もしくは編集不可能フラグ
	 */
	private void changeButtonEnabled(boolean enabled)
	{
		// Update and delete both act on the selected course, so both follow the same flag.
		renewButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
	}

	/**
	 * フィールドの入力チェックを行う。
	 * @return 入力状態のチェック状態
	 */
	private boolean checkInput()
	{
		// Checks stop at the first failure, which shows a message naming the field, moves focus
		// there and returns false. The order is class, name, limit, num, price, operation time,
		// then insert position.
		if( courseClass.getSelectedIndex() < 0)
		{
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_EMPTY,
				new Object[]{"コース分類"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			courseClass.requestFocusInWindow();
			return false;
		}

		if( courseName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_EMPTY,
				new Object[]{"コース名"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			courseName.requestFocusInWindow();
			return false;
		}

		// The limit is validated only while it is in use, because setData stores null for it
		// otherwise.
		if(rdoPraiseTimeLimitEnable.isSelected())
		{
			if( praiseTimeLimit.getText().equals(""))
			{
				MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY,
					new Object[]{"有効期限"}),
					getTitle(), JOptionPane.ERROR_MESSAGE);
				praiseTimeLimit.requestFocusInWindow();
				return false;
			}

			if(! CheckUtil.isNumber(praiseTimeLimit.getText()))
			{
				MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_WRONG,
					new Object[]{"有効期限"}),
					getTitle(), JOptionPane.ERROR_MESSAGE);
				praiseTimeLimit.requestFocusInWindow();
				return false;
			}

			// Besides being numeric, the limit text must pass CheckUtil's two-character length
			// check and contain only single-byte characters.
			if(! CheckUtil.checkStringLength(praiseTimeLimit.getText(), 2) || ! CheckUtil.is1ByteChars(praiseTimeLimit.getText()))
			{
				MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					1201,
					new Object[]{"有効期限", "半角数値2桁"}),
					getTitle(), JOptionPane.ERROR_MESSAGE);
				praiseTimeLimit.requestFocusInWindow();
				return false;
			}
		}

		if( num.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_EMPTY,
				new Object[]{"消化回数"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			num.requestFocusInWindow();
			return false;
		}

		if(! CheckUtil.isNumber(num.getText())) {
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_WRONG,
				new Object[]{"消化回数"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			num.requestFocusInWindow();
			return false;
		}


		if( price.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_EMPTY,
				new Object[]{"価格"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			price.requestFocusInWindow();
			return false;
		}

		if(! CheckUtil.isNumber(price.getText())) {
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_WRONG,
				new Object[]{"価格"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			price.requestFocusInWindow();
			return false;
		}

		if( operationTime.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_EMPTY,
				new Object[]{"施術時間"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			operationTime.requestFocusInWindow();
			return false;
		}

		if(! CheckUtil.isNumber(operationTime.getText())) {
			MessageDialog.showMessageDialog(
				this, MessageUtil.getMessage(
				MessageUtil.ERROR_INPUT_WRONG,
				new Object[]{"施術時間"}),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			operationTime.requestFocusInWindow();
			return false;
		}



		// Only the exact text 0 is rejected. An empty position is allowed and becomes -1 in
		// setData, and non-numeric text is cleared whenever the field loses focus.
		if( displaySeq.getText().equals("0"))
		{
			MessageDialog.showMessageDialog(
				this, "挿入位置は 1 以上を指定してください。",
				getTitle(), JOptionPane.ERROR_MESSAGE);
			displaySeq.requestFocusInWindow();
			return false;
		}


		return true;
	}

	/**
	 * コース分類を選択する。
	 * @param courseClassID 選択するコース分類ID
	 */
	public void setSelectedCourseClassID(Integer courseClassID)
	{
		// A null ID leaves the current selection as it is.
		if (courseClassID == null) {
			return;
		}
		// Matches by ID rather than by object. setSelectedItem fires the combo box's action
		// listener, which reloads that class's courses. With no match the selection does not
		// change.
		for(MstCourseClass tc : mccs)
		{
			if(courseClassID.equals(tc.getCourseClassID()))
			{
				courseClass.setSelectedItem(tc);
				return;
			}
		}
	}

	/**
	 * コースを登録する。
	 * @param isAdd 追加フラグ
	 * @return 実行結果の成否
	 */
	private boolean regist(boolean isAdd)
	{
		boolean result			= false;
		MstCourse mc				= new MstCourse();
		Integer shopID			= SystemInfo.getCurrentShop().getShopID();
		
		// For an update, the selected course is copied in first so its values not held in the form
		// carry over. setData then overwrites the edited fields.
		if(! isAdd && 0 <= selIndex)
			mc.setData((MstCourse)mtc.get(selIndex));

		// Parsing in setData relies on checkInput having passed before regist is called.
		setData(mc);

		// All writes below share this connection and one transaction, opened by begin.
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			con.begin();

			// The second argument is the selected row's current display order whenever a row is
			// selected, including during an add, and -1 otherwise.
			if(mc.regist(con, (0 <= selIndex) ? ((MstCourse)mtc.get(selIndex)).getDisplaySeq():-1))
			{
				// When the current shop ID is 0, no use-product row is written and the course save
				// alone decides the result.
				if(shopID != 0)
				{

					MstUseProduct mup = new MstUseProduct();

					//////// 登録処理 ////////
					mup.setShop(SystemInfo.getCurrentShop());
					// Division 3 is the same value delete sets before removing these rows by
					// course ID.
					mup.setProductDivision(3);
					mup.setProductID(mc.getCourseID());		// コースのID
					// The price is read again from the field with commas removed, the same way
					// setData parses it.
					mup.setPrice(Long.parseLong(price.getText().replace(",", "")));
					
					result = mup.regist(con);
				}else{
					result = true;
				}
			}

			// Commit only when every write succeeded; a failed course save leaves result false, so
			// the transaction is rolled back.
			if(result)
				con.commit();
			else
				con.rollback();
		}
		catch(SQLException e)
		{
			// An SQL error is logged and reported as false, so the caller shows the
			// registration-failed dialog.
			result = false;
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		return result;
	}

	/**
	 * 設定データを設定する。
	 * @param mc 設定先のコース
	 */
	private void setData(MstCourse mc)
	{

		// num, price and operation time are parsed with Integer.parseInt or Long.parseLong, so
		// text that checkInput has not accepted would throw NumberFormatException here.
		mc.setCourseClass((MstCourseClass)courseClass.getSelectedItem());
		mc.setCourseName(courseName.getText());
		mc.setNum( Integer.parseInt( num.getText().replace(",", "")));
		mc.setPrice( Long.parseLong( price.getText().replace(",", "")));
		
		mc.setOperationTime( Integer.parseInt(operationTime.getText()));
		// An empty insert position becomes -1; otherwise commas are removed before parsing.
		mc.setDisplaySeq( (displaySeq.getText().equals(""))?-1:Integer.parseInt( displaySeq.getText().replace(",", "") ) );
		if(rdoPraiseTimeLimitEnable.isSelected())
			mc.setPraiseTimeLimit( Integer.parseInt( praiseTimeLimit.getText()) );
		else
			mc.setPraiseTimeLimit(null);
		// The flag and the limit are set together from the same radio button, so a course with the
		// disable option selected always gets a null limit.
		mc.setPraiseTime(rdoPraiseTimeLimitEnable.isSelected());
	}

	/**
	 * 選択中のコースを削除する。
	 * @return 成否フラグ
	 */
	private boolean delete()
	{
		boolean result	= false;
		MstCourse mc 		= null;
		MstUseProducts mup 	= new MstUseProducts();

		// mc is only taken from mtc when selIndex is in range. The delete button is enabled only
		// while selIndex is not negative.
		if(0 <= this.selIndex && this.selIndex < this.mtc.size())
		{
			mc = (MstCourse)mtc.get(selIndex);
		}

		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			// Uses division 3, the same value regist writes, so deleteProductId targets the rows
			// regist created for this course.
			mup.setProductDivision(3);
			
			con.begin();
			// Both deletes must succeed to commit. The && skips the second delete when the first
			// fails, and the rollback then undoes any partial work.
			if(mc.delete(con) && mup.deleteProductId(con, mc.getCourseID()))
			{
				con.commit();

				// The list is reloaded right after the commit, so the deleted course disappears
				// and the form is cleared.
				this.refresh();

				result = true;
			}
			else
				con.rollback();
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		return result;
	}

	/**
	 * コース登録画面用のフォーカストラバーサルポリシークラス。
	 */
	private class MstCourseFocusTraversalPolicy extends FocusTraversalPolicy
	{

		/**
		 * Forward order is class, name, enable radio, disable radio, the limit field only when the
		 * enable radio is selected, num, price, operation time, insert position, and back to
		 * class. Any other component, such as the table or a button, also leads to the class combo
		 * box.
		 */
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(courseClass))
				return courseName;
			if(aComponent.equals(courseName))
				return rdoPraiseTimeLimitEnable;
			if(aComponent.equals(rdoPraiseTimeLimitEnable))
				return rdoPraiseTimeLimitDisable;
			if(aComponent.equals(rdoPraiseTimeLimitDisable))
			{
				if(rdoPraiseTimeLimitDisable.isSelected())
					return num;
				else
					return praiseTimeLimit;
			}
			if(aComponent.equals(praiseTimeLimit))
				return num;
			if(aComponent.equals(num))
				return price;
			if(aComponent.equals(price))
				return operationTime;
			if(aComponent.equals(operationTime))
				return displaySeq;
			if(aComponent.equals(displaySeq))
			{
				return courseClass;
			}
			return courseClass;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			// Backward order mirrors the forward one, except that class and name each return
			// themselves, so moving backwards stops at the name field.
			if(aComponent.equals(courseClass))
			{
				return courseClass;
			}
			if(aComponent.equals(courseName))
				return courseName;
			if(aComponent.equals(rdoPraiseTimeLimitEnable))
				return courseName;
			if(aComponent.equals(rdoPraiseTimeLimitDisable))
				return rdoPraiseTimeLimitEnable;
			if(aComponent.equals(praiseTimeLimit))
				return rdoPraiseTimeLimitDisable;
			if(aComponent.equals(num))
			{
				// Skips the disabled limit field when the disable radio is selected, matching the
				// forward order.
				if(rdoPraiseTimeLimitDisable.isSelected())
					return rdoPraiseTimeLimitDisable;
				else
					return praiseTimeLimit;
			}
			if(aComponent.equals(price))
				return num;
			if(aComponent.equals(operationTime))
				return price;
			if(aComponent.equals(displaySeq))
				return operationTime;
			return courseClass;
		}

		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return courseClass;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			// The insert position is last, matching the end of the forward chain.
			return displaySeq;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return courseClass;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return courseClass;
		}
	}

	private void initTableColumnWidth() {
		// Column 6, the display order, keeps the table's default width.
		courses.getColumnModel().getColumn(0).setPreferredWidth(150);

		courses.getColumnModel().getColumn(1).setPreferredWidth(60);
		courses.getColumnModel().getColumn(2).setPreferredWidth(50);
		courses.getColumnModel().getColumn(3).setPreferredWidth(35);
		courses.getColumnModel().getColumn(4).setPreferredWidth(35);
		courses.getColumnModel().getColumn(5).setPreferredWidth(65);
	}

	/**
	 * Aligns text per column: right for columns 2, 3, 5 and 6, centred for column 4, and left for
	 * columns 0 and 1.
	 */
	private class TableCellAlignRenderer extends DefaultTableCellRenderer
	{
		public TableCellAlignRenderer()	{}

		@Override
    	public Component getTableCellRendererComponent(
    		JTable table, Object value,
    		boolean isSelected, boolean hasFocus,
    		int row, int column
    	)
    	{

			// The superclass call sets the text, colours and selection look first. Only the
			// alignment is changed afterwards, on the same label object returned for every cell.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			switch(column)
			{
				case 2:
				case 3:
				case 5:
				case 6:
					super.setHorizontalAlignment(JLabel.RIGHT);
					break;
				case 4:
					super.setHorizontalAlignment(JLabel.CENTER);
					break;
				default:
					super.setHorizontalAlignment(JLabel.LEFT);
			}

			return(this);
		}
	}

    private JButton addButton;
    private JComboBox courseClass;
    private JFormattedTextFieldEx courseName;
    /**
     * Rows mirror mtc in order; the table is rebuilt by showData and read through getSelectedRow.
     */
    private JTable courses;
    private JButton deleteButton;
    private JFormattedTextFieldEx displaySeq;
    private JLabel displaySeqLabel;
    private JLabel jLabel1;
    private JFormattedTextFieldEx num;
    private JLabel numLabel;
    private JFormattedTextFieldEx operationTime;
    private JLabel operationTimeLabel;
    /**
     * Enabled only while the enable radio is selected. Its text is ignored by setData otherwise.
     */
    private JFormattedTextFieldEx praiseTimeLimit;
    private ButtonGroup praiseTimeLimitGroup;
    private JFormattedTextFieldEx price;
    private JLabel priceLabel;
    private JLabel priceLabel1;
    private JLabel productNameLabel;
    private JLabel productNameLabel1;
    private JLabel productNameLabel2;
    private JLabel productNameLabel3;
    private JRadioButton rdoPraiseTimeLimitDisable;
    private JRadioButton rdoPraiseTimeLimitEnable;
    private JButton renewButton;
    /**
     * Read-only; written only by showTaxOffPrice and never read back when saving.
     */
    private JFormattedTextFieldEx taxOffPrice;
    private JScrollPane technicsScrollPane;

}
