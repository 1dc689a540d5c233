/*
 * Edits, for the supplier passed to the constructor, which items are chosen in each item class.
 * The left table lists the classes, the middle table the reference list of the current class and
 * the right table its chosen list with cost prices. The manager holds one reference list and one
 * chosen list per class, at the same position as the class row, so a single selected class index
 * picks the pair to show. Arrow buttons move one or all entries between the two lists through the
 * manager and then redraw both tables from it. The cost-price button opens InputCostPriceDialog on
 * the chosen list, which edits those entries in place, and the register button hands everything to
 * the manager and reports the outcome.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.master.commodity.MstPurchase;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 仕入商品登録パネルクラス.
 */
public class MstPurchasePanel extends AbstractImagePanelEx {
    
    private JButton backButton2;
    private JButton costPriceButton;
    /**
     * Holds the MstItemClass objects themselves, one per row, in the order getItemClasses returns
     * them. Its selected row is the index into both of the manager's per-class lists.
     */
    private JTable itemClass;
    private JLabel jLabel1;
    private JScrollPane productClassScrollPane;
    /**
     * Reference list of the current class. It keeps JTable's default multi-row selection and is
     * the source table for the select arrows.
     */
    private JTable referenceItems;
    private JLabel referenceLabel;
    private JScrollPane referenceProductsScrollPane;
    private JButton registButton;
    private JButton releaseAllButton;
    private JButton releaseButton;
    private JButton selectAllButton;
    private JButton selectButton;
    /**
     * Chosen list of the current class, showing the cost price as a fourth column. It is the
     * source table for the release arrows.
     */
    private JTable selectItems;
    private JLabel selectLabel;
    private JScrollPane selectProductsScrollPane;
    private JLabel supplierName;

    /** Creates a new instance of MstPurchasePanel. */
    public MstPurchasePanel(MstSupplier supplier) {
            // The manager must exist before initComponents and init, since init reads the supplier
            // name and the class list from it. The field's null initializer runs before this body
            // and does not overwrite it.
            mpm	= new MstPurchaseManager(supplier);
            initComponents();
            init();
    }

