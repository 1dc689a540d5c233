/*
 * Maintains the bed list of one shop, chosen in a combo box, in a Swing panel. Beds load into mbs
 * and show in the beds table; the row index there matches the index in mbs. A selected row fills
 * the name, count and position fields, and those fields are written back through insert or update.
 * When the shop's useShopCategory is 1, a second table of category checkboxes is shown, and its
 * checked rows become MstBedRelation records, saved in the same transaction as the bed. The shared
 * state is mbs, selIndex, categories and useShopCategory. The shop selection drives init, a row
 * selection drives changeCurrentData, and each successful save or delete reloads through refresh.
 */
package com.velrafen.sosia.pos.hair.basicinfo.company;

import com.velrafen.sosia.pos.hair.master.company.MstBed;
import com.velrafen.sosia.pos.hair.master.company.MstBedRelation;
import com.velrafen.sosia.pos.hair.master.company.MstBeds;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstShopCategory;
import com.velrafen.sosia.pos.master.company.MstShopCategorys;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.JTableEx;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;

/**
 * Instance state is set in a fixed order: the field initializers run first, so useShopCategory is
 * already 1 and mbs is empty when initComponents runs.
 */
public class MstBedPanel extends AbstractImagePanelEx {

    /** Creates new form MstBedPanel */
    public MstBedPanel() {
        // Runs first because every later call in the constructor uses the components created here.
        initComponents();

        addMouseCursorChange();

        setSize(820, 680);
        setPath("基本設定 >> 会社マスタ");
        setTitle("施術台登録");
        setListener();

        // Fills the shop combo. It must come before the next line, which casts the selected item
        // to MstShop.
        SystemInfo.initGroupShopComponents(shop, 2);
        useShopCategory = ((MstShop) shop.getSelectedItem()).getUseShopCategory();
        // Loads and shows the beds of the shop that is selected at startup.
        init();

    }

    private void initComponents() {

        renewButton = new JButton();
        bedName = new JFormattedTextFieldEx();
        ((PlainDocument) bedName.getDocument()).setDocumentFilter(new CustomFilter(15));
        bedsScrollPane = new JScrollPane();
        beds = new JTable();
        displaySeqLabel = new JLabel();
        bedNameLabel = new JLabel();
        bedNumLabel = new JLabel();
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument) displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        deleteButton = new JButton();
        addButton = new JButton();
        bedNum = new JFormattedTextFieldEx();
        ((PlainDocument) bedNum.getDocument()).setDocumentFilter(new CustomFilter(3, "0-9-\\."));
        shopLabel = new JLabel();
        shop = new JComboBoxLabel();
        bedsScrollPane1 = new JScrollPane();
        businessCategory = new JTableEx();
        businessCategoryLabel = new JLabel();

