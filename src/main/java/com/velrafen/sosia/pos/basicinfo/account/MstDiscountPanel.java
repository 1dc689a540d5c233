/*
 * Maintains discount types in a Swing panel: it loads every record into an MstDiscounts list,
 * shows them in a five-column table, and lets the user add, update or delete one through the form
 * above the table. Picking a row copies that record into the form through changeCurrentData and
 * showCurrentData, and selIndex, which every handler shares, records which list entry is being
 * edited. Add and update run checkInput, then regist, which copies the form into a record with
 * setData and saves it inside a begin/commit/rollback transaction; refresh then reloads the list
 * and resets the form. A custom focus policy walks the form, following whichever radio buttons are
 * selected.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import com.velrafen.sosia.pos.basicinfo.company.MstUseDiscountPanel;
import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.account.MstDiscounts;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for registering discount types. Table row i always shows list entry i, because showData
 * adds rows in the list's iteration order and no sorter is installed. changeCurrentData and regist
 * rely on this when they use the selected row number as a list index.
 */
public class MstDiscountPanel extends AbstractImagePanelEx
{    
    // 割引区分
    public static final int DISCOUNT_DIVISION_ALL       = 0;            	// 全体割引
    /**
     * Division codes. getDiscountDivision returns them and the switch in showCurrentData matches
     * on them, so a new code needs a radio button and a case in both places.
     */
    public static final int DISCOUNT_DIVISION_TECHNIC   = 1;            	// 技術割引
    /**
     * Highest division code; the codes run from 0 to 2, while the method codes below start at 1.
     */
    public static final int DISCOUNT_DIVISION_PRODUCT   = 2;            	// 商品割引
    
    // 割引方法
    public static final int DISCOUNT_METHOD_VALUE       = 1;			// 金額
    /**
     * Rate method. The rate is stored as a fraction; the form and the table show it as a whole
     * percentage.
     */
    public static final int DISCOUNT_METHOD_RATE        = 2;			// ﾊﾟｰｾﾝﾄ
    
    /**
     * Cache of every discount type, filled by init and refresh. It holds the same objects that
     * regist edits in place when updating.
     */
    private MstDiscounts	mds               = new MstDiscounts();
    /**
     * Index into mds of the record loaded into the form, or -1 when nothing is selected. Update
     * and delete are enabled only while it is 0 or more, and regist treats a negative value as an
     * insert even on the update path.
     */
    private Integer        selIndex			= -1;
	    
    /**
     * Creates new form MstDiscountPanel
     */
    public MstDiscountPanel()
    {
        // Must run first, because every later step touches components that exist only after
        // initComponents has built them.
        initComponents();        
        this.addMouseCursorChange();

        // フレームサイズ設定
        this.setSize(515, 680);
        // Sets the breadcrumb path and window title for the hosting frame; the title is also used
        // as the caption of every message dialog on this panel.
        this.setPath("基本設定 >> 精算マスタ");
        this.setTitle("割引種別登録");
				        
		// キー・フォーカスリスナー設定
        setListener();
        
        // 割引方法の入力制御
        setDiscountMethodEnabled();
        
		// リスト用の情報取得
		init();
    }