    private void initComponents() { // {{{
        jLabel1 = new JLabel();
        registButton = new JButton();
        selectButton = new JButton();
        selectAllButton = new JButton();
        releaseAllButton = new JButton();
        releaseButton = new JButton();
        referenceProductsScrollPane = new JScrollPane();
        referenceItems = new JTable();
        productClassScrollPane = new JScrollPane();
        itemClass = new JTable();
        referenceLabel = new JLabel();
        selectProductsScrollPane = new JScrollPane();
        selectItems = new JTable();
        selectLabel = new JLabel();
        supplierName = new JLabel();
        backButton2 = new JButton();
        costPriceButton = new JButton();

        jLabel1.setText("仕入先");
        registButton.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        registButton.setBorderPainted(false);
        registButton.setContentAreaFilled(false);
        registButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        registButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                registButtonActionPerformed(evt);
            }
        });

        selectButton.setIcon(SystemInfo.getImageIcon("/button/arrow/right_off.jpg"));
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setPressedIcon(SystemInfo.getImageIcon("/button/arrow/right_on.jpg"));
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        selectAllButton.setIcon(SystemInfo.getImageIcon("/button/arrow/right2_off.jpg"));
        selectAllButton.setBorderPainted(false);
        selectAllButton.setContentAreaFilled(false);
        selectAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/arrow/right2_on.jpg"));
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButtonActionPerformed(evt);
            }
        });

        releaseAllButton.setIcon(SystemInfo.getImageIcon("/button/arrow/left2_off.jpg"));
        releaseAllButton.setBorderPainted(false);
        releaseAllButton.setContentAreaFilled(false);
        releaseAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/arrow/left2_on.jpg"));
        releaseAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButtonActionPerformed(evt);
            }
        });

        releaseButton.setIcon(SystemInfo.getImageIcon("/button/arrow/left_off.jpg"));
        releaseButton.setBorderPainted(false);
        releaseButton.setContentAreaFilled(false);
        releaseButton.setPressedIcon(SystemInfo.getImageIcon("/button/arrow/left_on.jpg"));
        releaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseButtonActionPerformed(evt);
            }
        });

        referenceItems.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "型番", "商品名", "販売価格"
            }
        ) {Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        referenceItems.setSelectionForeground(new Color(0, 0, 0));
        referenceItems.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(referenceItems, SystemInfo.getTableHeaderRenderer());
        referenceItems.setRowHeight(26);
        SelectTableCellRenderer.setSelectTableCellRenderer(referenceItems);
        referenceProductsScrollPane.setViewportView(referenceItems);

        // Single column that receives the MstItemClass objects added by showItemClasses; no cell
        // is editable.
        itemClass.setModel(new DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "分類名"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        itemClass.setSelectionForeground(new Color(0, 0, 0));
        // Single selection means there is one class index at a time, which showPurchases,
        // movePurchase, moveAllPurchase and inputCostPrice all read through getSelectedRow.
        itemClass.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemClass.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(itemClass, SystemInfo.getTableHeaderRenderer());
        itemClass.setRowHeight(26);
        SelectTableCellRenderer.setSelectTableCellRenderer(itemClass);
        // Classes are switched on key and mouse release rather than on selection events. Both
        // arrow-key and click changes therefore reach showPurchases after the selection has
        // already moved.
        itemClass.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                itemClassKeyReleased(evt);
            }
        });
        itemClass.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                itemClassMouseReleased(evt);
            }
        });
        productClassScrollPane.setViewportView(itemClass);

        referenceLabel.setText("参照リスト");

        selectItems.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "型番", "商品名", "販売価格", "仕入価格"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class
            };
            // No column is editable here, so cost prices change only through the dialog opened by
            // costPriceButton.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        selectItems.setSelectionForeground(new Color(0, 0, 0));
        selectItems.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(selectItems, SystemInfo.getTableHeaderRenderer());
        selectItems.setRowHeight(26);
        SelectTableCellRenderer.setSelectTableCellRenderer(selectItems);
        selectProductsScrollPane.setViewportView(selectItems);

        selectLabel.setText("選択リスト");
        backButton2.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
        backButton2.setBorderPainted(false);
        backButton2.setContentAreaFilled(false);
        backButton2.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
        backButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backButton2ActionPerformed(evt);
            }
        });

        costPriceButton.setText("仕入価格入力");
        // Starts disabled. showPurchases enables it only while the selected class has at least one
        // chosen entry.
        costPriceButton.setEnabled(false);
        costPriceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                costPriceButtonActionPerformed(evt);
            }
        });

        // Three columns side by side: the class list, 118 wide; the reference list, 298 wide,
        // followed by the four arrow buttons; and the chosen list, 324 wide, with the register,
        // back and cost-price buttons above it. The supplier row spans the first two columns.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(productClassScrollPane, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(referenceLabel)
                            .add(layout.createSequentialGroup()
                                .add(referenceProductsScrollPane, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(releaseAllButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                        .add(releaseButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(selectAllButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                        .add(selectButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))))))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(supplierName, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(selectLabel)
                        .addPreferredGap(LayoutStyle.RELATED, 86, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(layout.createSequentialGroup()
                                .add(registButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(backButton2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .add(costPriceButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                    .add(selectProductsScrollPane, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, the list tables stretch to fill the height while the arrow buttons stay 25
        // high. The select pair sits at the top and the release pair at the bottom, separated by a
        // gap of at least 172.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(supplierName)
                            .add(jLabel1))
                        .add(19, 19, 19)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(selectLabel)
                            .add(referenceLabel)
                            .add(costPriceButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(selectButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(selectAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 172, Short.MAX_VALUE)
                                .add(releaseAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(releaseButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, referenceProductsScrollPane, 0, 0, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, productClassScrollPane, 0, 0, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, selectProductsScrollPane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(backButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(registButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Gives the caption and the supplier name the same height.
        layout.linkSize(new Component[] {jLabel1, supplierName}, GroupLayout.VERTICAL);

    } // }}}

    private void costPriceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_costPriceButtonActionPerformed
            inputCostPrice();
    }//GEN-LAST:event_costPriceButtonActionPerformed

    private void backButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backButton2ActionPerformed
            // Leaves through the inherited showOpener without calling regist.
            showOpener();
    }//GEN-LAST:event_backButton2ActionPerformed

    private void itemClassMouseReleased(MouseEvent evt) {//GEN-FIRST:event_itemClassMouseReleased
            showPurchases();
    }//GEN-LAST:event_itemClassMouseReleased

    private void itemClassKeyReleased(KeyEvent evt) {//GEN-FIRST:event_itemClassKeyReleased
            showPurchases();
    }//GEN-LAST:event_itemClassKeyReleased

    private void registButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_registButtonActionPerformed
            regist();
    }//GEN-LAST:event_registButtonActionPerformed

    private void releaseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseButtonActionPerformed
            // false moves entries from the chosen list back to the reference list; the select
            // buttons pass true.
            movePurchase(false);
    }//GEN-LAST:event_releaseButtonActionPerformed

    private void releaseAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButtonActionPerformed
            moveAllPurchase(false);
    }//GEN-LAST:event_releaseAllButtonActionPerformed

    private void selectAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButtonActionPerformed
            moveAllPurchase(true);
    }//GEN-LAST:event_selectAllButtonActionPerformed

    private void selectButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectButtonActionPerformed
            movePurchase(true);
    }//GEN-LAST:event_selectButtonActionPerformed

    /** 仕入商品管理 */
    private MstPurchaseManager mpm = null;
    

    /**
     * 初期化処理．
     */
    private void init() { // {{{
        setSize(833, 500);
        setPath("基本設定 >> 商品マスタ >> 仕入先登録");
        setTitle("仕入商品登録");
        supplierName.setText(mpm.getSupplier().getSupplierName());

        showItemClasses();
        // At this point no class row is selected, so showPurchases leaves both item tables empty
        // and the cost-price button keeps its disabled state.
        showPurchases();
    } // }}}

    /**
     * 商品分類一覧を表示．
     */
    private void showItemClasses() { // {{{
        SwingUtil.clearTable(itemClass);

        DefaultTableModel	model	= (DefaultTableModel)itemClass.getModel();

        // Rows follow the manager's class order, which is the same index order later used with
        // getReference and getSelected.
        for (MstItemClass ic : mpm.getItemClasses())
        {
            Vector<Object>  temp	= new Vector<Object>();
            temp.add(ic);
            model.addRow(temp);
        }
    } // }}}


    /**
     * 仕入商品一覧を表示．
     */
    private void showPurchases() { // {{{

        // getSelectedRow returns an int that is boxed here, so index is never null; it is -1 when
        // no class is selected.
        Integer	index	= itemClass.getSelectedRow();

        // Both tables are cleared first, so when no class is selected the panel shows empty lists.
        SwingUtil.clearTable(referenceItems);
        SwingUtil.clearTable(selectItems);

        if (index != null && 0 <= index)
        {
            // The same index selects the class's reference list and its chosen list. Both are
            // reread from the manager on every redraw, so the tables mirror its state after moves,
            // sorts and cost edits.
            showPurchases((ArrayList)mpm.getReference().get(index), referenceItems, true);
            showPurchases((ArrayList)mpm.getSelected().get(index), selectItems, false);

            // For example, a class with 2 chosen entries enables the button, and one with 0
            // disables it.
            costPriceButton.setEnabled(0 < selectItems.getRowCount());
        }
    } // }}}

    /**
     * 商品一覧表示．
     * @param purchases 商品一覧
     * @param table 表示先テーブル
     * @param isReference 参照一覧かどうか
     */
    private void showPurchases(ArrayList<MstPurchase> purchases, JTable table, boolean isReference) { // {{{

        // Clears again so this overload can be called on its own. Rows are appended in list order,
        // so table row i matches list element i, and movePurchase depends on that.
        SwingUtil.clearTable(table);
        DefaultTableModel	model	= (DefaultTableModel)table.getModel();

        for (MstPurchase mp : purchases)
        {
            Vector<Object>  temp	= new Vector<Object>();
            temp.add(mp.getItemNo());
            temp.add(mp.getItemName());
            temp.add(mp.getPrice());

            // Only the chosen table has a fourth column, so a reference row stops at the price.
            if (!isReference)
                    temp.add(mp.getCostPrice());

            model.addRow(temp);
        }
    } // }}}


    /**
     * 移動処理．
     * @param isSelect 選択
     */
    public void movePurchase(boolean isSelect) { // {{{

        // classIndex picks the class, and a row index of fromTable picks the entry within that
        // class's list, because the tables are filled in list order.
        Integer classIndex	= itemClass.getSelectedRow();
        JTable fromTable	= (isSelect) ? referenceItems : selectItems;

        // Indices are taken from highest to lowest so that, if moving an entry shifts later
        // entries of the source list down, the smaller indices still to be used keep pointing at
        // the same entries. For example, with rows 1 and 3 selected, row 3 moves first and then
        // row 1.
        for (Integer i = fromTable.getSelectedRowCount() - 1; 0 <= i; i--)
        {
            // getSelectedRows is read on each pass, but this method does not redraw either table
            // until after the loop, so the selected indices stay the same throughout.
            mpm.movePurchase(isSelect, classIndex, fromTable.getSelectedRows()[i]);
        }

        // Sorting once after all moves, rather than inside the loop, keeps the loop's indices
        // pointing at unsorted positions. showPurchases then redraws both tables from the sorted
        // lists.
        mpm.sort(isSelect, classIndex);
        showPurchases();
    } // }}}

    /**
     * 移動処理．
     * @param isSelect 選択
     */
    public void moveAllPurchase(boolean isSelect) { // {{{

        Integer classIndex	= itemClass.getSelectedRow();
        JTable fromTable	= (isSelect) ? referenceItems : selectItems;

        // The manager moves every entry of the class at classIndex in one call, so no row
        // selection is needed; both tables are then redrawn from its lists.
        mpm.moveAllPurchase(isSelect, classIndex);
        showPurchases();
    } // }}}

    /**
     * 仕入価格入力．
     */
    private void inputCostPrice()
    { // {{{

        Integer index	= itemClass.getSelectedRow();
        // The dialog receives the manager's own chosen list for this class, so its cost edits land
        // directly in the entries that regist will later store.
        InputCostPriceDialog	icpd	=
            new InputCostPriceDialog(parentFrame, true, (ArrayList)mpm.getSelected().get(index));

        // The dialog is modal, so this call blocks until it is hidden; the redraw that follows
        // then shows the edited cost prices.
        icpd.setVisible(true);
        showPurchases();
    } // }}}

    /**
     * 登録処理．
     */
    private void regist() { // {{{
        // regist reports success as a boolean. Either way, a message dialog titled with this
        // panel's title shows the matching message, with the item label filled in.
        if (mpm.regist())
        {
                MessageDialog.showMessageDialog(
                            this,
                            MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, new Object[] {"仕入商品"}),
                            getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
                MessageDialog.showMessageDialog(
                            this,
                            MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[] {"仕入商品"}),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    } // }}}
}
