/*
 * Provides a Swing screen for maintaining course classes: a table lists the records held in mccs,
 * and the form above it edits either the selected record or a new one. The constructor builds the
 * controls, attaches listeners and column widths, and then init loads the records, fills the
 * business and integration combo boxes and fills the table. Releasing the mouse or a key on the
 * table sets selIndex and copies that record into the form. Insert, update and delete validate
 * first, run one transaction on SystemInfo's connection, then call refresh, which reloads mccs,
 * redraws the table and clears the form. selIndex, shopId and useShopCategory are state shared by
 * most handlers, and the last two are only set once init has run.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import com.velrafen.sosia.pos.basicinfo.SimpleMaster;
import com.velrafen.sosia.pos.basicinfo.SimpleMasterDialog;
import com.velrafen.sosia.pos.hair.master.product.MstCourseClass;
import com.velrafen.sosia.pos.hair.master.product.MstCourseClasses;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.CustomPlainDocument;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * コース分類登録用パネルクラス
 */
public class MstCourseClassPanel
		extends AbstractImagePanelEx
{
	/**
	 * コンストラクタ
	 */
	public MstCourseClassPanel()
	{
		// Components must exist before cursor changes, listeners and column widths are applied to
		// them, so initComponents runs first.
		initComponents();
		addMouseCursorChange();
                
                setSize(600, 680);
                
                setPath("基本設定 >> 技術マスタ");
                setTitle("コース分類登録");
		setListener();
		initTableColumnWidth();
		// init runs last because it loads the table data and, for shops without the business
		// column, shrinks column 4 to zero after initTableColumnWidth has set it to 160.
		init();
	}

	/**
	 * コンポーネント初期化処理
	 */
	private void initComponents()
        {
          // Creates, configures and lays out every control; the buttons and the table are wired
          // here to the private handler methods further down.
          addButton = new JButton();
          technicClassesScrollPane = new JScrollPane();
          courseClasses = new JTable();
          displaySeq = new JFormattedTextFieldEx();
          ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4,"0-9-\\."));
          courseClassName = new JFormattedTextFieldEx();
          ((PlainDocument)courseClassName.getDocument()).setDocumentFilter(new CustomFilter(20));
          deleteButton = new JButton();
          renewButton = new JButton();
          courseClassNameLabel = new JLabel();
          displaySeqLabel = new JLabel();
          courseClassContractedNameLabel = new JLabel();
          courseClassContractedName = new JFormattedTextFieldEx();
          ((PlainDocument)courseClassName.getDocument()).setDocumentFilter(new CustomFilter(20));
          businesslbl = new JLabel();
          business = new JComboBox();
          integrationlbl = new JLabel();
          courseintegration = new JComboBox();
          integration = new JButton();

          setName("");

          addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
          addButton.setBorderPainted(false);
          addButton.setContentAreaFilled(false);
          addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
          addButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
              }
          });

          technicClassesScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

          // The model starts with one row of nulls, which showData clears with setRowCount(0). The
          // column order (name, short name, display order, integration, business) must match the
          // rowData array built in showData.
          courseClasses.setModel(new DefaultTableModel(
                    new Object[][] {{null, null, null, null, null}},
                    new String[] {"分類名", "分類略称", "表示順","コース統合名","業態"})
          {
            // Column 2 is declared Integer so display order is rendered as a number; every cell is
            // read-only, so edits happen only through the form fields.
            Class[] types = new Class[] {String.class, String.class, Integer.class, String.class, String.class};
            boolean[] canEdit = new boolean[] {false, false, false, false, false};

            public Class getColumnClass(int columnIndex)
            {
              return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
              return canEdit[columnIndex];
            }
          });
          courseClasses.setSelectionBackground(new Color(220, 220, 220));
          courseClasses.setSelectionForeground(new Color(0, 0, 0));
          // Single selection keeps getSelectedRow a single index that changeCurrentData can map
          // straight into mccs.
          courseClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          // With reordering off, getColumn(4) in init and initTableColumnWidth always addresses
          // the business column.
          courseClasses.getTableHeader().setReorderingAllowed(false);
          SwingUtil.setJTableHeaderRenderer(courseClasses, SystemInfo.getTableHeaderRenderer());
          courseClasses.setRowHeight(26);
            
          SelectTableCellRenderer.setSelectTableCellRenderer(courseClasses);
          // Mouse and key release both lead to changeCurrentData, so moving through rows with
          // arrow keys updates the form just as a click does.
          courseClasses.addMouseListener(new MouseAdapter() {
              public void mouseReleased(MouseEvent evt) {
                courseClassesMouseReleased(evt);
              }
          });
          courseClasses.addKeyListener(new KeyAdapter() {
              public void keyReleased(KeyEvent evt) {
                courseClassesKeyReleased(evt);
              }
          });
          technicClassesScrollPane.setViewportView(courseClasses);
          // Columns 0 and 4 receive new widths later in initTableColumnWidth.
          courseClasses.getColumnModel().getColumn(0).setPreferredWidth(85);
          courseClasses.getColumnModel().getColumn(1).setPreferredWidth(80);
          courseClasses.getColumnModel().getColumn(2).setPreferredWidth(80);
          courseClasses.getColumnModel().getColumn(3).setPreferredWidth(80);
          displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
          displaySeq.setHorizontalAlignment(4);
          courseClassName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
          courseClassName.setDocument(new CustomPlainDocument(20));
          courseClassName.setInputKanji(true);

          deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
          deleteButton.setBorderPainted(false);
          deleteButton.setContentAreaFilled(false);
          // Update and delete stay disabled until changeCurrentData finds a selected row.
          deleteButton.setEnabled(false);
          deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
          deleteButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
              }
          });

          renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
          renewButton.setBorderPainted(false);
          renewButton.setContentAreaFilled(false);
          renewButton.setEnabled(false);
          renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
          renewButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
              }
          });

          courseClassNameLabel.setText("分類名");

          displaySeqLabel.setText("挿入位置");

          courseClassContractedNameLabel.setText("分類略称");

          courseClassContractedName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
          courseClassContractedName.setDocument(new CustomPlainDocument(20));
          courseClassContractedName.setInputKanji(true);

          businesslbl.setText("業態");

          // Placeholder item only; initBusiness replaces it, or init empties it, once the shop
          // settings are known.
          business.setModel(new DefaultComboBoxModel(new String[] {" "}));

          integrationlbl.setText("統合分類");

          // Placeholder item only; initCourseIntegration replaces it with the loaded integration
          // records.
          courseintegration.setModel(new DefaultComboBoxModel(new String[] {" "}));

          integration.setIcon(SystemInfo.getImageIcon("/button/master/integration_reg_off.jpg"));
          integration.setBorderPainted(false);
          integration.setPressedIcon(SystemInfo.getImageIcon("/button/master/integration_reg_on.jpg"));
          integration.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                integrationActionPerformed(evt);
              }
          });

          // Horizontally the labels form one column beside the fields, the button row places
          // insert, update and delete on the left with a flexible gap pushing the integration
          // button right, and the 580-wide table sits underneath.
          GroupLayout layout = new GroupLayout(this);
          setLayout(layout);
          layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                  .addContainerGap()
                  .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                  .add(courseClassContractedNameLabel)
                                  .add(courseClassNameLabel)
                                  .add(integrationlbl))
                              .addPreferredGap(LayoutStyle.RELATED)
                              .add(layout.createParallelGroup(GroupLayout.LEADING)
                                  .add(courseClassName, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE)
                                  .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                              .add(courseClassContractedName, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                                              .add(layout.createSequentialGroup()
                                                    .add(courseintegration, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                    .add(27, 27, 27)
                                                    .add(businesslbl)))
                                              .addPreferredGap(LayoutStyle.UNRELATED)
                                              .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(layout.createSequentialGroup()
                                                          .add(displaySeqLabel)
                                                          .addPreferredGap(LayoutStyle.RELATED)
                                                          .add(displaySeq, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                                                          .add(business, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))))
                              .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(layout.createSequentialGroup()
                                        .add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(integration, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                        .add(GroupLayout.LEADING, technicClassesScrollPane, GroupLayout.PREFERRED_SIZE, 580, GroupLayout.PREFERRED_SIZE)))
              .addContainerGap(42, Short.MAX_VALUE)));
          // Vertically the rows stack as name, then short name with insert position, then business
          // with integration, then the buttons, then the 512-high table.
          layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(layout.createSequentialGroup()
                  .addContainerGap()
                  .add(layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(courseClassNameLabel)
                        .add(courseClassName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(courseClassContractedNameLabel)
                            .add(courseClassContractedName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .add(displaySeqLabel)
                            .add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(businesslbl)
                                .add(business, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                                .add(integrationlbl)
                                .add(courseintegration, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
				.add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.add(integration, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(technicClassesScrollPane, GroupLayout.PREFERRED_SIZE, 512, GroupLayout.PREFERRED_SIZE)
				.add(38, 38, 38)));
        }

	/**
	 * 挿入ボタン押下処理
	 * @param evt アクションイベント
	 */
	private void addButtonActionPerformed(ActionEvent evt)
	{
		// Nothing is written unless checkInput passes; refresh runs whatever regist returns, so
		// the form is cleared either way.
		if (checkInput())
		{
			regist(true);
                        refresh();
		}
	}

	/**
	 * 更新ボタン押下処理
	 * @param evt アクションイベント
	 */
	private void renewButtonActionPerformed(ActionEvent evt)
	{
		if (checkInput())
		{
			// Passing false makes regist copy the selected record with setData before applying the
			// form values.
			regist(false);
                        refresh();
		}
	}

	/**
	 * 行削除ボタン押下処理
	 * @param evt アクションイベント
	 */
	private void deleteButtonActionPerformed(ActionEvent evt)
	{
		// checkDelete returns false both when the class still has courses and when the lookup
		// throws, so either case shows message 7101 instead of deleting.
		if (checkDelete())
		{
			delete();
			refresh();
		}
		else
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(7101,
					new Object[]{"分類", "技術"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 技術（コース）分類リストマウスボタン解放処理
	 * @param evt マウスイベント
	 */
	private void courseClassesMouseReleased(MouseEvent evt)
	{
		// Mouse release only re-reads the selection; the form is reloaded just when the selected
		// row changes.
		changeCurrentData();
	}

	/**
	 * 技術（コース）分類リストキー解放処理
	 * @param evt キーイベント
	 */
	private void courseClassesKeyReleased(KeyEvent evt)
	{
		changeCurrentData();
	}
    
  private void integrationActionPerformed(ActionEvent evt) {
    // Opens a SimpleMasterDialog on the mst_course_integration table with its id and name columns
    // and 20 passed as the size argument, so integration entries can be maintained from this
    // screen.
    SimpleMasterDialog dlg = new SimpleMasterDialog("コース統合分類","mst_course_integration","course_integration_id","course_integration_name",20,
        SystemInfo.getTableHeaderRenderer());
    dlg.setOpener(this);
              
    SwingUtil.openAnchorDialog(null, true, dlg, "コース統合名", 3);

    // After the dialog call returns, the combo box is rebuilt from the table, and refresh reloads
    // the course classes and clears the form.
    initCourseIntegration();
    refresh();
    
	}
  
	/**
	 * Focus policy returned by the override below; it moves focus only between the name field and
	 * the insert-position field.
	 */
	private MstCourseClassFocusTraversalPolicy ftp = new MstCourseClassFocusTraversalPolicy();
	
	public MstCourseClassFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

	/**
	 * ボタンへのマウスカーソル変更設定
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(addButton);
		SystemInfo.addMouseCursorChange(renewButton);
		SystemInfo.addMouseCursorChange(deleteButton);
	}

	private void setListener()
	{
		// Each editable control gets the same pair of shared listeners from SystemInfo, a key
		// listener and a focus listener.
		courseClassName.addKeyListener(SystemInfo.getMoveNextField());
		courseClassName.addFocusListener(SystemInfo.getSelectText());
		courseClassContractedName.addKeyListener(SystemInfo.getMoveNextField());
		courseClassContractedName.addFocusListener(SystemInfo.getSelectText());
		displaySeq.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq.addFocusListener(SystemInfo.getSelectText());
		business.addKeyListener(SystemInfo.getMoveNextField());
                business.addFocusListener(SystemInfo.getSelectText());
		courseintegration.addKeyListener(SystemInfo.getMoveNextField());
		courseintegration.addFocusListener(SystemInfo.getSelectText());
	}

	private void initBusiness()
	{
		// Rebuilds the list with a leading null entry followed by every record SimpleMaster loads
		// from mst_shop_category, so index 0 always means no business.
		business.removeAllItems();
                business.addItem(null);
		SimpleMaster sb = new SimpleMaster("","mst_shop_category","shop_category_id","shop_class_name",0);
		sb.loadData();
		for(MstData md : sb)
		{
			business.addItem(md);
		}
                
		business.setSelectedIndex(0);
	}
	
	private void initCourseIntegration()
	{
		// Same structure as the business list: a null entry first, then the mst_course_integration
		// records; clear and showCurrentData rely on index 0 being this blank entry.
		courseintegration.removeAllItems();
	                courseintegration.addItem(null);
		SimpleMaster sc = new SimpleMaster("","mst_course_integration","course_integration_id","course_integration_name",0);
		sc.loadData();
		for(MstData mci : sc)
		{
			courseintegration.addItem(mci);
		}
		courseintegration.setSelectedIndex(0);
	}

	/**
	 * 初期処理
	 */
	private void init()
	{
		// A load failure is only logged, and the table then shows whatever mccs already holds.
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			mccs.load(con);
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	        // shopId and useShopCategory are cached here and read later by clear and
	        // showCurrentData, which therefore must not run before init.
	        useShopCategory = SystemInfo.getCurrentShop().getUseShopCategory();
	        shopId = SystemInfo.getCurrentShop().getShopID();
                
	        // Shop id 0, or a shop with useShopCategory 1, shows and fills the business combo; any
	        // other shop hides the combo, its label and table column 4, e.g. shopId 5 with
	        // useShopCategory 0 takes the last branch.
	        if(shopId.equals(0))
		{
		    business.setVisible(true);
			business.removeAllItems();
	                business.addItem(null);
	                    initBusiness();
	        }
		else if(useShopCategory.equals(1))
		{
		    business.setVisible(true);
			business.removeAllItems();
	                business.addItem(null);
	                    initBusiness();
		}
		else
		{
		    // Setting the minimum, maximum and preferred width to 0 hides the column while it
		    // stays in the model, so showData can keep filling five values per row.
		    courseClasses.getColumnModel().getColumn(4).setMinWidth(0);
		    courseClasses.getColumnModel().getColumn(4).setMaxWidth(0);
		    courseClasses.getColumnModel().getColumn(4).setPreferredWidth(0);
		    businesslbl.setVisible(false);
			business.removeAllItems();
		    business.setVisible(false);
		}
                
	        // Integration choices are loaded for every shop, before showData fills the table.
	        initCourseIntegration();
		showData();
	}

	/**
	 * リフレッシュ処理
	 */
	private void refresh()
	{
		try
		{
			// Reloads every course class from the database, so the table reflects changes
			// committed by regist, delete or the integration dialog.
			ConnectionWrapper con = SystemInfo.getConnection();
			mccs.load(con);
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		showData();
		// clear runs after showData, so the selection it removes belongs to the freshly loaded
		// rows.
		clear();
		courseClassName.requestFocusInWindow();
	}

	/**
	 * クリア処理
	 */
	private void clear()
	{
		// Resetting selIndex to -1 makes the later changeCurrentData disable update and delete,
		// and lets a click on any row, even the previously chosen one, load the form again.
		selIndex = -1;
		courseClassName.setText("");
		courseClassContractedName.setText("");
		displaySeq.setText("");
                courseintegration.setSelectedIndex(0);

                // The business combo is reset only when init populated it; otherwise it has no
                // items and is hidden.
                if(shopId.equals(0))
		{
		    business.setSelectedIndex(0);
		}
		else if(useShopCategory.equals(1))
		{
		    business.setSelectedIndex(0);
		}
		// Guarded because on an empty table removeRowSelectionInterval(0, -1) would be given a row
		// index out of range.
		if (0 < courseClasses.getRowCount())
		{
			courseClasses.removeRowSelectionInterval(0, courseClasses.getRowCount() - 1);
		}
		changeCurrentData();
	}

	/**
	 * 技術（コース）分類データ表示
	 */
	private void showData()
	{
		// Rebuilds the table rows from mccs; it does not touch the form or selIndex.
		DefaultTableModel model = (DefaultTableModel)courseClasses.getModel();
		model.setRowCount(0);
		// removeAll clears child components of the table, not rows; the rows were already dropped
		// by setRowCount(0).
		courseClasses.removeAll();

		// Rows are added in mccs order, so table row i and mccs.get(i) describe the same record,
		// which selIndex depends on.
		for (MstCourseClass mtc : mccs)
		{
			Object [] rowData =
			{
				mtc.getCourseClassName(),
				mtc.getCourseClassContractedName(),
				mtc.getDisplaySeq(),
                mtc.getCourseintegration(),
                mtc.getBusiness()
			};

			model.addRow(rowData);
		}
	}

	/**
	 * リスト選択変更処理
	 */
	private void changeCurrentData()
	{
		// getSelectedRow gives -1 when nothing is selected. The form is reloaded only for a valid,
		// newly chosen row: with selIndex 2, releasing a key on row 2 keeps the typed edits, while
		// moving to row 3 overwrites them.
		int index = courseClasses.getSelectedRow();

		if (0 <= index && index < mccs.size() && index != selIndex)
		{
			selIndex = index;
			showCurrentData();
		}

		// The buttons follow selIndex rather than the table's live selection.
		renewButton.setEnabled(0 <= selIndex);
		deleteButton.setEnabled(0 <= selIndex);
	}

	/**
	 * 選択データ表示
	 */
	private void showCurrentData()
	{
		// Reads the record at selIndex; changeCurrentData calls this only after checking 0 <=
		// selIndex < mccs.size().
		courseClassName.setText(mccs.get(selIndex).getCourseClassName());
		courseClassContractedName.setText(mccs.get(selIndex).getCourseClassContractedName());
		displaySeq.setText(mccs.get(selIndex).getDisplaySeq().toString());
        // Index 0 is selected first because setSelectedItem on a non-editable combo box leaves the
        // selection unchanged when no equal item exists, so a record without a matching entry
        // shows the blank item rather than the previous row's value.
        courseintegration.setSelectedIndex(0);
        courseintegration.setSelectedItem(mccs.get(selIndex).getCourseintegration());
        // The business combo is only set for the same shop cases in which init filled it.
        if(shopId.equals(0))
		{
		    business.setSelectedIndex(0);
		    business.setSelectedItem(mccs.get(selIndex).getBusiness());
		}
		else if(useShopCategory.equals(1))
		{
		    business.setSelectedIndex(0);
		    business.setSelectedItem(mccs.get(selIndex).getBusiness());
		}
	}

	/**
	 * 入力チェック
	 * @return true:問題なし, false:問題あり
	 */
	private boolean checkInput()
	{
		// Checks run in order and stop at the first failure, showing one message and moving focus
		// to the field at fault.
		if (courseClassName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY,
					new Object[]{"コース分類名"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			courseClassName.requestFocusInWindow();
			return false;
		}

		// The name must pass checkStringLength with a limit of 20.
		if (!CheckUtil.checkStringLength(courseClassName.getText(),20))
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(1201,
					new Object[]{"コース分類名", "20文字"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			courseClassName.requestFocusInWindow();
			return false;
		}

		if (courseClassContractedName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY,
					new Object[]{"コース分類略称"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			courseClassContractedName.requestFocusInWindow();
			return false;
		}

		// The short name must pass both checkStringLength with 5 and is1ByteChars, and the error
		// message states 半角5文字 as the limit.
		if (!CheckUtil.checkStringLength(courseClassContractedName.getText(),5) || !CheckUtil.is1ByteChars(courseClassContractedName.getText()))
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(1201,
					new Object[]{"コース分類略称", "半角5文字"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			courseClassContractedName.requestFocusInWindow();
			return false;
		}

		// Empty text passes because the whole pattern group is optional, and regist turns it into
		// -1. "3" and "-2" pass, "0" fails the equality test, and "1.5" or "-" fail the pattern.
		if (displaySeq.getText().equals("0") || !displaySeq.getText().matches("(-?[0-9]+)?"))
		{
			MessageDialog.showMessageDialog(this,
					"挿入位置は 1 以上を指定してください。",
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			displaySeq.requestFocusInWindow();
			return false;
		}

		return true;
	}

	/**
	 * 登録処理
	 * @param isAdd true:追加, false:更新
	 * @return true:登録成功, false:登録失敗
	 */
        private boolean regist(boolean isAdd)
        {
          boolean result = false;
          MstCourseClass mcc = new MstCourseClass();

          // For an update the new object starts as a copy of the selected record; for an insert it
          // starts empty, and only the fields below are set.
          if (!(isAdd) && (0 <= this.selIndex.intValue()))
          {
            mcc.setData((MstCourseClass)this.mccs.get(this.selIndex));
          }
          mcc.setCourseClassName(this.courseClassName.getText());
			 mcc.setCourseClassContractedName(this.courseClassContractedName.getText());
          // An empty insert position becomes -1, otherwise the validated text is parsed: "" gives
          // -1 and "4" gives 4.
          mcc.setDisplaySeq(this.displaySeq.getText().equals("")?-1:Integer.parseInt(this.displaySeq.getText()));
          
                // Either combo may yield null, through its leading blank entry or, for business,
                // because the combo was emptied for shops that do not use it.
                mcc.setBusiness((MstData)this.business.getSelectedItem());
	   mcc.setCourseintegration((MstData)this.courseintegration.getSelectedItem());
                mcc.setMstShop(SystemInfo.getCurrentShop());
              
          ConnectionWrapper con = SystemInfo.getConnection();

          try
          {
            // The transaction commits only when mcc.regist returns true and rolls back otherwise;
            // a SQLException is logged and also rolled back, and a failing rollback is logged
            // separately.
            con.begin();

            // The second argument is the display order of the currently selected row, or -1 when
            // none is selected, so an insert made while a row is still selected also passes that
            // row's value.
            if (mcc.regist(con, 0 <= this.selIndex.intValue() ? this.mccs.get(this.selIndex.intValue())
                    .getDisplaySeq().intValue() : -1)) {
              con.commit();
              // On success refresh runs here and again in the calling button handler, each time
              // reloading mccs.
              refresh();
              result = true;
            } else {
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
            catch (Exception ex)
            {
              SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            }
          }

          return result;
        }

	/**
	 * 削除処理
	 * @return true:削除成功, false:削除失敗
	 */
	private boolean delete()
	{
		boolean result = false;
		MstCourseClass mcc = null;

		// mcc is assigned only when selIndex is a valid row; the delete button is enabled only
		// while selIndex is 0 or more.
		if (0 <= selIndex && selIndex < mccs.size())
		{
			mcc = mccs.get(selIndex);
		}

		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			con.begin();
			
			// Same transaction pattern as regist: commit on true, roll back on false or on
			// SQLException.
			if (mcc.delete(con))
			{
				con.commit();
				refresh();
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
			catch (Exception ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}

		return result;
	}

	/**
	 * 削除チェック
	 * @return true:削除可能, false:削除不能
	 */
	private boolean checkDelete()
	{
		boolean result = false;
		MstCourseClass mcc = null;

		if (0 <= selIndex && selIndex < mccs.size())
		{
			mcc = mccs.get(selIndex);
		}

		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			// loadCourse fills mcc with the courses of this class; an empty result is the only
			// case that allows deletion, and any exception leaves result false.
			mcc.loadCourse(con);

			if (mcc.size() == 0)
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		return result;
	}

	/**
	 * フォーカス順制御ポリシーインナークラス
	 */
	private class MstCourseClassFocusTraversalPolicy
			extends FocusTraversalPolicy
	{
		/**
		 * Forward traversal moves from the name field to the insert position and then stays there;
		 * any other component leads back to the name field.
		 */
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(courseClassName))
			{
				return displaySeq;
			}
			else if (aComponent.equals(displaySeq))
			{
				return displaySeq;
			}
			else
			{
				return courseClassName;
			}
		}

		/**
		 * Backward traversal always lands on the name field, whichever component has focus.
		 */
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(courseClassName))
			{
				return courseClassName;
			}
			else if (aComponent.equals(displaySeq))
			{
				return courseClassName;
			}
			else
			{
				return courseClassName;
			}
		}

		public Component getFirstComponent(Container aContainer)
		{
			return courseClassName;
		}

		public Component getLastComponent(Container aContainer)
		{
			return displaySeq;
		}

		public Component getDefaultComponent(Container aContainer)
		{
			return courseClassName;
		}

		public Component getInitialComponent(Window window)
		{
			return courseClassName;
		}
	}

	/**
	 * テーブルカラム幅設定
	 */
	private void initTableColumnWidth()
	{
       // Runs after initComponents and replaces its widths for columns 0 and 4, giving the name
       // 240 and the business column 160.
       courseClasses.getColumnModel().getColumn(0).setPreferredWidth(240);
       courseClasses.getColumnModel().getColumn(4).setPreferredWidth(160);
	}

    /**
     * 列ごとの揃え描画クラス（2列目は右揃え、それ以外は左揃え）
     */
    private class TableCellAlignRenderer extends DefaultTableCellRenderer
    {
        public TableCellAlignRenderer()
        {
        }

        /**
         * One renderer instance draws many cells, so the alignment is set on every call after
         * super has applied the value and colours: column 1 is right-aligned and every other
         * column left-aligned.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            switch (column)
            {
                case 1:
                    super.setHorizontalAlignment(JLabel.RIGHT);
                    break;

                default:
                    super.setHorizontalAlignment(JLabel.LEFT);
                    break;
            }

            return this;
        }
    }

	// コンポーネント定義
	private javax.swing.JButton addButton;
	private com.velrafen.swing.JFormattedTextFieldEx courseClassContractedName;
	private com.velrafen.swing.JFormattedTextFieldEx courseClassName;
	private javax.swing.JLabel courseClassContractedNameLabel;
	private javax.swing.JTable courseClasses;
	private javax.swing.JLabel courseClassNameLabel;
	private javax.swing.JButton deleteButton;
	private com.velrafen.swing.JFormattedTextFieldEx displaySeq;
	private javax.swing.JLabel displaySeqLabel;
	private javax.swing.JButton renewButton;
	private javax.swing.JScrollPane technicClassesScrollPane;
	/**
	 * Filled only for shop id 0 or when useShopCategory is 1; otherwise it is emptied and hidden,
	 * and getSelectedItem returns null.
	 */
	private javax.swing.JComboBox business;
        private javax.swing.JComboBox courseintegration;
        private javax.swing.JLabel businesslbl;
        private javax.swing.JLabel integrationlbl;
	private javax.swing.JButton integration;

        // マスタデータクラス
        private MstCourseClasses mccs = new MstCourseClasses();
	/**
	 * Both are set in init from SystemInfo's current shop and remain null until then.
	 */
	private Integer useShopCategory = null;
	private Integer shopId = null;

        // 選択インデックス
        private Integer selIndex = -1;
}