        setFocusCycleRoot(true);
        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setContentAreaFilled(false);
        // Update starts disabled; changeCurrentData turns it on only once selIndex is 0 or more.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        bedName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        bedName.setColumns(15);
        bedName.setInputKanji(true);
        bedsScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Starts with one empty row. No cell is editable, so changes are made only through the
        // input fields; the column classes let Integer values render as numbers.
        beds.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null}
                },
                new String[]{
                    "施術台名", "床数", "表示順", "業態"
                }) {

            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        beds.setSelectionBackground(new Color(220, 220, 220));
        beds.setSelectionForeground(new Color(0, 0, 0));
        beds.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        beds.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(beds, SystemInfo.getTableHeaderRenderer());
        beds.setRowHeight(26);
        // useShopCategory still holds its initial 1 here, so this call builds a replacement table
        // and stores it in beds. The statements below then act on that replacement.
        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(beds);
        // When the bed list gains focus, any open checkbox edit in the category table is ended, so
        // the checked state is stored in the model.
        beds.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                bedsFocusGained(evt);
            }
        });
        // A click and a key release, such as arrow navigation, both go to changeCurrentData, so
        // either way of changing the row loads it into the fields.
        beds.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                bedsMouseReleased(evt);
            }
        });
        beds.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                bedsKeyReleased(evt);
            }
        });
        bedsScrollPane.setViewportView(beds);

        displaySeqLabel.setText("挿入位置");
        bedNameLabel.setText("施術台名");
        bedNumLabel.setText("床数");
        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setHorizontalAlignment(SwingConstants.RIGHT);
        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        // Delete also starts disabled and follows the same selIndex rule as update.
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        bedNum.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        bedNum.setHorizontalAlignment(SwingConstants.RIGHT);
        shopLabel.setText("店舗");
        shop.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Changing the shop reloads its beds and category mode, then clears the form.
        shop.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });
        bedsScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Column 1 holds a JCheckBox object per row, built by getBCSelect. It is the only editable
        // column, and regist casts it back to JCheckBox when saving.
        businessCategory.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null}
                },
                new String[]{
                    "業態名", "選択"
                }) {

            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean[]{
                false, true
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        businessCategory.setSelectionBackground(new Color(220, 220, 220));
        businessCategory.setSelectionForeground(new Color(0, 0, 0));
        businessCategory.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        businessCategory.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(businessCategory, SystemInfo.getTableHeaderRenderer());
        businessCategory.setRowHeight(26);
        // Sets fixed widths for the category table before its renderer is installed.
        initTableBisinessCategoryColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(businessCategory);
        // The focus, mouse and key hooks on the category table go to empty methods. Checkbox
        // changes are only read when saving.
        businessCategory.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                businessCategoryFocusLost(evt);
            }
        });
        businessCategory.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                businessCategoryMouseReleased(evt);
            }
        });
        businessCategory.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                businessCategoryKeyReleased(evt);
            }
        });
        bedsScrollPane1.setViewportView(businessCategory);

        businessCategoryLabel.setText("業態");

        // Top to bottom the layout is: shop, name, count with position, then the category table
        // beside the buttons. The bed list comes last and takes all extra height, because its
        // maximum size is Short.MAX_VALUE.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, bedsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 819, Short.MAX_VALUE).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(bedNameLabel).add(bedNumLabel).add(shopLabel).add(businessCategoryLabel)).add(14, 14, 14).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(shop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 307, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(2, layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(bedName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, layout.createSequentialGroup().add(bedNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(displaySeqLabel).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(displaySeq, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(2, bedsScrollPane1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(shopLabel).add(shop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(bedNameLabel).add(bedName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(7, 7, 7).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(bedNumLabel).add(bedNum, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(displaySeq, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(displaySeqLabel)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(businessCategoryLabel).add(bedsScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(addButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(deleteButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(bedsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE).addContainerGap()));
    }

    private void shopActionPerformed(ActionEvent evt) {
        // init comes first so that mbs and useShopCategory belong to the new shop. Only then does
        // clear reset the selection and rebuild the category checkboxes for no bed.
        init();
        clear();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        // Commits a pending checkbox edit before the delete path runs.
        if (businessCategory.getCellEditor() != null) {
            businessCategory.getCellEditor().stopCellEditing();
        }
        delete();
    }

    private void renewButtonActionPerformed(ActionEvent evt) {
        // Ends checkbox editing first, so regist reads the checked state the user last set rather
        // than the state before the edit.
        if (businessCategory.getCellEditor() != null) {
            businessCategory.getCellEditor().stopCellEditing();
        }
        // Validation must pass before regist, because regist parses the bed count with
        // Integer.parseInt.
        if (checkInput()) {
            // The list is reloaded and the inputs cleared only when the save succeeded.
            if (regist(false)) {
                refresh();
            } else {
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "施術台"),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void addButtonActionPerformed(ActionEvent evt) {

        if (businessCategory.getCellEditor() != null) {
            businessCategory.getCellEditor().stopCellEditing();
        }
        if (checkInput()) {
            // Passing true always builds a new MstBed, even when a row is selected. The form then
            // acts as a template for a new bed.
            if (regist(true)) {
                refresh();
            } else {
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "施術台"),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void bedsMouseReleased(MouseEvent evt) {
        // Both table events share one handler, so click and keyboard selection behave the same.
        changeCurrentData();
    }

    private void bedsKeyReleased(KeyEvent evt) {
        changeCurrentData();
    }

    /**
     * Left empty on purpose of wiring; the category table needs no reaction until save.
     */
    private void businessCategoryMouseReleased(MouseEvent evt) {
    }

    private void businessCategoryKeyReleased(KeyEvent evt) {
    }

    private void businessCategoryFocusLost(FocusEvent evt) {
    }

    private void bedsFocusGained(FocusEvent evt) {
        // Same commit of a pending checkbox edit as the buttons do, triggered by moving focus to
        // the bed list.
        if (businessCategory.getCellEditor() != null) {
            businessCategory.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Used by Swing because the panel is made a focus cycle root in initComponents.
     */
    private MstBedFocusTraversalPolicy ftp = new MstBedFocusTraversalPolicy();

    @Override
    public MstBedFocusTraversalPolicy getFocusTraversalPolicy() {
        return ftp;
    }

    /**
     * Tab moves from shop to bedName to bedNum to displaySeq. Any component not listed, such as
     * the tables and buttons, maps to the default component.
     */
    private class MstBedFocusTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent.equals(shop)) {
                return bedName;
            } else if (aComponent.equals(bedName)) {
                return bedNum;
            } else if (aComponent.equals(bedNum)) {
                return displaySeq;
            } else if (aComponent.equals(displaySeq)) {
                return displaySeq;
            }

            return getDefaultComponent();
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            // Going back from bedNum or displaySeq moves one field up. Going back from bedName
            // stays on bedName.
            if (aComponent.equals(bedName)) {
                return bedName;
            } else if (aComponent.equals(bedNum)) {
                return bedName;
            } else if (aComponent.equals(displaySeq)) {
                return bedNum;
            }

            return getDefaultComponent();
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return getDefaultComponent();
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return displaySeq;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return getDefaultComponent();
        }

        @Override
        public Component getInitialComponent(Window window) {
            return getDefaultComponent();
        }

        /**
         * The shop combo gets initial focus only when there is a choice to make. With one shop,
         * getItemCount is 1, the test fails and bedName is returned.
         */
        public Component getDefaultComponent() {
            if (1 < shop.getItemCount()) {
                return shop;
            }

            return bedName;
        }
    }

    private void addMouseCursorChange() {
        // Gives the three buttons the shared cursor change from SystemInfo.
        SystemInfo.addMouseCursorChange(addButton);
        SystemInfo.addMouseCursorChange(renewButton);
        SystemInfo.addMouseCursorChange(deleteButton);
    }

    private void setListener() {
        // Each input gets the shared next-field key listener and select-text-on-focus listener
        // from SystemInfo.
        bedName.addKeyListener(SystemInfo.getMoveNextField());
        bedName.addFocusListener(SystemInfo.getSelectText());

        bedNum.addKeyListener(SystemInfo.getMoveNextField());
        bedNum.addFocusListener(SystemInfo.getSelectText());

        displaySeq.addKeyListener(SystemInfo.getMoveNextField());
        displaySeq.addFocusListener(SystemInfo.getSelectText());
    }

    private void init() {
        // Re-read on every shop change, because the category mode is stored per shop.
        useShopCategory = ((MstShop) shop.getSelectedItem()).getUseShopCategory();
        // Any value other than 1 hides the category label and table. showData and regist then skip
        // all category work.
        if (useShopCategory != 1) {
            businessCategoryLabel.setVisible(false);
            bedsScrollPane1.setVisible(false);
        } else {
            businessCategoryLabel.setVisible(true);
            bedsScrollPane1.setVisible(true);
        }
        SwingUtil.clearTable(beds);
        // Resets the column setup for the current mode; with categories on, this replaces the beds
        // table again.
        initTableColumnWidth();
        // The shop must be set before load, so that load fetches that shop's beds.
        mbs.setShop((MstShop) shop.getSelectedItem());

        try {
            ConnectionWrapper con = SystemInfo.getConnection();
            mbs.load(con);
        } catch (SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

        showData();
    }

    /**
     * Reloads the same shop without re-reading the shop or the category flag; it is used after a
     * save or delete.
     */
    private void refresh() {
        try {
            ConnectionWrapper con = SystemInfo.getConnection();
            mbs.load(con);
        } catch (SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

        showData();
        clear();
    }

    private void clear() {
        // selIndex is reset first. changeCurrentData below then sees no selection, disables update
        // and delete, and loads categories with bed ID 0.
        selIndex = -1;
        bedName.setText("");
        bedNum.setText("");
        displaySeq.setText("");

        // Guarded because with zero rows the interval end would be -1.
        if (0 < beds.getRowCount()) {
            beds.removeRowSelectionInterval(0, beds.getRowCount() - 1);
        }
        // getSelectedRow is now -1, so selIndex stays -1 and the fields stay empty.
        changeCurrentData();
    }

    private void showData() {
        DefaultTableModel model = (DefaultTableModel) beds.getModel();
        // setRowCount(0) drops all rows. The rows are rebuilt in mbs order, so table row i is
        // mbs.get(i), which selIndex relies on.
        model.setRowCount(0);
        // removeAll removes the table's child components, such as an open editor, not its rows.
        beds.removeAll();
        for (MstBed mb : mbs) {
            // With categories off, a three-value row is given. DefaultTableModel pads it with null
            // for the fourth column, which initTableColumnWidth has shrunk to zero width.
            if (useShopCategory != 1) {
                Object[] rowData =
                        {
                            mb.getBedName(),
                            mb.getBedNum(),
                            mb.getDisplaySeq()
                        };

                model.addRow(rowData);
            } else {
                Object[] rowData =
                        {
                            mb.getBedName(),
                            mb.getBedNum(),
                            mb.getDisplaySeq(),
                            mb.getBusinessCategory()
                        };

                model.addRow(rowData);
            }
        }
        // 業態を表示する
        if (useShopCategory == 1) {
            // The checkbox table is rebuilt only when categories are in use, matching its
            // visibility.
            showBusinessCategory();
        }
    }

    //view Business Category
    private void showBusinessCategory() {
        // Rebuilds the checkbox table from the database, so any unsaved checkbox changes are
        // replaced. Row i of the table is categories.get(i), an alignment regist depends on.
        try {
            DefaultTableModel model = (DefaultTableModel) businessCategory.getModel();
            model.setRowCount(0);
            businessCategory.removeAll();

            ConnectionWrapper con = SystemInfo.getConnection();
            // The bed ID is taken from mbs only when selIndex is a valid index; otherwise 0 is
            // passed. For example, selIndex -1 gives 0, and selIndex 2 with five beds gives
            // mbs.get(2).getBedID().
            categories.loadBusinessCategory(con, ((MstShop) shop.getSelectedItem()).getShopID(), -1 != selIndex && mbs.size() > selIndex ? mbs.get(selIndex).getBedID() : 0);
            for (MstShopCategory msc : categories) {
                Object[] rowData =
                        {
                            msc.getShopClassName(),
                            getBCSelect(msc.isIsCheck())
                        };

                model.addRow(rowData);
            }
        } catch (SQLException ex) {
            // Errors here go to the java.util.logging logger for this class, not to the SystemInfo
            // logger used elsewhere.
            Logger.getLogger(MstBedPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns a new, transparent, centered checkbox for each row. The checkbox object itself is
     * the cell value, not a Boolean.
     */
    private JCheckBox getBCSelect(boolean isCheck) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setSelected(isCheck);
        checkBox.setOpaque(false);
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        return checkBox;
    }

    private void changeCurrentData() {
        // カレントレコードを変換する。
        int index = beds.getSelectedRow();
        if (0 <= index && index < mbs.size()) {
            if (index != selIndex) {
                selIndex = index;
                showCurrentData();
            }
        }

        // Runs on every call, even for the same row, so the checkboxes are reloaded from the
        // database each time.
        if (useShopCategory == 1) {
            showBusinessCategory();
        }

        // Both buttons follow selIndex, not the table's current selection.
        renewButton.setEnabled(0 <= selIndex);
        deleteButton.setEnabled(0 <= selIndex);
    }

    private void showCurrentData() {
        // The caller has already checked that selIndex is inside mbs. The count and position are
        // shown through toString.
        bedName.setText(mbs.get(selIndex).getBedName());
        bedNum.setText(mbs.get(selIndex).getBedNum().toString());
        displaySeq.setText(mbs.get(selIndex).getDisplaySeq().toString());
    }

    /**
     * Checks run in a fixed order. The first failure shows a message, moves focus to that field
     * and returns false. For example, name "A", count "2" and an empty position pass, and regist
     * later turns the empty position into -1.
     */
    private boolean checkInput() {
        if (bedName.getText().equals("")) {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "施術台名"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            bedName.requestFocusInWindow();
            return false;
        }

        // Only the exact text "0" is rejected here; an empty position is allowed.
        if (displaySeq.getText().equals("0")) {
            MessageDialog.showMessageDialog(this,
                    "挿入位置は 1 以上を指定してください。",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            displaySeq.requestFocusInWindow();
            return false;
        }

        // The count must pass CheckUtil.isNumber, because regist parses it without a guard of its
        // own.
        if (!CheckUtil.isNumber(bedNum.getText())) {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "床数"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            bedNum.requestFocusInWindow();
            return false;
        }

        // The position is checked only when it is not empty.
        if (!displaySeq.getText().equals("") && !CheckUtil.isNumber(displaySeq.getText())) {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "挿入位置"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            displaySeq.requestFocusInWindow();
            return false;
        }
        return true;
    }

    private boolean regist(boolean isAdd) {
        boolean result = false;
        MstBed mb = null;
        int lastSeq = -1;

        // On update, the selected MstBed is changed in place and its old display position is
        // passed as lastSeq. On add, a new MstBed is used and lastSeq stays -1.
        if (!isAdd && 0 <= selIndex) {
            lastSeq = mbs.get(selIndex).getDisplaySeq();
            mb = mbs.get(selIndex);
        } else {
            mb = new MstBed();
        }

        // The bed takes its shop from mbs, which init pointed at the selected shop.
        mb.setShop(mbs.getShop());
        mb.setBedName(bedName.getText());
        mb.setBedNum(Integer.parseInt(bedNum.getText()));
        // An empty position becomes -1 and is handed to MstBed.regist as is.
        mb.setDisplaySeq(displaySeq.getText().equals("") ? -1 : Integer.parseInt(displaySeq.getText()));

        try {
            ConnectionWrapper con = SystemInfo.getConnection();

            try {
                // The relations and the bed are written in one transaction. It is committed only
                // if mb.regist returns true.
                con.begin();
                // On update with categories on, all relations of this shop and bed are deleted,
                // then one is inserted for each checked row. This relies on categories and the
                // checkbox rows sharing indexes.
                if (!isAdd && selIndex > -1 && useShopCategory == 1) {
                    //editor
                    MstBedRelation mbr = new MstBedRelation();
                    mbr.setShopID(((MstShop) shop.getSelectedItem()).getShopID());
                    mbr.setBedID(mbs.get(selIndex).getBedID());
                    mbr.delete(con);
                    for (int i = 0; i < categories.size(); i++) {
                        if (((JCheckBox) businessCategory.getValueAt(i, 1)).isSelected()) {
                            mbr = new MstBedRelation();
                            mbr.setShopID(((MstShop) shop.getSelectedItem()).getShopID());
                            mbr.setBedID(mbs.get(selIndex).getBedID());
                            mbr.setShopCategoryID(categories.get(i).getShopCategoryId());
                            mbr.insert(con);
                        }
                    }
                }

                // A false return rolls back the relation changes made above as well.
                if (mb.regist(con, lastSeq)) {
                    //insert
                    if (isAdd) {
                        // The new bed's ID is taken as the highest bed ID after the insert.
                        // Relations are written only when that ID is above 0 and categories are in use.
                        int maxBedId = mb.getMaxBedId(con);
                        if (maxBedId > 0 && useShopCategory == 1) {
                            MstBedRelation mbr = new MstBedRelation();
                            for (int i = 0; i < categories.size(); i++) {
                                if (((JCheckBox) businessCategory.getValueAt(i, 1)).isSelected()) {
                                    mbr = new MstBedRelation();
                                    mbr.setShopID(((MstShop) shop.getSelectedItem()).getShopID());
                                    mbr.setBedID(maxBedId);
                                    mbr.setShopCategoryID(categories.get(i).getShopCategoryId());
                                    mbr.insert(con);
                                }
                            }
                        }
                    }
                    con.commit();
                    result = true;
                } else {
                    // The save failed without an exception; nothing is kept.
                    con.rollback();
                }
            } catch (SQLException e) {
                // Any SQL error inside the transaction undoes it, is logged, and leaves result
                // false, so the caller shows the failure message.
                con.rollback();
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
        } catch (SQLException e) {
            // Covers a failed getConnection and a rollback that itself throws.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Deletes the selected bed and its category relations in one transaction, after a yes or no
     * confirmation. It runs from the delete button, which is enabled only while selIndex is 0 or
     * more.
     */
    private void delete() {
        boolean result = false;
        MstBed mb = null;

        if (0 <= selIndex && selIndex < mbs.size()) {
            mb = mbs.get(selIndex);
        }

        // A return of 0 means yes. Any other answer returns here with nothing changed.
        if (MessageDialog.showYesNoDialog(
                this,
                MessageUtil.getMessage(MessageUtil.CONFIRM_DELETE, mb.getBedName()),
                getTitle(), JOptionPane.WARNING_MESSAGE) != 0) {
            return;
        }

        try {
            ConnectionWrapper con = SystemInfo.getConnection();

            //delete BedRelation
            MstBedRelation mbr = new MstBedRelation();
            // The relation keys are the selected shop and the ID of the selected bed.
            if (selIndex > -1) {
                mbr.setShopID(((MstShop) shop.getSelectedItem()).getShopID());
                mbr.setBedID(mbs.get(selIndex).getBedID());
            }

            try {
                con.begin();
                // Relations are deleted before the bed. A false return from mb.delete rolls back
                // both.
                mbr.delete(con);
                if (mb.delete(con)) {
                    con.commit();
                    result = true;

                } else {
                    con.rollback();
                }
            } catch (SQLException e) {
                con.rollback();
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
        } catch (SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

        // On success the list is reloaded and the form cleared. On failure the list stays as it
        // was and an error is shown.
        if (result) {
            refresh();
        } else {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, "施術台"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 施術台情報 */
    private MstBeds mbs = new MstBeds();
    /**
     * Index into mbs of the bed shown in the fields, or -1 for none. It is an Integer, so the
     * comparisons unbox it.
     */
    private Integer selIndex = -1;
    /**
     * Categories of the current shop, loaded for the selected bed. Index i matches row i of the
     * checkbox table.
     */
    private MstShopCategorys categories = new MstShopCategorys();
    /**
     * 1 turns on the category column, the category table and relation writes. It starts at 1 until
     * the constructor reads the shop's value.
     */
    private Integer useShopCategory = 1;

    private JButton addButton;
    private JFormattedTextFieldEx bedName;
    private JLabel bedNameLabel;
    private JFormattedTextFieldEx bedNum;
    private JLabel bedNumLabel;
    private JTable beds;
    private JScrollPane bedsScrollPane;
    private JScrollPane bedsScrollPane1;
    private JTable businessCategory;
    private JLabel businessCategoryLabel;
    private JButton deleteButton;
    private JFormattedTextFieldEx displaySeq;
    private JLabel displaySeqLabel;
    private JButton renewButton;
    private JComboBoxLabel shop;
    private JLabel shopLabel;

    /**
     * Sets the preferred widths of the first three columns. With categories on, it builds a new
     * table with the same four columns, look and handlers, and puts it into the scroll pane in
     * place of the old one. With categories off, it squeezes the fourth column to zero preferred,
     * minimum and maximum width, so only three columns show.
     */
    private void initTableColumnWidth() {

        beds.getColumnModel().getColumn(0).setPreferredWidth(200);
        beds.getColumnModel().getColumn(1).setPreferredWidth(50);
        beds.getColumnModel().getColumn(2).setPreferredWidth(50);

        if (useShopCategory == 1) {
            beds = new JTable();
            beds.setModel(new DefaultTableModel(
                    new Object[][]{
                        {null, null, null, null}
                    },
                    new String[]{
                        "施術台名", "床数", "表示順", "業態"
                    }) {

                Class[] types = new Class[]{
                    java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class
                };
                boolean[] canEdit = new boolean[]{
                    false, false, false, false
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
            beds.setSelectionBackground(new Color(220, 220, 220));
            beds.setSelectionForeground(new Color(0, 0, 0));
            beds.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            beds.getTableHeader().setReorderingAllowed(false);
            SwingUtil.setJTableHeaderRenderer(beds, SystemInfo.getTableHeaderRenderer());
            beds.setRowHeight(26);
            SelectTableCellRenderer.setSelectTableCellRenderer(beds);
            beds.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    bedsFocusGained(evt);
                }
            });
            beds.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseReleased(MouseEvent evt) {
                    bedsMouseReleased(evt);
                }
            });
            beds.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent evt) {
                    bedsKeyReleased(evt);
                }
            });
            bedsScrollPane.setViewportView(beds);
        } else {
            beds.getColumnModel().getColumn(3).setPreferredWidth(0);
            beds.getColumnModel().getColumn(3).setMinWidth(0);
            beds.getColumnModel().getColumn(3).setMaxWidth(0);
        }
    }

    /**
     * Column 1 gets equal minimum and maximum widths of 100, which fixes it at 100 whatever its
     * preferred width. Column 0 takes the rest of the width.
     */
    private void initTableBisinessCategoryColumnWidth() {

        businessCategory.getColumnModel().getColumn(0).setPreferredWidth(275);
        businessCategory.getColumnModel().getColumn(1).setPreferredWidth(25);
        businessCategory.getColumnModel().getColumn(1).setMinWidth(100);
        businessCategory.getColumnModel().getColumn(1).setMaxWidth(100);
    }

    /**
     * Right-aligns the count and position columns (1 and 2) and left-aligns every other column.
     */
    private class TableCellAlignRenderer extends DefaultTableCellRenderer {

        public TableCellAlignRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The base call sets the text and colors first. The alignment is then set on the same
            // label, which is returned, since DefaultTableCellRenderer is itself the rendered
            // component.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            switch (column) {
                case 1:
                case 2:
                    super.setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                default:
                    super.setHorizontalAlignment(SwingConstants.LEFT);
            }

            return this;
        }
    }
}