    // This method is called from within the constructor to
    // initialize the form.
    private void initComponents() {
        // Groups the two method radio buttons, methodValue and methodRate, so only one can be
        // selected, whatever the field's name suggests.
        monthGroup = new ButtonGroup();
        divisionGroup = new ButtonGroup();
        discountNameLabel = new JLabel();
        // Name field. setInputKanji and a CustomFilter sized 10 shape what can be typed.
        discountName = new JFormattedTextFieldEx();
        ((PlainDocument)discountName.getDocument()).setDocumentFilter(
            new CustomFilter(10)
        );
        displaySeqLabel = new JLabel();
        // Insertion position. setData sends it as the display sequence, using -1 when left blank.
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(
            new CustomFilter(4,"0-9-\\.")
        );
        discountDivisionLabel = new JLabel();
        divisionAll = new JRadioButton();
        divisionTechnic = new JRadioButton();
        divisionProduct = new JRadioButton();
        discountMethodLabel = new JLabel();
        methodValue = new JRadioButton();
        // Amount field, enabled only while methodValue is selected.
        discountValue = new JFormattedTextFieldEx();
        ((PlainDocument)discountValue.getDocument()).setDocumentFilter(
            new CustomFilter(9,"0-9-\\.")
        );
        yenLabel = new JLabel();
        methodRate = new JRadioButton();
        // Percentage field, enabled only while methodRate is selected. It holds a whole
        // percentage, which setData divides by 100.
        discountRate = new JFormattedTextFieldEx();
        ((PlainDocument)discountRate.getDocument()).setDocumentFilter(
            new CustomFilter(3,"0-9")
        );
        percentLabel = new JLabel();
        addButton = new JButton();
        renewButton = new JButton();
        deleteButton = new JButton();
        discountsScrollPane = new JScrollPane();
        discounts = new JTable();
        shopSettingButton = new JButton();

        // Marks the panel as a focus cycle root, so the policy returned by getFocusTraversalPolicy
        // governs Tab movement inside it.
        setFocusCycleRoot(true);

        discountNameLabel.setText("\u5272\u5f15\u7a2e\u5225\u540d");

        discountName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        discountName.setColumns(10);
        discountName.setInputKanji(true);

        displaySeqLabel.setText("\u633F\u5165\u4F4D\u7F6E");

        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setHorizontalAlignment(SwingConstants.RIGHT);

        discountDivisionLabel.setText("\u5272\u5F15\u533A\u5206");

        divisionGroup.add(divisionAll);
        // The division radio buttons start with divisionAll selected, matching the default
        // restored by clear.
        divisionAll.setSelected(true);
        divisionAll.setText("\u5168\u4F53");
        divisionAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        divisionAll.setMargin(new Insets(0, 0, 0, 0));
        divisionAll.setOpaque(false);

        divisionGroup.add(divisionTechnic);
        divisionTechnic.setText("\u6280\u8853");
        divisionTechnic.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        divisionTechnic.setMargin(new Insets(0, 0, 0, 0));
        divisionTechnic.setOpaque(false);

        divisionGroup.add(divisionProduct);
        divisionProduct.setText("\u5546\u54C1");
        divisionProduct.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        divisionProduct.setMargin(new Insets(0, 0, 0, 0));
        divisionProduct.setOpaque(false);

        discountMethodLabel.setText("\u5272\u5F15\u65B9\u6CD5");

        monthGroup.add(methodValue);
        methodValue.setSelected(true);
        methodValue.setText("\u91D1\u984D");
        methodValue.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        methodValue.setMargin(new Insets(0, 0, 0, 0));
        methodValue.setOpaque(false);
        // Both method radio buttons listen for state changes, so any switch between them,
        // including setSelected from code, re-runs setDiscountMethodEnabled.
        methodValue.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                methodValueStateChanged(evt);
            }
        });

        discountValue.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        discountValue.setHorizontalAlignment(SwingConstants.RIGHT);

        yenLabel.setText("\u5186");

        monthGroup.add(methodRate);
        methodRate.setText("\u30D1\u30FC\u30BB\u30F3\u30C8");
        methodRate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        methodRate.setMargin(new Insets(0, 0, 0, 0));
        methodRate.setOpaque(false);
        methodRate.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                methodRateStateChanged(evt);
            }
        });

        discountRate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        discountRate.setHorizontalAlignment(SwingConstants.RIGHT);

        percentLabel.setText("\uFF05");

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        // Update and delete start disabled; changeCurrentData enables them once a row is chosen.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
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

        discountsScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // Starts with one blank row, which showData removes at load. Column 3 is typed Long to
        // match the long values showData puts there, and column 4 Integer for the display order.
        discounts.setModel(new DefaultTableModel(
                new Object [][] {
                        {null, null, null, null, null}
                },
                new String [] {
                        "割引種別名", "区分", "方法", "金額｜％", "表示順"
                }
        ) {
            Class[] types = new Class [] {
                    String.class, String.class, String.class, Long.class, Integer.class
            };
            // Every cell is read-only, so all edits go through the form fields and never through
            // the table.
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
        discounts.setSelectionBackground(new Color(220, 220, 220));
        discounts.setSelectionForeground(new Color(0, 0, 0));
        // Single selection, because the form edits one record at a time through selIndex.
        discounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is disabled, which keeps the view column numbers used by
        // initTableColumnWidth fixed to the model columns.
        discounts.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(discounts, SystemInfo.getTableHeaderRenderer());

        discounts.setRowHeight(26);

        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(discounts);
        // Key release as well as mouse release updates the form, so moving the selection with the
        // arrow keys also loads the newly selected record.
        discounts.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                discountsKeyReleased(evt);
            }
        });
        discounts.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                discountsMouseReleased(evt);
            }
        });
        discountsScrollPane.setViewportView(discounts);

        shopSettingButton.setIcon(SystemInfo.getImageIcon("/button/master/shop_setting_off.jpg"));
        shopSettingButton.setBorderPainted(false);
        shopSettingButton.setPressedIcon(SystemInfo.getImageIcon("/button/master/shop_setting_on.jpg"));
        // Opens the shop-level discount usage screen in place of this one.
        shopSettingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shopSettingButtonActionPerformed(evt);
            }
        });

        // GroupLayout from org.jdesktop.layout. The horizontal group puts a label column beside
        // the inputs, with the button row and the 500-pixel table below them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(discountNameLabel)
                                                        .add(discountDivisionLabel)
                                                        .add(discountMethodLabel))
                                                .add(14, 14, 14)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(methodRate)
                                                                        .add(divisionAll)
                                                                        .add(methodValue))
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(discountRate, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(percentLabel))
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(divisionTechnic)
                                                                                .add(31, 31, 31)
                                                                                .add(divisionProduct))
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(discountValue, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(yenLabel)))
                                                                .add(249, 249, 249))
                                                        .add(layout.createSequentialGroup()
                                                                .add(discountName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(displaySeqLabel)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(displaySeq, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))))
                                        .add(layout.createSequentialGroup()
                                                .add(shopSettingButton, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                                                .add(95, 95, 95)
                                                .add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                                        .add(discountsScrollPane, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The vertical group stacks the name row, division row, amount row, rate row, button row
        // and a table that stretches to fill the remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(discountNameLabel)
                                        .add(discountName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .add(displaySeqLabel))
                                .add(11, 11, 11)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(divisionAll, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .add(discountDivisionLabel)
                                        .add(divisionTechnic)
                                        .add(divisionProduct))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(discountMethodLabel)
                                        .add(methodValue)
                                        .add(discountValue, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .add(yenLabel))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(discountRate, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .add(percentLabel)
                                        .add(methodRate, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                        .add(shopSettingButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(discountsScrollPane, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }

    
    /**
     * Both method buttons fire on a switch, so setDiscountMethodEnabled can run twice per click;
     * running it again gives the same result.
     */
    private void methodRateStateChanged(ChangeEvent evt)
    {
        this.setDiscountMethodEnabled();
    }

    private void methodValueStateChanged(ChangeEvent evt)
    {
        this.setDiscountMethodEnabled();
    }

    private void deleteButtonActionPerformed(ActionEvent evt)
    {

        this.delete();

    }

    /**
     * Update path. If saving fails, an error is shown, but refresh still runs, which reloads from
     * the database and discards any in-memory edits to the record.
     */
    private void renewButtonActionPerformed(ActionEvent evt)
    {
        if(checkInput())
        {
            if(!this.regist(false))
                this.showRegistError();
            this.refresh();
        }
    }

    /**
     * One message for failed add and failed update, filled in with the discount type label.
     */
    private void showRegistError()
    {
        MessageDialog.showMessageDialog(
            this,
            MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "割引種別"),
            this.getTitle(),
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Add path. regist(true) always builds a new record, even while a row is selected, so the
     * selected record is left unchanged.
     */
    private void addButtonActionPerformed(ActionEvent evt)
    {
        
        if(checkInput())
        {
            if(!this.regist(true))
                this.showRegistError();
            this.refresh();
        }
        
    }

    private void discountsMouseReleased(MouseEvent evt)
    {
        this.changeCurrentData();
    }

    private void discountsKeyReleased(KeyEvent evt)
    {
        this.changeCurrentData();
    }

    private void shopSettingButtonActionPerformed(ActionEvent evt)
    {
        
        // Hands control to MstUseDiscountPanel with this panel as its opener, hides this panel,
        // and asks the inherited parentFrame to show the new one.
        MstUseDiscountPanel p = new MstUseDiscountPanel();
        p.setOpener(this);
        this.setVisible(false);
        parentFrame.changeContents(p);

    }

	/**
	 * Built at field initialization, before the constructor body runs, so the policy exists before
	 * any focus request.
	 */
	private MstDiscountFocusTraversalPolicy ftp		= new MstDiscountFocusTraversalPolicy();
	@Override
	public MstDiscountFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}
	 
	/**
	 * マウスカーソル変更処理追加
	 */
	private void addMouseCursorChange()
	{
        // Applies the shared cursor change to the four image buttons only.
        SystemInfo.addMouseCursorChange(addButton);
        SystemInfo.addMouseCursorChange(renewButton);
        SystemInfo.addMouseCursorChange(deleteButton);
        SystemInfo.addMouseCursorChange(shopSettingButton);
	}
    
    
    /**
     * Text fields get both a key listener and a select-text focus listener; the radio buttons get
     * only the key listener, since they have no text to select.
     */
    private void setListener()
    {
        discountName.addKeyListener(SystemInfo.getMoveNextField());
        discountName.addFocusListener(SystemInfo.getSelectText());
        
        displaySeq.addKeyListener(SystemInfo.getMoveNextField());
        displaySeq.addFocusListener(SystemInfo.getSelectText());

        divisionAll.addKeyListener(SystemInfo.getMoveNextField());
        divisionTechnic.addKeyListener(SystemInfo.getMoveNextField());
        divisionProduct.addKeyListener(SystemInfo.getMoveNextField());

        methodValue.addKeyListener(SystemInfo.getMoveNextField());
        discountValue.addKeyListener(SystemInfo.getMoveNextField());
        discountValue.addFocusListener(SystemInfo.getSelectText());
        methodRate.addKeyListener(SystemInfo.getMoveNextField());
        discountRate.addKeyListener(SystemInfo.getMoveNextField());
        discountRate.addFocusListener(SystemInfo.getSelectText());
    }
        
    
    /**
     * Enables only the text field that matches the selected method and empties the other one, so
     * setData sends 0 for the unused amount. Example: choosing methodRate disables discountValue
     * and sets its text to an empty string.
     */
    private void setDiscountMethodEnabled()
    {
        discountValue.setEnabled(methodValue.isSelected());
        discountRate.setEnabled(methodRate.isSelected());

        if(methodValue.isSelected())
            discountRate.setText("");
        else
            discountValue.setText("");
    }
    

	/**
	 * 初期化処理
	 */
	private void init()
	{		
        // A load failure is only logged; showData then shows whatever mds already holds, which is
        // empty on first open.
        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            mds.load(con);
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        this.showData();
	}
    
    /**
     * 割引種別の情報取得・表示
     */
    private void refresh()
    {
        // Reloads after every save or delete, including failed ones, so the table and the list
        // stay in step with the database.
        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            mds.load(con);
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }        
        this.showData();
        // Runs after showData, so its row-selection removal acts on the freshly built rows.
        this.clear();
    }
    
    
    /**
     * Resets the form to its defaults and the selection to none.
     */
    private void clear()
    {
        // Set before changeCurrentData runs, so that call sees no selection and disables update
        // and delete.
        selIndex = -1;
        
        discountName.setText("");
        displaySeq.setText("");
        
        divisionAll.setSelected(true);
        divisionTechnic.setSelected(false);
        divisionProduct.setSelected(false);
        
        // Selecting methodValue fires the change listener, which disables and empties
        // discountRate.
        methodValue.setSelected(true);
        methodRate.setSelected(false);
        
        discountValue.setText("");
        discountRate.setText("");
        
        // リスト非選択
        if(0 < discounts.getRowCount())
            discounts.removeRowSelectionInterval(0, discounts.getRowCount() - 1);

        this.changeCurrentData();
    }
    
    
    /**
     * Rebuilds every table row from mds in list order, which keeps row numbers equal to list
     * indexes.
     */
    private void showData()
    {
        DefaultTableModel   model   = (DefaultTableModel)discounts.getModel();
        // Dropping all rows first prevents duplicates when refresh calls this again.
        model.setRowCount(0);
        discounts.removeAll();
        
        
        for(MstDiscount md : mds)
        {
        	// Column 3 holds the amount for the value method and the whole percentage otherwise,
        	// both as long. Example: a rate record with a percentage of 15.0 shows 15.
        	Object[] rowData = 
        	{
        		md.getDiscountName(),
        		md.getDiscountDivisionName(),
        		md.getDiscountMethodName(),
        		(md.getDiscountMethod().intValue() == DISCOUNT_METHOD_VALUE ? md.getDiscountValue().longValue() : md.getDiscountRatePercentage().longValue()),
        		md.getDisplaySeq(),
        		
        	};
            model.addRow(rowData);
        }
    }
    

    /**
     * 割引種別の選択行が変わった時の処理
     */
    private void changeCurrentData()
    {
        // getSelectedRow returns -1 when no row is selected, which fails the range check below.
        int index = discounts.getSelectedRow();
        
        // The index != selIndex test keeps a click or key release on the row already loaded from
        // overwriting the user's unsaved edits. The index < mds.size() test guards against a row
        // that has no list entry.
        if(0 <= index && index < mds.size() && index != selIndex)
        {
            selIndex = index;
            this.showCurrentData();
        }
        
        // Runs on every call, so the buttons follow selIndex even when the selection has not
        // changed.
        renewButton.setEnabled(0 <= selIndex);
        deleteButton.setEnabled(0 <= selIndex);
    }
    
    
    /**
     * Copies the record at selIndex into the form; callers must make sure selIndex is a valid
     * index first.
     */
    private void showCurrentData()
    {
        discountName.setText(mds.get(selIndex).getDiscountName());
        displaySeq.setText(mds.get(selIndex).getDisplaySeq().toString());
        // A division code other than the three constants matches no case and leaves the previous
        // radio selection in place.
        switch(mds.get(selIndex).getDiscountDivision())
        {
        case MstDiscountPanel.DISCOUNT_DIVISION_ALL:
            divisionAll.setSelected(true);
            break;
        case MstDiscountPanel.DISCOUNT_DIVISION_TECHNIC:
            divisionTechnic.setSelected(true);
            break;
        case MstDiscountPanel.DISCOUNT_DIVISION_PRODUCT:
            divisionProduct.setSelected(true);
            break;
        }
        // Each case selects the radio button before it sets the texts. Selecting fires
        // setDiscountMethodEnabled, which empties the other field, so setting the texts afterwards
        // keeps the loaded value. Example: a value record selects methodValue, which empties
        // discountRate, and then discountValue receives the amount.
        switch(mds.get(selIndex).getDiscountMethod())
        {
        case MstDiscountPanel.DISCOUNT_METHOD_VALUE:
            methodValue.setSelected(true);
            discountValue.setText(mds.get(selIndex).getDiscountValue().toString());
            discountRate.setText("");
            break;
        case MstDiscountPanel.DISCOUNT_METHOD_RATE:
            methodRate.setSelected(true);
            discountValue.setText("");
            // The stored fraction is shown as a whole percentage. Example: 0.15 is stored,
            // getDiscountRatePercentage gives 15, and the field shows "15".
            discountRate.setText(Integer.toString(mds.get(selIndex).getDiscountRatePercentage().intValue()));
            break;
        }
    }
    

	/**
	 * 入力チェック
	 * @return	true: 入力OK、false: 入力エラー
	 */
	private boolean checkInput()
	{		
        // Checks run in order and stop at the first failure, which shows an error and moves focus
        // to that field. Only the name is required; the other fields are checked only when they
        // are not empty.
        if(discountName.getText().equals(""))
        {
            MessageDialog.showMessageDialog(	
				this, 
				MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY, 
					new Object[]{"割引種別名"}),
				this.getTitle(), 
				JOptionPane.ERROR_MESSAGE
			);
            discountName.requestFocusInWindow();
            return false;
        }
        else if(!displaySeq.getText().equals("") && !CheckUtil.isNumber(displaySeq.getText()))
        {
            MessageDialog.showMessageDialog(	
				this, 
				MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_WRONG, 
					new Object[]{"挿入位置"}),
				this.getTitle(), 
				JOptionPane.ERROR_MESSAGE
			);
            displaySeq.requestFocusInWindow();
            return false;
        }
        else if(!discountValue.getText().equals("") && !CheckUtil.isNumber(discountValue.getText()))
        {
            MessageDialog.showMessageDialog(	
				this, 
				MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_WRONG, 
					new Object[]{"金額"}),
				this.getTitle(), 
				JOptionPane.ERROR_MESSAGE
			);
            discountValue.requestFocusInWindow();
            return false;
        }
        else if(!discountRate.getText().equals("") && !CheckUtil.isNumber(discountRate.getText()))
        {
            MessageDialog.showMessageDialog(	
				this, 
				MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_WRONG, 
					new Object[]{"パーセント"}),
				this.getTitle(), 
				JOptionPane.ERROR_MESSAGE
			);
            discountRate.requestFocusInWindow();
            return false;
        }
        return true;
	}	

	
	/**
	 * 割引種別登録
	 * @param isAdd	true: 割引種別追加、false: 割引種別更新
	 * @return	true: 登録OK、false: ERROR発生
	 */
	private boolean regist(boolean isAdd)
	{
		// lastSeq stays -1 for inserts and is passed to MstDiscount.regist.
		boolean			result		= false;
		MstDiscount	md			= null;
		int	lastSeq						= -1;
		
		// selIndex < 0 sends an update with nothing selected down the insert path.
		if(isAdd || selIndex < 0)
			md = new MstDiscount();
		else
		{
			// Reads the old display sequence before setData replaces it; swapping these two steps
			// would pass the new value as lastSeq.
			lastSeq = mds.get(selIndex).getDisplaySeq();
			// Edits the cached object in place, so the list entry holds the form values even if
			// the save fails, until refresh reloads it.
			md = mds.get(selIndex);
		}
		
		// setData can throw NumberFormatException on text that checkInput did not reject; that
		// exception is not caught here.
		this.setData(md);
		
        try
		{
			ConnectionWrapper	con = SystemInfo.getConnection();
			
			try
			{
				// The save runs in one transaction: commit only when md.regist reports success,
				// otherwise roll back. An SQLException inside also rolls back and is logged.
				con.begin();
			
				if(md.regist(con, lastSeq))
				{
					con.commit();
					result = true;
				}
				else
					con.rollback();
			}
			catch(SQLException e)
			{
				con.rollback();
				
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		catch(SQLException ex)
		{
			SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
		}
		
		return result;
	}
	
    /**
     * Copies every form field into the record, whichever method is selected. The field the method
     * does not use is empty and becomes 0.
     */
    private void setData(MstDiscount md)
    {
        md.setDiscountName(discountName.getText());            // 名前
        // An empty position becomes -1; any other text is parsed as an int.
        md.setDisplaySeq(displaySeq.getText().equals("") ? -1 : Integer.parseInt(displaySeq.getText()));
        md.setDiscountDivision(getDiscountDivision());         // 割引区分
        md.setDiscountMethod(getDiscountMethod());		        // 割引方法
        // Commas are stripped before parsing. Example: "1,000" becomes 1000, and an empty field
        // becomes 0.
        md.setDiscountValue(Long.parseLong(!discountValue.getText().equals("") ? discountValue.getText().replace(",", "") : "0"));       // 割引金額
        // Converts a whole percentage into a fraction. Example: "15" becomes 0.15, and an empty
        // field becomes 0.0.
        md.setDiscountRate(Double.parseDouble(!discountRate.getText().equals("") ? discountRate.getText() : "0") / 100);	 // 割引パーセント
    }
    
    
    /**
     * 画面で選択されている割引区分を取得
     * @return  選択されている割引区分
     */
	private Integer getDiscountDivision()
	{
		// Maps the selected division radio button to its code, or to null if none is selected.
		if ( divisionAll.isSelected() )
			return DISCOUNT_DIVISION_ALL;
		else if ( divisionTechnic.isSelected() )
			return DISCOUNT_DIVISION_TECHNIC;
		else if ( divisionProduct.isSelected() )
			return DISCOUNT_DIVISION_PRODUCT;
		
		return (Integer)null;
	}


    /**
     * 画面で選択されている割引方法を取得
     * @return  選択されている割引方法
     */
    private Integer getDiscountMethod()
    {
        // Maps the selected method radio button to its code, or to null if neither is selected.
        if(methodValue.isSelected())
            return DISCOUNT_METHOD_VALUE;
        else if(methodRate.isSelected())
            return DISCOUNT_METHOD_RATE;

        return (Integer) null;
    }

    
	/**
	 * 割引種別削除処理
	 */
	private void delete()
	{
		boolean			result		= false;
		MstDiscount	mb			= null;
        
        // Looks up the record only when selIndex is a valid index into mds.
        if(0 <= selIndex && selIndex < mds.size())
            mb = mds.get(selIndex);

        // Asks for confirmation with the record's name; any answer other than Yes returns without
        // touching the database.
        if (MessageDialog.showYesNoDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.CONFIRM_DELETE,
                new Object[]{mb.getDiscountName()}),
                this.getTitle(),
                JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
        {
            return;
        }

		// 割引種別の削除処理
        try
		{
			ConnectionWrapper	con = SystemInfo.getConnection();
			
			try
			{
				// Same transaction pattern as regist: commit only when mb.delete reports success,
				// otherwise roll back.
				con.begin();
			
				if(mb.delete(con))
				{
					con.commit();
					result = true;
				}
				else
					con.rollback();
			}
			catch(SQLException e)
			{
				con.rollback();
				
				SystemInfo.getLogger().log(	Level.SEVERE, 
											e.getLocalizedMessage(), 
											e);
			}
		}
		catch(SQLException ex)
		{
			SystemInfo.getLogger().log(	Level.SEVERE, 
										ex.getLocalizedMessage(), 
										ex);
		}
		
		// Only a successful delete refreshes, which also clears the form; on failure the form and
		// selection stay as they were and an error is shown.
		if(result)
		{
			this.refresh();
		} 
		else
		{
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_DELETE_FAILED,
                new Object[]{"割引種別"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
		}
	}

    
    /**
     * Tab order for the form: name, position, the selected division button, the selected method
     * button, then the text field of that method, and back to the name. Buttons and the table are
     * not in this cycle.
     */
    private class MstDiscountFocusTraversalPolicy extends FocusTraversalPolicy
    {
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // Uses equals, which for Swing components is identity, so each branch matches only
            // these exact fields.
            if (aComponent.equals(discountName))
            {
            	return displaySeq;
            }
            else if (aComponent.equals(displaySeq))
            {
            	// Skips the unselected division buttons, so Tab lands only on the selected one.
            	return getSelectedDiscountDivision();
            }
            else if (
            	aComponent.equals(divisionAll) ||
                aComponent.equals(divisionTechnic) ||
                aComponent.equals(divisionProduct)
			)
            {
            	// From any division button, focus goes to the selected method button.
            	return getSelectedDiscountMethod();
            }
            else if (
            	aComponent.equals(methodValue) ||
                aComponent.equals(methodRate)
			)
            {
            	// Goes to the amount or percentage field, whichever the selected method enables.
            	return getSelectedDiscountMethodText();
            }
            else if (
	            aComponent.equals(discountValue) ||
	            aComponent.equals(discountRate)
			)
            {
            	return discountName;
            }
            
        	// Any component outside the form fields goes back to the name field.
        	return getDefaultComponent();
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            if (aComponent.equals(discountName))
            {
            	// Reverse of the forward cycle, so Shift+Tab from the name wraps to the active
            	// amount or percentage field.
            	return getSelectedDiscountMethodText();
            }
            else if (aComponent.equals(displaySeq))
            {
            	return discountName;
            }
            else if (
            	aComponent.equals(divisionAll) ||
                aComponent.equals(divisionTechnic) ||
                aComponent.equals(divisionProduct)
			)
            {
            	return displaySeq;
            }
            else if (
            	aComponent.equals(methodValue) ||
                aComponent.equals(methodRate)
			)
            {
            	return getSelectedDiscountDivision();
            }
            else if (
            	aComponent.equals(discountValue) ||
                aComponent.equals(discountRate)
			)
            {
            	return getSelectedDiscountMethod();
            }

			return getDefaultComponent();
        }

        @Override
        public Component getFirstComponent(Container aContainer)
        {
			return getDefaultComponent();
        }

        @Override
        public Component getLastComponent(Container aContainer)
        {
			// The last component depends on the selected method, matching the end of the forward
			// cycle.
			return getSelectedDiscountMethodText();
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
			return getDefaultComponent();
        }

        @Override
        public Component getInitialComponent(Window window)
        {
			return getDefaultComponent();
        }

        /**
         * Overload with no arguments, shared by the other methods as the fallback target.
         */
        public Component getDefaultComponent()
        {
        	return discountName;
        }
    }

    
    /**
     * Returns the selected division button. If none is selected it falls back to divisionAll, so
     * focus always has a target.
     */
    private Component getSelectedDiscountDivision()
    {
        if(divisionAll.isSelected())
            return divisionAll;
        else if(divisionTechnic.isSelected())
            return divisionTechnic;
        else if(divisionProduct.isSelected())
        	return divisionProduct;
        
        return divisionAll;
    }

    
    /**
     * Returns the selected method button, or methodValue if neither is selected.
     */
    private Component getSelectedDiscountMethod()
    {
        if(methodValue.isSelected())
            return methodValue;
        else if(methodRate.isSelected())
            return methodRate;
        
        return methodValue;
    }
    

    /**
     * Returns the text field that the selected method enables. This keeps focus off a disabled
     * field, since setDiscountMethodEnabled disables the other one.
     */
    private Component getSelectedDiscountMethodText()
    {
        if(methodValue.isSelected())
            return discountValue;
        else if(methodRate.isSelected())
            return discountRate;
        
        return discountValue;
    }
    
    
    /**
     * テーブルカラムの幅定義
     */
    private void initTableColumnWidth()
    {
    	// Preferred widths in model column order: name, division, method, amount/percent and
    	// display order. They add up to 400, so the 500-pixel table spreads the rest under its
    	// resize mode.
    	discounts.getColumnModel().getColumn(0).setPreferredWidth(200);
    	discounts.getColumnModel().getColumn(1).setPreferredWidth( 30);
    	discounts.getColumnModel().getColumn(2).setPreferredWidth( 30);
    	discounts.getColumnModel().getColumn(3).setPreferredWidth( 90 );
    	discounts.getColumnModel().getColumn(4).setPreferredWidth( 50 );
    }
    
    /**
     * テーブルセル表示制御クラス
     */
    private class	TableCellAlignRenderer extends DefaultTableCellRenderer
    {
    	public TableCellAlignRenderer()
    	{
    	}

    	/**
    	 * Right-aligns the amount/percent column and the display order column, and left-aligns the
    	 * rest. The alignment is reset for every cell, because DefaultTableCellRenderer reuses one
    	 * component for all cells.
    	 */
    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
    		// Applies the default value, color and border handling before the alignment is
    		// adjusted.
    		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		
    		switch(column)
    		{
    		case 3:		// 金額｜％
    		case 4:		// 表示順
                super.setHorizontalAlignment(SwingConstants.RIGHT);
    			break;
    		default:
                super.setHorizontalAlignment(SwingConstants.LEFT);
    			break;
    		}

    		return this;
    	}
    }
    
    
    // Variables declaration
    private JButton addButton;
    private JButton deleteButton;
    private JLabel discountDivisionLabel;
    private JLabel discountMethodLabel;
    private JFormattedTextFieldEx discountName;
    private JLabel discountNameLabel;
    private JFormattedTextFieldEx discountRate;
    private JFormattedTextFieldEx discountValue;
    private JTable discounts;
    private JScrollPane discountsScrollPane;
    private JFormattedTextFieldEx displaySeq;
    private JLabel displaySeqLabel;
    private JRadioButton divisionAll;
    private ButtonGroup divisionGroup;
    private JRadioButton divisionProduct;
    private JRadioButton divisionTechnic;
    private JRadioButton methodRate;
    private JRadioButton methodValue;
    /**
     * Despite its name, this group holds the two method radio buttons.
     */
    private ButtonGroup monthGroup;
    private JLabel percentLabel;
    private JButton renewButton;
    private JButton shopSettingButton;
    private JLabel yenLabel;
}
