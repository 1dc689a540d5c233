/*
 * Edits permission flags for one group and for each of its shops, and saves them to the database
 * in a single transaction. Three nested tab panes hold the tabs, and each tab pairs a one-row
 * group table with a shop table. A tab index picks both the table pair and a block of authority
 * slots. Indices 0–10 cover the first two panes and 20–28 the third, and tab t covers slots 10t to
 * 10t+9; tab 2 also gets slot 290. Choosing a tree node loads groupAuthority and shopAuthoritys,
 * which every handler reads and writes. Checkbox edits flow from cells into those objects through
 * property-change events. Bulk buttons and reflect change the objects and then refresh the tables,
 * and register writes the group record first and then every shop record.
 */
package com.velrafen.sosia.pos.hair.basicinfo.company;

import com.velrafen.sosia.pos.master.company.MstAuthority;
import com.velrafen.sosia.pos.master.company.MstAuthoritys;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.company.GroupTreeCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Two fields hold all the state: groupAuthority and shopAuthoritys. The tables are only views of
 * them. Loading and bulk changes rebuild rows from the objects. A single checkbox edit flows the
 * other way, from the cell into the object, in changeGroupAuthority or changeShopAuthority.
 */
public class MstAuthorityPanel extends AbstractImagePanelEx
{
	/**
	 * Extra authority slot shown only on tab 2, as the column after slots 20–29. When all ten of
	 * those names exist, the layout is: name in column 0, slots 20–29 in columns 1–10, this slot
	 * in column 11. Every method that maps columns to slots special-cases tab 2 column 11 so that
	 * it reads or writes this slot instead of slot 30.
	 */
	private static final Integer indexCancelContract = 290;
	
    /** Creates new form MstAuthorityPanel */
    public MstAuthorityPanel()
    {
        // Builds the three tab panes, every table model, every listener and the group tree. It
        // must run first because the calls below read the tables and columns it creates.
        initComponents();
        
        // Only the register button gets the cursor change.
        addMouseCursorChange();
        // Setting widths needs the column models that initComponents created from getColumnNames,
        // so this call cannot move above it.
        initTable();
        // No tree node is selected yet, so getSelectedData falls back to SystemInfo.getGroup().
        // That group's authorities are loaded and every table is filled before the panel is shown.
        changeCurrentData();
        
        // Fixed size for the whole panel. The layout below lets the tab area take the remaining
        // height, because its maximum is Short.MAX_VALUE.
        setSize(840, 650);
	    setPath("基本設定 >> 会社マスタ");
	    // The title is reused by registButtonActionPerformed as the caption of both result
	    // dialogs.
	    setTitle("権限登録");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // All components are created before any is configured, because the listeners and layouts
        // below refer to fields across tabs. Each tab has the same set: a shop table and a group
        // table, each in a scroll pane, and three buttons (select-all, release-all, reflect). The
        // number suffix on the buttons is the tab index they serve.
        groupScrollPane = new JScrollPane();
        groupTree = new JTree();
        registButton = new JButton();
        mainTab = new JTabbedPane();
        category = new JTabbedPane();
        companyPanel = new JPanel();
        shopCompanyScrollPane = new JScrollPane();
        shopCompany = new JTable();
        groupCompanyScrollPane = new JScrollPane();
        groupCompany = new JTable();
        releaseAllButton0 = new JButton();
        selectAllButton0 = new JButton();
        reflectButton0 = new JButton();
        itemPanel = new JPanel();
        shopItemScrollPane = new JScrollPane();
        shopItem = new JTable();
        groupItemScrollPane = new JScrollPane();
        groupItem = new JTable();
        releaseAllButton1 = new JButton();
        selectAllButton1 = new JButton();
        reflectButton1 = new JButton();
        technicPanel = new JPanel();
        shopTechnicScrollPane = new JScrollPane();
        shopTechnic = new JTable();
        groupTechnicScrollPane = new JScrollPane();
        groupTechnic = new JTable();
        releaseAllButton2 = new JButton();
        selectAllButton2 = new JButton();
        reflectButton2 = new JButton();
        customerPanel = new JPanel();
        shopCustomerScrollPane = new JScrollPane();
        shopCustomer = new JTable();
        groupCustomerScrollPane = new JScrollPane();
        groupCustomer = new JTable();
        releaseAllButton3 = new JButton();
        selectAllButton3 = new JButton();
        reflectButton3 = new JButton();
        accountPanel = new JPanel();
        shopAccountScrollPane = new JScrollPane();
        shopAccount = new JTable();
        groupAccountScrollPane = new JScrollPane();
        groupAccount = new JTable();
        releaseAllButton4 = new JButton();
        selectAllButton4 = new JButton();
        reflectButton4 = new JButton();
        mailPanel = new JPanel();
        shopMailScrollPane = new JScrollPane();
        shopMail = new JTable();
        groupMailScrollPane = new JScrollPane();
        groupMail = new JTable();
        releaseAllButton5 = new JButton();
        selectAllButton5 = new JButton();
        reflectButton5 = new JButton();
        // Second nested pane. Its five tabs get indices 6–10: the tab position plus category's tab
        // count of six.
        analysis = new JTabbedPane();
        largeCategoryPanel = new JPanel();
        shopLargeCategoryScrollPane = new JScrollPane();
        shopLargeCategory = new JTable();
        groupLargeCategoryScrollPane = new JScrollPane();
        groupLargeCategory = new JTable();
        releaseAllButton6 = new JButton();
        selectAllButton6 = new JButton();
        reflectButton6 = new JButton();
        customerEffectPanel = new JPanel();
        shopCustomerEffectScrollPane = new JScrollPane();
        shopCustomerEffect = new JTable();
        groupCustomerEffectScrollPane = new JScrollPane();
        groupCustomerEffect = new JTable();
        releaseAllButton7 = new JButton();
        selectAllButton7 = new JButton();
        reflectButton7 = new JButton();
        salesEffectPanel = new JPanel();
        shopSalesEffectScrollPane = new JScrollPane();
        shopSalesEffect = new JTable();
        groupSalesEffectScrollPane = new JScrollPane();
        groupSalesEffect = new JTable();
        releaseAllButton8 = new JButton();
        selectAllButton8 = new JButton();
        reflectButton8 = new JButton();
        staffResultPanel = new JPanel();
        shopStaffResultScrollPane = new JScrollPane();
        shopStaffResult = new JTable();
        groupStaffResultScrollPane = new JScrollPane();
        groupStaffResult = new JTable();
        releaseAllButton9 = new JButton();
        selectAllButton9 = new JButton();
        reflectButton9 = new JButton();
        rankingPanel = new JPanel();
        shopRankingScrollPane = new JScrollPane();
        shopRanking = new JTable();
        groupRankingScrollPane = new JScrollPane();
        groupRanking = new JTable();
        releaseAllButton10 = new JButton();
        selectAllButton10 = new JButton();
        reflectButton10 = new JButton();
        // Third nested pane. Its nine tabs get fixed indices 20–28, computed as position plus 20,
        // whatever the other panes contain.
        password = new JTabbedPane();
        pwRegisterCashIOPanel = new JPanel();
        shopPwRegisterCashIOScrollPane = new JScrollPane();
        shopPwRegisterCashIO = new JTable();
        groupPwRegisterCashIOScrollPane = new JScrollPane();
        groupPwRegisterCashIO = new JTable();
        releaseAllButton20 = new JButton();
        selectAllButton20 = new JButton();
        reflectButton20 = new JButton();
        pwBusinessPanel = new JPanel();
        shopPwBusinessScrollPane = new JScrollPane();
        shopPwBusiness = new JTable();
        groupPwBusinessScrollPane = new JScrollPane();
        groupPwBusiness = new JTable();
        releaseAllButton21 = new JButton();
        selectAllButton21 = new JButton();
        reflectButton21 = new JButton();
        pwCustomerEffectPanel = new JPanel();
        shopPwCustomerEffectScrollPane = new JScrollPane();
        shopPwCustomerEffect = new JTable();
        groupPwCustomerEffectScrollPane = new JScrollPane();
        groupPwCustomerEffect = new JTable();
        releaseAllButton22 = new JButton();
        selectAllButton22 = new JButton();
        reflectButton22 = new JButton();
        pwSalesEffectPanel = new JPanel();
        shopPwSalesEffectScrollPane = new JScrollPane();
        shopPwSalesEffect = new JTable();
        groupPwSalesEffectScrollPane = new JScrollPane();
        groupPwSalesEffect = new JTable();
        releaseAllButton23 = new JButton();
        selectAllButton23 = new JButton();
        reflectButton23 = new JButton();
        pwStaffResultPanel = new JPanel();
        shopPwStaffResultScrollPane = new JScrollPane();
        shopPwStaffResult = new JTable();
        groupPwStaffResultScrollPane = new JScrollPane();
        groupPwStaffResult = new JTable();
        releaseAllButton24 = new JButton();
        selectAllButton24 = new JButton();
        reflectButton24 = new JButton();
        // Components for tab index 25. Their fields are declared after the generated variables
        // block, but they are built and laid out the same way as the rest.
        pwStaffResultPanel2 = new JPanel();
        shopPwStaffResultScrollPane2 = new JScrollPane();
        shopPwStaffResult2 = new JTable();
        groupPwStaffResultScrollPane2 = new JScrollPane();
        groupPwStaffResult2 = new JTable();
        releaseAllButton25 = new JButton();
        selectAllButton25 = new JButton();
        reflectButton25 = new JButton();
        // Components for tab index 26, also declared outside the generated block.
        pwReappearancePanel = new JPanel();
        shopPwReappearanceScrollPane = new JScrollPane();
        shopPwReappearance = new JTable();
        groupPwReappearanceScrollPane = new JScrollPane();
        groupPwReappearance = new JTable();
        releaseAllButton26 = new JButton();
        selectAllButton26 = new JButton();
        reflectButton26 = new JButton();
        pwRankingPanel = new JPanel();
        shopPwRankingScrollPane = new JScrollPane();
        shopPwRanking = new JTable();
        groupPwRankingScrollPane = new JScrollPane();
        groupPwRanking = new JTable();
        releaseAllButton27 = new JButton();
        selectAllButton27 = new JButton();
        reflectButton27 = new JButton();
        pwResponsePanel = new JPanel();
        shopPwResponseScrollPane = new JScrollPane();
        shopPwResponse = new JTable();
        groupPwResponseScrollPane = new JScrollPane();
        groupPwResponse = new JTable();
        releaseAllButton28 = new JButton();
        selectAllButton28 = new JButton();
        reflectButton28 = new JButton();

        groupScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        groupTree.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Tree nodes carry MstGroup user objects, which getSelectedData casts back; the renderer
        // draws those nodes.
        groupTree.setCellRenderer(new GroupTreeCellRenderer());
        // Single selection keeps getLastSelectedPathComponent equal to the one group being edited.
        groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The model is installed before the selection listener is added, so building and expanding
        // the tree does not trigger a load.
        initTree();
        // Every selection change asks changeCurrentData to reload. That method skips the reload
        // when the node has no group ID or matches the loaded group.
        groupTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                groupTreeValueChanged(evt);
            }
        });

        groupScrollPane.setViewportView(groupTree);

        // Image-only button: border and fill are turned off so that only the off/on images show.
        registButton.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        registButton.setBorderPainted(false);
        registButton.setContentAreaFilled(false);
        registButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        // The only control that writes to the database; all other controls change in-memory
        // objects only.
        registButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                registButtonActionPerformed(evt);
            }
        });

        // Preferred size for the first pane. The analysis and password panes use 700×441.
        category.setPreferredSize(new Dimension(700, 420));
        // Tab index 0: company-related settings on slots 0–9.
        companyPanel.setOpaque(false);
        // false selects the shop-style header for column 0. Slots 0–9 all have names, so this
        // table has ten checkbox columns after the name column.
        shopCompany.setModel(getTableModel(false, 0));
        // 0 is JTable.AUTO_RESIZE_OFF. The widths from initTableWidth are kept, and the scroll
        // pane scrolls sideways instead of squeezing columns.
        shopCompany.setAutoResizeMode(0);
        // With row selection off, only the clicked cell is highlighted. getSelectedRow and
        // getSelectedColumn still report that cell, which the change handlers depend on.
        shopCompany.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopCompany, SystemInfo.getTableHeaderRenderer());
        // JTable fires property changes for many properties, including its cell editor being set
        // and cleared around a checkbox edit. The handler rereads the selected cell every time, so
        // extra events only rewrite the same value.
        shopCompany.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopCompanyPropertyChange(evt);
            }
        });

        // Scroll pane gives the shop list vertical scrolling and horizontal scrolling for wide
        // tabs.
        shopCompanyScrollPane.setViewportView(shopCompany);

        // true selects the group-style header. This table always holds a single row built from
        // groupAuthority, with the same ten slots as the shop table.
        groupCompany.setModel(getTableModel(true, 0));
        groupCompany.setAutoResizeMode(0);
        groupCompany.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupCompany, SystemInfo.getTableHeaderRenderer());
        // Group-table edits go to changeGroupAuthority, which accepts only row 0.
        groupCompany.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupCompanyPropertyChange(evt);
            }
        });

        groupCompanyScrollPane.setViewportView(groupCompany);

        // Release-all and select-all change only the group row. Shop rows change through the
        // reflect button or by direct edits.
        releaseAllButton0.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton0.setBorderPainted(false);
        releaseAllButton0.setContentAreaFilled(false);
        releaseAllButton0.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton0ActionPerformed(evt);
            }
        });

        selectAllButton0.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton0.setBorderPainted(false);
        selectAllButton0.setContentAreaFilled(false);
        selectAllButton0.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton0ActionPerformed(evt);
            }
        });

        // Reflect copies the group's ten slots for this tab onto every shop, then redraws the shop
        // table.
        reflectButton0.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton0.setBorderPainted(false);
        reflectButton0.setContentAreaFilled(false);
        reflectButton0.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton0ActionPerformed(evt);
            }
        });

        // Both tables span the tab's width, and the buttons are right-aligned above each table.
        GroupLayout companyPanelLayout = new GroupLayout(companyPanel);
        companyPanel.setLayout(companyPanelLayout);
        companyPanelLayout.setHorizontalGroup(
            companyPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, companyPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(companyPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopCompanyScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupCompanyScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(companyPanelLayout.createSequentialGroup()
                        .add(selectAllButton0, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton0, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton0, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Top to bottom: the two bulk buttons, the 52-px group table (header plus one row), the
        // reflect button, then the shop table taking the remaining height.
        companyPanelLayout.setVerticalGroup(
            companyPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(companyPanelLayout.createSequentialGroup()
                .add(companyPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton0, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton0, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupCompanyScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton0, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopCompanyScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // First tab added to category, so its position and tab index are both 0.
        category.addTab(" 会社関連 ", companyPanel);

        // Tab index 1: slots 10–19.
        itemPanel.setOpaque(false);
        // Names exist only for slots 10–15. getColumnNames stops at slot 16, the first empty name,
        // so this table has six checkbox columns.
        shopItem.setModel(getTableModel(false, 1));
        shopItem.setAutoResizeMode(0);
        shopItem.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopItem, SystemInfo.getTableHeaderRenderer());
        shopItem.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopItemPropertyChange(evt);
            }
        });

        shopItemScrollPane.setViewportView(shopItem);

        // One-row group table on the same six slots, 10–15.
        groupItem.setModel(getTableModel(true, 1));
        groupItem.setAutoResizeMode(0);
        groupItem.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupItem, SystemInfo.getTableHeaderRenderer());
        // Edits here update groupAuthority slots 10–15 through changeGroupAuthority.
        groupItem.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupItemPropertyChange(evt);
            }
        });

        groupItemScrollPane.setViewportView(groupItem);

        // Release-all for tab 1 sets slots 10–15 of the group to false.
        releaseAllButton1.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton1.setBorderPainted(false);
        releaseAllButton1.setContentAreaFilled(false);
        releaseAllButton1.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton1ActionPerformed(evt);
            }
        });

        selectAllButton1.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton1.setBorderPainted(false);
        selectAllButton1.setContentAreaFilled(false);
        selectAllButton1.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton1ActionPerformed(evt);
            }
        });

        // Reflect for tab 1 copies all of slots 10–19 from the group to every shop, including
        // slots 16–19 that have no column.
        reflectButton1.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton1.setBorderPainted(false);
        reflectButton1.setContentAreaFilled(false);
        reflectButton1.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton1ActionPerformed(evt);
            }
        });

        // Same arrangement as tab 0, with the group table fixed at 52 px.
        GroupLayout itemPanelLayout = new GroupLayout(itemPanel);
        itemPanel.setLayout(itemPanelLayout);
        itemPanelLayout.setHorizontalGroup(
            itemPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, itemPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(itemPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopItemScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupItemScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(itemPanelLayout.createSequentialGroup()
                        .add(selectAllButton1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // This tab and most others keep an 84-px minimum gap under the shop table and start it at
        // 268 px. Tabs 0, 5, 6, 20, 21, 26 and 28 use 341 px with a default gap instead.
        itemPanelLayout.setVerticalGroup(
            itemPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(itemPanelLayout.createSequentialGroup()
                .add(itemPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupItemScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopItemScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Second tab of category, so index 1.
        category.addTab(" 商品関連 ", itemPanel);

        // Tab index 2: slots 20–29 plus the extra slot 290.
        technicPanel.setOpaque(false);
        // Slots 20–24 always have names. Slots 25–29 and 290 share one visibility test in
        // getAuthorityName, so this table has either 5 checkbox columns or 11 (ten slots plus slot
        // 290 in column 11).
        shopTechnic.setModel(getTableModel(false, 2));
        shopTechnic.setAutoResizeMode(0);
        shopTechnic.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopTechnic, SystemInfo.getTableHeaderRenderer());
        shopTechnic.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopTechnicPropertyChange(evt);
            }
        });

        shopTechnicScrollPane.setViewportView(shopTechnic);

        // Group row for the same slots. When 11 columns exist, column 11 maps to slot 290 rather
        // than slot 30.
        groupTechnic.setModel(getTableModel(true, 2));
        groupTechnic.setAutoResizeMode(0);
        groupTechnic.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupTechnic, SystemInfo.getTableHeaderRenderer());
        // Group edits for this tab go through the tab-2 branch of changeGroupAuthority.
        groupTechnic.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupTechnicPropertyChange(evt);
            }
        });

        groupTechnicScrollPane.setViewportView(groupTechnic);

        // Release-all for tab 2 clears 20–24, or 20–29 and 290 when all eleven columns are shown.
        releaseAllButton2.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton2.setBorderPainted(false);
        releaseAllButton2.setContentAreaFilled(false);
        releaseAllButton2.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton2ActionPerformed(evt);
            }
        });

        selectAllButton2.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton2.setBorderPainted(false);
        selectAllButton2.setContentAreaFilled(false);
        selectAllButton2.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton2ActionPerformed(evt);
            }
        });

        // Reflect for tab 2 copies slots 20–29 and also slot 290 from the group to every shop.
        reflectButton2.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton2.setBorderPainted(false);
        reflectButton2.setContentAreaFilled(false);
        reflectButton2.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton2ActionPerformed(evt);
            }
        });

        // Layout is the same as the other tabs; only the tables and buttons differ.
        GroupLayout technicPanelLayout = new GroupLayout(technicPanel);
        technicPanel.setLayout(technicPanelLayout);
        technicPanelLayout.setHorizontalGroup(
            technicPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, technicPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(technicPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopTechnicScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupTechnicScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(technicPanelLayout.createSequentialGroup()
                        .add(selectAllButton2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        technicPanelLayout.setVerticalGroup(
            technicPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(technicPanelLayout.createSequentialGroup()
                .add(technicPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupTechnicScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopTechnicScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Third category tab, so index 2, which selects the special handling of slot 290.
        category.addTab(" 技術関連 ", technicPanel);

        // Tab index 3: slots 30–39.
        customerPanel.setOpaque(false);
        // All ten names from slot 30 to 39 exist, so the table has eleven columns: name plus ten
        // checkboxes.
        shopCustomer.setModel(getTableModel(false, 3));
        shopCustomer.setAutoResizeMode(0);
        shopCustomer.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopCustomer, SystemInfo.getTableHeaderRenderer());
        shopCustomer.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopCustomerPropertyChange(evt);
            }
        });

        shopCustomerScrollPane.setViewportView(shopCustomer);

        // The group row shows slots 30–39 of groupAuthority.
        groupCustomer.setModel(getTableModel(true, 3));
        groupCustomer.setAutoResizeMode(0);
        groupCustomer.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupCustomer, SystemInfo.getTableHeaderRenderer());
        // Edits here call changeGroupAuthority. Column c writes slot 30 + c − 1, so column 1
        // writes slot 30.
        groupCustomer.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupCustomerPropertyChange(evt);
            }
        });

        groupCustomerScrollPane.setViewportView(groupCustomer);

        // Release-all for tab 3 sets slots 30–39 of the group to false.
        releaseAllButton3.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton3.setBorderPainted(false);
        releaseAllButton3.setContentAreaFilled(false);
        releaseAllButton3.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton3ActionPerformed(evt);
            }
        });

        selectAllButton3.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton3.setBorderPainted(false);
        selectAllButton3.setContentAreaFilled(false);
        selectAllButton3.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton3ActionPerformed(evt);
            }
        });

        // Reflect for tab 3 copies slots 30–39 from the group to each shop.
        reflectButton3.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton3.setBorderPainted(false);
        reflectButton3.setContentAreaFilled(false);
        reflectButton3.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton3ActionPerformed(evt);
            }
        });

        // Layout identical in structure to tab 0.
        GroupLayout customerPanelLayout = new GroupLayout(customerPanel);
        customerPanel.setLayout(customerPanelLayout);
        customerPanelLayout.setHorizontalGroup(
            customerPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, customerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(customerPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopCustomerScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupCustomerScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(customerPanelLayout.createSequentialGroup()
                        .add(selectAllButton3, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton3, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton3, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        customerPanelLayout.setVerticalGroup(
            customerPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(customerPanelLayout.createSequentialGroup()
                .add(customerPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupCustomerScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopCustomerScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Fourth category tab, index 3.
        category.addTab(" 顧客関連 ", customerPanel);

        // Tab index 4: slots 40–49.
        accountPanel.setOpaque(false);
        // Only slots 40–42 have names and slot 43 is empty, so three checkbox columns follow the
        // name column.
        shopAccount.setModel(getTableModel(false, 4));
        shopAccount.setAutoResizeMode(0);
        shopAccount.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopAccount, SystemInfo.getTableHeaderRenderer());
        shopAccount.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopAccountPropertyChange(evt);
            }
        });

        shopAccountScrollPane.setViewportView(shopAccount);

        // One-row group table for slots 40–42.
        groupAccount.setModel(getTableModel(true, 4));
        groupAccount.setAutoResizeMode(0);
        groupAccount.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupAccount, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 2 writes slot 41.
        groupAccount.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupAccountPropertyChange(evt);
            }
        });

        groupAccountScrollPane.setViewportView(groupAccount);

        // Release-all for tab 4 clears slots 40–42 of the group.
        releaseAllButton4.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton4.setBorderPainted(false);
        releaseAllButton4.setContentAreaFilled(false);
        releaseAllButton4.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton4ActionPerformed(evt);
            }
        });

        selectAllButton4.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton4.setBorderPainted(false);
        selectAllButton4.setContentAreaFilled(false);
        selectAllButton4.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton4ActionPerformed(evt);
            }
        });

        // Reflect for tab 4 copies slots 40–49 to every shop, although only 40–42 are visible.
        reflectButton4.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton4.setBorderPainted(false);
        reflectButton4.setContentAreaFilled(false);
        reflectButton4.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton4ActionPerformed(evt);
            }
        });

        // Same arrangement: buttons, group row, reflect button, then the shop list.
        GroupLayout accountPanelLayout = new GroupLayout(accountPanel);
        accountPanel.setLayout(accountPanelLayout);
        accountPanelLayout.setHorizontalGroup(
            accountPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, accountPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accountPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopAccountScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupAccountScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(accountPanelLayout.createSequentialGroup()
                        .add(selectAllButton4, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton4, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton4, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        accountPanelLayout.setVerticalGroup(
            accountPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accountPanelLayout.createSequentialGroup()
                .add(accountPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupAccountScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopAccountScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Fifth category tab, index 4.
        category.addTab(" 精算関連 ", accountPanel);

        // Tab index 5: slots 50–59.
        mailPanel.setOpaque(false);
        // Names exist for slots 50–56, so there are seven checkbox columns.
        shopMail.setModel(getTableModel(false, 5));
        shopMail.setAutoResizeMode(0);
        shopMail.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopMail, SystemInfo.getTableHeaderRenderer());
        shopMail.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopMailPropertyChange(evt);
            }
        });

        shopMailScrollPane.setViewportView(shopMail);

        // Group row for slots 50–56.
        groupMail.setModel(getTableModel(true, 5));
        groupMail.setAutoResizeMode(0);
        groupMail.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupMail, SystemInfo.getTableHeaderRenderer());
        // Group edits update slots 50–56 through changeGroupAuthority.
        groupMail.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupMailPropertyChange(evt);
            }
        });

        groupMailScrollPane.setViewportView(groupMail);

        // Only this tab's three buttons also set an icon-text gap; their behaviour matches the
        // other tabs.
        releaseAllButton5.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton5.setBorderPainted(false);
        releaseAllButton5.setContentAreaFilled(false);
        releaseAllButton5.setIconTextGap(3);
        releaseAllButton5.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton5ActionPerformed(evt);
            }
        });

        selectAllButton5.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton5.setBorderPainted(false);
        selectAllButton5.setContentAreaFilled(false);
        selectAllButton5.setIconTextGap(3);
        selectAllButton5.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton5ActionPerformed(evt);
            }
        });

        // Reflect for tab 5 copies slots 50–59 to every shop.
        reflectButton5.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton5.setBorderPainted(false);
        reflectButton5.setContentAreaFilled(false);
        reflectButton5.setIconTextGap(3);
        reflectButton5.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton5ActionPerformed(evt);
            }
        });

        // Same layout pattern; the shop table starts at 341 px here.
        GroupLayout mailPanelLayout = new GroupLayout(mailPanel);
        mailPanel.setLayout(mailPanelLayout);
        mailPanelLayout.setHorizontalGroup(
            mailPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, mailPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mailPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopMailScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupMailScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(mailPanelLayout.createSequentialGroup()
                        .add(selectAllButton5, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton5, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton5, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        mailPanelLayout.setVerticalGroup(
            mailPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mailPanelLayout.createSequentialGroup()
                .add(mailPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupMailScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopMailScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Sixth and last category tab, index 5.
        category.addTab(" メール関連／条件検索 ", mailPanel);

        // category sits at mainTab position 0, which getSelectedTabIndex maps to category's own
        // selected position.
        mainTab.addTab(" マスタ表示 On/Off ", category);
        category.getAccessibleContext().setAccessibleName("");
        // Preferred size of the analysis pane.
        analysis.setPreferredSize(new Dimension(700, 441));
        // Tab index 6: the first analysis tab, covering slots 60–69.
        largeCategoryPanel.setOpaque(false);
        // Names run through slot 67, giving eight checkbox columns.
        shopLargeCategory.setModel(getTableModel(false, 6));
        shopLargeCategory.setAutoResizeMode(0);
        shopLargeCategory.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopLargeCategory, SystemInfo.getTableHeaderRenderer());
        shopLargeCategory.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopLargeCategoryPropertyChange(evt);
            }
        });

        shopLargeCategoryScrollPane.setViewportView(shopLargeCategory);

        // Group row for slots 60–67.
        groupLargeCategory.setModel(getTableModel(true, 6));
        groupLargeCategory.setAutoResizeMode(0);
        groupLargeCategory.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupLargeCategory, SystemInfo.getTableHeaderRenderer());
        // A group edit in column c writes slot 60 + c − 1.
        groupLargeCategory.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupLargeCategoryPropertyChange(evt);
            }
        });

        groupLargeCategoryScrollPane.setViewportView(groupLargeCategory);

        // Release-all for tab 6 clears slots 60–67 of the group.
        releaseAllButton6.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton6.setBorderPainted(false);
        releaseAllButton6.setContentAreaFilled(false);
        releaseAllButton6.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton6ActionPerformed(evt);
            }
        });

        selectAllButton6.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton6.setBorderPainted(false);
        selectAllButton6.setContentAreaFilled(false);
        selectAllButton6.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton6ActionPerformed(evt);
            }
        });

        // Reflect for tab 6 copies slots 60–69 to every shop.
        reflectButton6.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton6.setBorderPainted(false);
        reflectButton6.setContentAreaFilled(false);
        reflectButton6.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton6ActionPerformed(evt);
            }
        });

        // Same layout pattern, with a 341-px shop table.
        GroupLayout largeCategoryPanelLayout = new GroupLayout(largeCategoryPanel);
        largeCategoryPanel.setLayout(largeCategoryPanelLayout);
        largeCategoryPanelLayout.setHorizontalGroup(
            largeCategoryPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, largeCategoryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(largeCategoryPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopLargeCategoryScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupLargeCategoryScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(largeCategoryPanelLayout.createSequentialGroup()
                        .add(selectAllButton6, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton6, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton6, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        largeCategoryPanelLayout.setVerticalGroup(
            largeCategoryPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(largeCategoryPanelLayout.createSequentialGroup()
                .add(largeCategoryPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupLargeCategoryScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopLargeCategoryScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Position 0 of analysis. Index is 0 plus category's six tabs, which gives 6.
        analysis.addTab(" 全体 ", largeCategoryPanel);

        // Tab index 7: slots 70–79.
        customerEffectPanel.setOpaque(false);
        // Only slots 70–72 have names, so three checkbox columns.
        shopCustomerEffect.setModel(getTableModel(false, 7));
        shopCustomerEffect.setAutoResizeMode(0);
        shopCustomerEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopCustomerEffect, SystemInfo.getTableHeaderRenderer());
        shopCustomerEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopCustomerEffectPropertyChange(evt);
            }
        });

        shopCustomerEffectScrollPane.setViewportView(shopCustomerEffect);

        // Group row for slots 70–72.
        groupCustomerEffect.setModel(getTableModel(true, 7));
        groupCustomerEffect.setAutoResizeMode(0);
        groupCustomerEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupCustomerEffect, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 70–72.
        groupCustomerEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupCustomerEffectPropertyChange(evt);
            }
        });

        groupCustomerEffectScrollPane.setViewportView(groupCustomerEffect);

        // Release-all for tab 7 clears slots 70–72 of the group.
        releaseAllButton7.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton7.setBorderPainted(false);
        releaseAllButton7.setContentAreaFilled(false);
        releaseAllButton7.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton7ActionPerformed(evt);
            }
        });

        selectAllButton7.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton7.setBorderPainted(false);
        selectAllButton7.setContentAreaFilled(false);
        selectAllButton7.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton7ActionPerformed(evt);
            }
        });

        // Reflect for tab 7 copies slots 70–79 to every shop.
        reflectButton7.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton7.setBorderPainted(false);
        reflectButton7.setContentAreaFilled(false);
        reflectButton7.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton7ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout customerEffectPanelLayout = new GroupLayout(customerEffectPanel);
        customerEffectPanel.setLayout(customerEffectPanelLayout);
        customerEffectPanelLayout.setHorizontalGroup(
            customerEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, customerEffectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(customerEffectPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(customerEffectPanelLayout.createSequentialGroup()
                        .add(selectAllButton7, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton7, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton7, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        customerEffectPanelLayout.setVerticalGroup(
            customerEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(customerEffectPanelLayout.createSequentialGroup()
                .add(customerEffectPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupCustomerEffectScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 1 of analysis, so index 7.
        analysis.addTab(" 顧客分析 ", customerEffectPanel);

        // Tab index 8: slots 80–89.
        salesEffectPanel.setOpaque(false);
        // Only slots 80 and 81 have names, so two checkbox columns.
        shopSalesEffect.setModel(getTableModel(false, 8));
        shopSalesEffect.setAutoResizeMode(0);
        shopSalesEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopSalesEffect, SystemInfo.getTableHeaderRenderer());
        shopSalesEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopSalesEffectPropertyChange(evt);
            }
        });

        shopSalesEffectScrollPane.setViewportView(shopSalesEffect);

        // Group row for slots 80–81.
        groupSalesEffect.setModel(getTableModel(true, 8));
        groupSalesEffect.setAutoResizeMode(0);
        groupSalesEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupSalesEffect, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 80–81.
        groupSalesEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupSalesEffectPropertyChange(evt);
            }
        });

        groupSalesEffectScrollPane.setViewportView(groupSalesEffect);

        // Release-all for tab 8 clears slots 80–81 of the group.
        releaseAllButton8.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton8.setBorderPainted(false);
        releaseAllButton8.setContentAreaFilled(false);
        releaseAllButton8.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton8ActionPerformed(evt);
            }
        });

        selectAllButton8.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton8.setBorderPainted(false);
        selectAllButton8.setContentAreaFilled(false);
        selectAllButton8.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton8ActionPerformed(evt);
            }
        });

        // Reflect for tab 8 copies slots 80–89 to every shop.
        reflectButton8.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton8.setBorderPainted(false);
        reflectButton8.setContentAreaFilled(false);
        reflectButton8.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton8ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout salesEffectPanelLayout = new GroupLayout(salesEffectPanel);
        salesEffectPanel.setLayout(salesEffectPanelLayout);
        salesEffectPanelLayout.setHorizontalGroup(
            salesEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, salesEffectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(salesEffectPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(salesEffectPanelLayout.createSequentialGroup()
                        .add(selectAllButton8, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton8, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton8, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        salesEffectPanelLayout.setVerticalGroup(
            salesEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(salesEffectPanelLayout.createSequentialGroup()
                .add(salesEffectPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupSalesEffectScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 2 of analysis, so index 8.
        analysis.addTab(" 売上分析 ", salesEffectPanel);

        // Tab index 9: slots 90–99.
        staffResultPanel.setOpaque(false);
        // Slots 90–94 have names, so five checkbox columns.
        shopStaffResult.setModel(getTableModel(false, 9));
        shopStaffResult.setAutoResizeMode(0);
        shopStaffResult.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopStaffResult, SystemInfo.getTableHeaderRenderer());
        shopStaffResult.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopStaffResultPropertyChange(evt);
            }
        });

        shopStaffResultScrollPane.setViewportView(shopStaffResult);

        // Group row for slots 90–94.
        groupStaffResult.setModel(getTableModel(true, 9));
        groupStaffResult.setAutoResizeMode(0);
        groupStaffResult.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupStaffResult, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 5 writes slot 94.
        groupStaffResult.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupStaffResultPropertyChange(evt);
            }
        });

        groupStaffResultScrollPane.setViewportView(groupStaffResult);

        // Release-all for tab 9 clears slots 90–94 of the group.
        releaseAllButton9.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton9.setBorderPainted(false);
        releaseAllButton9.setContentAreaFilled(false);
        releaseAllButton9.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton9ActionPerformed(evt);
            }
        });

        selectAllButton9.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton9.setBorderPainted(false);
        selectAllButton9.setContentAreaFilled(false);
        selectAllButton9.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton9ActionPerformed(evt);
            }
        });

        // Reflect for tab 9 copies slots 90–99 to every shop.
        reflectButton9.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton9.setBorderPainted(false);
        reflectButton9.setContentAreaFilled(false);
        reflectButton9.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton9ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout staffResultPanelLayout = new GroupLayout(staffResultPanel);
        staffResultPanel.setLayout(staffResultPanelLayout);
        staffResultPanelLayout.setHorizontalGroup(
            staffResultPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, staffResultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(staffResultPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(staffResultPanelLayout.createSequentialGroup()
                        .add(selectAllButton9, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton9, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton9, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        staffResultPanelLayout.setVerticalGroup(
            staffResultPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(staffResultPanelLayout.createSequentialGroup()
                .add(staffResultPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupStaffResultScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 3 of analysis, so index 9.
        analysis.addTab(" スタッフ成績 ", staffResultPanel);

        // Tab index 10: slots 100–109.
        rankingPanel.setOpaque(false);
        // Slots 100–105 have names, so six checkbox columns.
        shopRanking.setModel(getTableModel(false, 10));
        shopRanking.setAutoResizeMode(0);
        shopRanking.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopRanking, SystemInfo.getTableHeaderRenderer());
        shopRanking.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopRankingPropertyChange(evt);
            }
        });

        shopRankingScrollPane.setViewportView(shopRanking);

        // Group row for slots 100–105.
        groupRanking.setModel(getTableModel(true, 10));
        groupRanking.setAutoResizeMode(0);
        groupRanking.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupRanking, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 100–105.
        groupRanking.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupRankingPropertyChange(evt);
            }
        });

        groupRankingScrollPane.setViewportView(groupRanking);

        // Release-all for tab 10 clears slots 100–105 of the group.
        releaseAllButton10.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton10.setBorderPainted(false);
        releaseAllButton10.setContentAreaFilled(false);
        releaseAllButton10.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton10ActionPerformed(evt);
            }
        });

        selectAllButton10.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton10.setBorderPainted(false);
        selectAllButton10.setContentAreaFilled(false);
        selectAllButton10.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton10ActionPerformed(evt);
            }
        });

        // Reflect for tab 10 copies slots 100–109 to every shop.
        reflectButton10.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton10.setBorderPainted(false);
        reflectButton10.setContentAreaFilled(false);
        reflectButton10.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton10ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout rankingPanelLayout = new GroupLayout(rankingPanel);
        rankingPanel.setLayout(rankingPanelLayout);
        rankingPanelLayout.setHorizontalGroup(
            rankingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, rankingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(rankingPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopRankingScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupRankingScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(rankingPanelLayout.createSequentialGroup()
                        .add(selectAllButton10, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton10, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton10, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        rankingPanelLayout.setVerticalGroup(
            rankingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(rankingPanelLayout.createSequentialGroup()
                .add(rankingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton10, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton10, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupRankingScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton10, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopRankingScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 4 of analysis, so index 10. Indices 11–19 are never produced, and getGroupTable
        // and getShopTable have no tables for them.
        analysis.addTab(" ランキング ", rankingPanel);

        // analysis sits at mainTab position 1.
        mainTab.addTab(" メニュー表示 On/Off ", analysis);
        // Preferred size of the password pane, matching analysis.
        password.setPreferredSize(new Dimension(700, 441));
        // Tab index 20: slots 200–209.
        pwRegisterCashIOPanel.setOpaque(false);
        // Slots 200–202 have names, so three checkbox columns.
        shopPwRegisterCashIO.setModel(getTableModel(false, 20));
        shopPwRegisterCashIO.setAutoResizeMode(0);
        shopPwRegisterCashIO.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwRegisterCashIO, SystemInfo.getTableHeaderRenderer());
        shopPwRegisterCashIO.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwRegisterCashIOPropertyChange(evt);
            }
        });

        shopPwRegisterCashIOScrollPane.setViewportView(shopPwRegisterCashIO);

        // Group row for slots 200–202.
        groupPwRegisterCashIO.setModel(getTableModel(true, 20));
        groupPwRegisterCashIO.setAutoResizeMode(0);
        groupPwRegisterCashIO.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwRegisterCashIO, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 1 writes slot 200.
        groupPwRegisterCashIO.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwRegisterCashIOPropertyChange(evt);
            }
        });

        groupPwRegisterCashIOScrollPane.setViewportView(groupPwRegisterCashIO);

        // Release-all for tab 20 clears slots 200–202 of the group.
        releaseAllButton20.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton20.setBorderPainted(false);
        releaseAllButton20.setContentAreaFilled(false);
        releaseAllButton20.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton20ActionPerformed(evt);
            }
        });

        selectAllButton20.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton20.setBorderPainted(false);
        selectAllButton20.setContentAreaFilled(false);
        selectAllButton20.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton20ActionPerformed(evt);
            }
        });

        // Reflect for tab 20 copies slots 200–209 to every shop.
        reflectButton20.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton20.setBorderPainted(false);
        reflectButton20.setContentAreaFilled(false);
        reflectButton20.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton20ActionPerformed(evt);
            }
        });

        // Same layout pattern, with a 341-px shop table.
        GroupLayout pwRegisterCashIOPanelLayout = new GroupLayout(pwRegisterCashIOPanel);
        pwRegisterCashIOPanel.setLayout(pwRegisterCashIOPanelLayout);
        pwRegisterCashIOPanelLayout.setHorizontalGroup(
            pwRegisterCashIOPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwRegisterCashIOPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwRegisterCashIOPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwRegisterCashIOScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwRegisterCashIOScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwRegisterCashIOPanelLayout.createSequentialGroup()
                        .add(selectAllButton20, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton20, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton20, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwRegisterCashIOPanelLayout.setVerticalGroup(
            pwRegisterCashIOPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwRegisterCashIOPanelLayout.createSequentialGroup()
                .add(pwRegisterCashIOPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton20, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton20, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwRegisterCashIOScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton20, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwRegisterCashIOScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Position 0 of password. Index is 0 plus 20.
        password.addTab(" 月間レジ出納帳 ", pwRegisterCashIOPanel);

        // Tab index 21: slots 210–219.
        pwBusinessPanel.setOpaque(false);
        // Slots 210–212 have names, so three checkbox columns.
        shopPwBusiness.setModel(getTableModel(false, 21));
        shopPwBusiness.setAutoResizeMode(0);
        shopPwBusiness.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwBusiness, SystemInfo.getTableHeaderRenderer());
        shopPwBusiness.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwBusinessPropertyChange(evt);
            }
        });

        shopPwBusinessScrollPane.setViewportView(shopPwBusiness);

        // Group row for slots 210–212.
        groupPwBusiness.setModel(getTableModel(true, 21));
        groupPwBusiness.setAutoResizeMode(0);
        groupPwBusiness.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwBusiness, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 210–212.
        groupPwBusiness.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwBusinessPropertyChange(evt);
            }
        });

        groupPwBusinessScrollPane.setViewportView(groupPwBusiness);

        // Release-all for tab 21 clears slots 210–212 of the group.
        releaseAllButton21.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton21.setBorderPainted(false);
        releaseAllButton21.setContentAreaFilled(false);
        releaseAllButton21.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton21.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton21ActionPerformed(evt);
            }
        });

        selectAllButton21.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton21.setBorderPainted(false);
        selectAllButton21.setContentAreaFilled(false);
        selectAllButton21.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton21.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton21ActionPerformed(evt);
            }
        });

        // Reflect for tab 21 copies slots 210–219 to every shop.
        reflectButton21.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton21.setBorderPainted(false);
        reflectButton21.setContentAreaFilled(false);
        reflectButton21.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton21.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton21ActionPerformed(evt);
            }
        });

        // Same layout pattern, with a 341-px shop table.
        GroupLayout pwBusinessPanelLayout = new GroupLayout(pwBusinessPanel);
        pwBusinessPanel.setLayout(pwBusinessPanelLayout);
        pwBusinessPanelLayout.setHorizontalGroup(
            pwBusinessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwBusinessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwBusinessPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwBusinessScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwBusinessScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwBusinessPanelLayout.createSequentialGroup()
                        .add(selectAllButton21, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton21, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton21, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwBusinessPanelLayout.setVerticalGroup(
            pwBusinessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwBusinessPanelLayout.createSequentialGroup()
                .add(pwBusinessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton21, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton21, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwBusinessScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton21, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwBusinessScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Position 1 of password, so index 21.
        password.addTab(" 業務報告 ", pwBusinessPanel);

        // Tab index 22: slots 220–229.
        pwCustomerEffectPanel.setOpaque(false);
        // Slots 220–222 have names, so three checkbox columns.
        shopPwCustomerEffect.setModel(getTableModel(false, 22));
        shopPwCustomerEffect.setAutoResizeMode(0);
        shopPwCustomerEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwCustomerEffect, SystemInfo.getTableHeaderRenderer());
        shopPwCustomerEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwCustomerEffectPropertyChange(evt);
            }
        });

        shopPwCustomerEffectScrollPane.setViewportView(shopPwCustomerEffect);

        // Group row for slots 220–222.
        groupPwCustomerEffect.setModel(getTableModel(true, 22));
        groupPwCustomerEffect.setAutoResizeMode(0);
        groupPwCustomerEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwCustomerEffect, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 220–222.
        groupPwCustomerEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwCustomerEffectPropertyChange(evt);
            }
        });

        groupPwCustomerEffectScrollPane.setViewportView(groupPwCustomerEffect);

        // Release-all for tab 22 clears slots 220–222 of the group.
        releaseAllButton22.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton22.setBorderPainted(false);
        releaseAllButton22.setContentAreaFilled(false);
        releaseAllButton22.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton22.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton22ActionPerformed(evt);
            }
        });

        selectAllButton22.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton22.setBorderPainted(false);
        selectAllButton22.setContentAreaFilled(false);
        selectAllButton22.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton22.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton22ActionPerformed(evt);
            }
        });

        // Reflect for tab 22 copies slots 220–229 to every shop.
        reflectButton22.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton22.setBorderPainted(false);
        reflectButton22.setContentAreaFilled(false);
        reflectButton22.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton22.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton22ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout pwCustomerEffectPanelLayout = new GroupLayout(pwCustomerEffectPanel);
        pwCustomerEffectPanel.setLayout(pwCustomerEffectPanelLayout);
        pwCustomerEffectPanelLayout.setHorizontalGroup(
            pwCustomerEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwCustomerEffectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwCustomerEffectPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwCustomerEffectPanelLayout.createSequentialGroup()
                        .add(selectAllButton22, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton22, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton22, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwCustomerEffectPanelLayout.setVerticalGroup(
            pwCustomerEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwCustomerEffectPanelLayout.createSequentialGroup()
                .add(pwCustomerEffectPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton22, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton22, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwCustomerEffectScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton22, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwCustomerEffectScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 2 of password, so index 22.
        password.addTab(" 顧客分析 ", pwCustomerEffectPanel);

        // Tab index 23: slots 230–239.
        pwSalesEffectPanel.setOpaque(false);
        // Slots 230–232 have names, so three checkbox columns.
        shopPwSalesEffect.setModel(getTableModel(false, 23));
        shopPwSalesEffect.setAutoResizeMode(0);
        shopPwSalesEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwSalesEffect, SystemInfo.getTableHeaderRenderer());
        shopPwSalesEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwSalesEffectPropertyChange(evt);
            }
        });

        shopPwSalesEffectScrollPane.setViewportView(shopPwSalesEffect);

        // Group row for slots 230–232.
        groupPwSalesEffect.setModel(getTableModel(true, 23));
        groupPwSalesEffect.setAutoResizeMode(0);
        groupPwSalesEffect.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwSalesEffect, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 230–232.
        groupPwSalesEffect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwSalesEffectPropertyChange(evt);
            }
        });

        groupPwSalesEffectScrollPane.setViewportView(groupPwSalesEffect);

        // Release-all for tab 23 clears slots 230–232 of the group.
        releaseAllButton23.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton23.setBorderPainted(false);
        releaseAllButton23.setContentAreaFilled(false);
        releaseAllButton23.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton23.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton23ActionPerformed(evt);
            }
        });

        selectAllButton23.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton23.setBorderPainted(false);
        selectAllButton23.setContentAreaFilled(false);
        selectAllButton23.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton23.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton23ActionPerformed(evt);
            }
        });

        // Reflect for tab 23 copies slots 230–239 to every shop.
        reflectButton23.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton23.setBorderPainted(false);
        reflectButton23.setContentAreaFilled(false);
        reflectButton23.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton23.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton23ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout pwSalesEffectPanelLayout = new GroupLayout(pwSalesEffectPanel);
        pwSalesEffectPanel.setLayout(pwSalesEffectPanelLayout);
        pwSalesEffectPanelLayout.setHorizontalGroup(
            pwSalesEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwSalesEffectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwSalesEffectPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwSalesEffectPanelLayout.createSequentialGroup()
                        .add(selectAllButton23, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton23, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton23, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwSalesEffectPanelLayout.setVerticalGroup(
            pwSalesEffectPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwSalesEffectPanelLayout.createSequentialGroup()
                .add(pwSalesEffectPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton23, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton23, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwSalesEffectScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton23, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwSalesEffectScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 3 of password, so index 23.
        password.addTab(" 売上分析 ", pwSalesEffectPanel);

        // Tab index 24: slots 240–249.
        pwStaffResultPanel.setOpaque(false);
        // Slots 240–246 have names, so seven checkbox columns.
        shopPwStaffResult.setModel(getTableModel(false, 24));
        shopPwStaffResult.setAutoResizeMode(0);
        shopPwStaffResult.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwStaffResult, SystemInfo.getTableHeaderRenderer());
        shopPwStaffResult.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwStaffResultPropertyChange(evt);
            }
        });

        shopPwStaffResultScrollPane.setViewportView(shopPwStaffResult);

        // Group row for slots 240–246.
        groupPwStaffResult.setModel(getTableModel(true, 24));
        groupPwStaffResult.setAutoResizeMode(0);
        groupPwStaffResult.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwStaffResult, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 7 writes slot 246.
        groupPwStaffResult.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwStaffResultPropertyChange(evt);
            }
        });

        groupPwStaffResultScrollPane.setViewportView(groupPwStaffResult);

        // Release-all for tab 24 clears slots 240–246 of the group.
        releaseAllButton24.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton24.setBorderPainted(false);
        releaseAllButton24.setContentAreaFilled(false);
        releaseAllButton24.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton24ActionPerformed(evt);
            }
        });

        selectAllButton24.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton24.setBorderPainted(false);
        selectAllButton24.setContentAreaFilled(false);
        selectAllButton24.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton24ActionPerformed(evt);
            }
        });

        // Reflect for tab 24 copies slots 240–249 to every shop.
        reflectButton24.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton24.setBorderPainted(false);
        reflectButton24.setContentAreaFilled(false);
        reflectButton24.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton24ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout pwStaffResultPanelLayout = new GroupLayout(pwStaffResultPanel);
        pwStaffResultPanel.setLayout(pwStaffResultPanelLayout);
        pwStaffResultPanelLayout.setHorizontalGroup(
            pwStaffResultPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwStaffResultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwStaffResultPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwStaffResultPanelLayout.createSequentialGroup()
                        .add(selectAllButton24, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton24, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton24, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwStaffResultPanelLayout.setVerticalGroup(
            pwStaffResultPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwStaffResultPanelLayout.createSequentialGroup()
                .add(pwStaffResultPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton24, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton24, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwStaffResultScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton24, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwStaffResultScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 4 of password, so index 24.
        password.addTab(" スタッフ成績 ", pwStaffResultPanel);

        // Tab index 25: slots 250–259.
        pwStaffResultPanel2.setOpaque(false);
        // Slots 250–254 have names, so five checkbox columns.
        shopPwStaffResult2.setModel(getTableModel(false, 25));
        shopPwStaffResult2.setAutoResizeMode(0);
        shopPwStaffResult2.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwStaffResult2, SystemInfo.getTableHeaderRenderer());
        shopPwStaffResult2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwStaffResult2PropertyChange(evt);
            }
        });

        shopPwStaffResultScrollPane2.setViewportView(shopPwStaffResult2);

        // Group row for slots 250–254.
        groupPwStaffResult2.setModel(getTableModel(true, 25));
        groupPwStaffResult2.setAutoResizeMode(0);
        groupPwStaffResult2.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwStaffResult2, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 250–254.
        groupPwStaffResult2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwStaffResult2PropertyChange(evt);
            }
        });

        groupPwStaffResultScrollPane2.setViewportView(groupPwStaffResult2);

        // Release-all for tab 25 clears slots 250–254 of the group.
        releaseAllButton25.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton25.setBorderPainted(false);
        releaseAllButton25.setContentAreaFilled(false);
        releaseAllButton25.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton25.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton25ActionPerformed(evt);
            }
        });

        selectAllButton25.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton25.setBorderPainted(false);
        selectAllButton25.setContentAreaFilled(false);
        selectAllButton25.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton25.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton25ActionPerformed(evt);
            }
        });

        // Reflect for tab 25 copies slots 250–259 to every shop.
        reflectButton25.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton25.setBorderPainted(false);
        reflectButton25.setContentAreaFilled(false);
        reflectButton25.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton25.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton25ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout pwStaffResultPanel2Layout = new GroupLayout(pwStaffResultPanel2);
        pwStaffResultPanel2.setLayout(pwStaffResultPanel2Layout);
        pwStaffResultPanel2Layout.setHorizontalGroup(
            pwStaffResultPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwStaffResultPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(pwStaffResultPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwStaffResultScrollPane2, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwStaffResultScrollPane2, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwStaffResultPanel2Layout.createSequentialGroup()
                        .add(selectAllButton25, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton25, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton25, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwStaffResultPanel2Layout.setVerticalGroup(
            pwStaffResultPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pwStaffResultPanel2Layout.createSequentialGroup()
                .add(pwStaffResultPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton25, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton25, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwStaffResultScrollPane2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton25, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwStaffResultScrollPane2, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 5 of password, so index 25.
        password.addTab(" スタッフ成績（顧客） ", pwStaffResultPanel2);

        // Tab index 26: slots 260–269.
        pwReappearancePanel.setOpaque(false);
        // Only slot 260 has a name, so the table has the name column and one checkbox.
        shopPwReappearance.setModel(getTableModel(false, 26));
        shopPwReappearance.setAutoResizeMode(0);
        shopPwReappearance.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwReappearance, SystemInfo.getTableHeaderRenderer());
        shopPwReappearance.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwReappearancePropertyChange(evt);
            }
        });

        shopPwReappearanceScrollPane.setViewportView(shopPwReappearance);

        // Group row with the single slot 260.
        groupPwReappearance.setModel(getTableModel(true, 26));
        groupPwReappearance.setAutoResizeMode(0);
        groupPwReappearance.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwReappearance, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 1 writes slot 260.
        groupPwReappearance.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwReappearancePropertyChange(evt);
            }
        });

        groupPwReappearanceScrollPane.setViewportView(groupPwReappearance);

        // Release-all for tab 26 clears slot 260 of the group.
        releaseAllButton26.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton26.setBorderPainted(false);
        releaseAllButton26.setContentAreaFilled(false);
        releaseAllButton26.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton26.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton26ActionPerformed(evt);
            }
        });

        selectAllButton26.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton26.setBorderPainted(false);
        selectAllButton26.setContentAreaFilled(false);
        selectAllButton26.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton26.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton26ActionPerformed(evt);
            }
        });

        // Reflect for tab 26 copies slots 260–269 to every shop.
        reflectButton26.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton26.setBorderPainted(false);
        reflectButton26.setContentAreaFilled(false);
        reflectButton26.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton26.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton26ActionPerformed(evt);
            }
        });

        // Same layout pattern, with a 341-px shop table.
        GroupLayout pwReappearancePanelLayout = new GroupLayout(pwReappearancePanel);
        pwReappearancePanel.setLayout(pwReappearancePanelLayout);
        pwReappearancePanelLayout.setHorizontalGroup(
            pwReappearancePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwReappearancePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwReappearancePanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwReappearanceScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwReappearanceScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwReappearancePanelLayout.createSequentialGroup()
                        .add(selectAllButton26, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton26, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton26, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwReappearancePanelLayout.setVerticalGroup(
            pwReappearancePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwReappearancePanelLayout.createSequentialGroup()
                .add(pwReappearancePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton26, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton26, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwReappearanceScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton26, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwReappearanceScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Position 6 of password, so index 26.
        password.addTab(" 再来分析 ", pwReappearancePanel);

        // Tab index 27: slots 270–279.
        pwRankingPanel.setOpaque(false);
        // Slots 270–276 have names, so seven checkbox columns.
        shopPwRanking.setModel(getTableModel(false, 27));
        shopPwRanking.setAutoResizeMode(0);
        shopPwRanking.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwRanking, SystemInfo.getTableHeaderRenderer());
        shopPwRanking.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwRankingPropertyChange(evt);
            }
        });

        shopPwRankingScrollPane.setViewportView(shopPwRanking);

        // Group row for slots 270–276.
        groupPwRanking.setModel(getTableModel(true, 27));
        groupPwRanking.setAutoResizeMode(0);
        groupPwRanking.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwRanking, SystemInfo.getTableHeaderRenderer());
        // Group edits here write slots 270–276.
        groupPwRanking.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwRankingPropertyChange(evt);
            }
        });

        groupPwRankingScrollPane.setViewportView(groupPwRanking);

        // Release-all for tab 27 clears slots 270–276 of the group.
        releaseAllButton27.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton27.setBorderPainted(false);
        releaseAllButton27.setContentAreaFilled(false);
        releaseAllButton27.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton27.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton27ActionPerformed(evt);
            }
        });

        selectAllButton27.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton27.setBorderPainted(false);
        selectAllButton27.setContentAreaFilled(false);
        selectAllButton27.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton27.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton27ActionPerformed(evt);
            }
        });

        // Reflect for tab 27 copies slots 270–279 to every shop.
        reflectButton27.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton27.setBorderPainted(false);
        reflectButton27.setContentAreaFilled(false);
        reflectButton27.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton27.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton27ActionPerformed(evt);
            }
        });

        // Same layout pattern.
        GroupLayout pwRankingPanelLayout = new GroupLayout(pwRankingPanel);
        pwRankingPanel.setLayout(pwRankingPanelLayout);
        pwRankingPanelLayout.setHorizontalGroup(
            pwRankingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwRankingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwRankingPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwRankingScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwRankingScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwRankingPanelLayout.createSequentialGroup()
                        .add(selectAllButton27, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton27, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton27, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwRankingPanelLayout.setVerticalGroup(
            pwRankingPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwRankingPanelLayout.createSequentialGroup()
                .add(pwRankingPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton27, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton27, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwRankingScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton27, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwRankingScrollPane, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Position 7 of password, so index 27.
        password.addTab(" ランキング ", pwRankingPanel);

        // Tab index 28: slots 280–289.
        pwResponsePanel.setOpaque(false);
        // Only slot 280 has a name, so one checkbox column.
        shopPwResponse.setModel(getTableModel(false, 28));
        shopPwResponse.setAutoResizeMode(0);
        shopPwResponse.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(shopPwResponse, SystemInfo.getTableHeaderRenderer());
        shopPwResponse.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shopPwResponsePropertyChange(evt);
            }
        });

        shopPwResponseScrollPane.setViewportView(shopPwResponse);

        // Group row with the single slot 280.
        groupPwResponse.setModel(getTableModel(true, 28));
        groupPwResponse.setAutoResizeMode(0);
        groupPwResponse.setRowSelectionAllowed(false);
        SwingUtil.setJTableHeaderRenderer(groupPwResponse, SystemInfo.getTableHeaderRenderer());
        // A group edit in column 1 writes slot 280.
        groupPwResponse.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                groupPwResponsePropertyChange(evt);
            }
        });

        groupPwResponseScrollPane.setViewportView(groupPwResponse);

        // Release-all for tab 28 clears slot 280 of the group.
        releaseAllButton28.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton28.setBorderPainted(false);
        releaseAllButton28.setContentAreaFilled(false);
        releaseAllButton28.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton28.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                releaseAllButton28ActionPerformed(evt);
            }
        });

        selectAllButton28.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton28.setBorderPainted(false);
        selectAllButton28.setContentAreaFilled(false);
        selectAllButton28.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton28.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButton28ActionPerformed(evt);
            }
        });

        // Reflect for tab 28 copies slots 280–289 to every shop.
        reflectButton28.setIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_off.jpg"));
        reflectButton28.setBorderPainted(false);
        reflectButton28.setContentAreaFilled(false);
        reflectButton28.setPressedIcon(SystemInfo.getImageIcon("/button/select/reflect_to_shop_on.jpg"));
        reflectButton28.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reflectButton28ActionPerformed(evt);
            }
        });

        // Same layout pattern, with a 341-px shop table.
        GroupLayout pwResponsePanelLayout = new GroupLayout(pwResponsePanel);
        pwResponsePanel.setLayout(pwResponsePanelLayout);
        pwResponsePanelLayout.setHorizontalGroup(
            pwResponsePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pwResponsePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(pwResponsePanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, shopPwResponseScrollPane, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, groupPwResponseScrollPane, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                    .add(pwResponsePanelLayout.createSequentialGroup()
                        .add(selectAllButton28, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseAllButton28, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(reflectButton28, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pwResponsePanelLayout.setVerticalGroup(
            pwResponsePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pwResponsePanelLayout.createSequentialGroup()
                .add(pwResponsePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(releaseAllButton28, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(selectAllButton28, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(groupPwResponseScrollPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(reflectButton28, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(shopPwResponseScrollPane, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Position 8 of password, so index 28, the highest index in use.
        password.addTab(" 反響分析 ", pwResponsePanel);

        // password sits at mainTab position 2. getSelectedTabIndex treats any position other than
        // 0 and 1 as this pane.
        mainTab.addTab(" 分析パスワード設定 ", password);

        // Top-level layout of the panel itself.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The tree (425 px wide) and the register button share the top row with a stretchable gap
        // between them. The tab pane below spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(mainTab, GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(groupScrollPane, GroupLayout.PREFERRED_SIZE, 425, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 220, Short.MAX_VALUE)
                        .add(registButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The top row is 161 px tall for the tree, with the button aligned to its bottom. An 18-px
        // gap separates it from the tab pane, which stretches to fill the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(registButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(groupScrollPane, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(mainTab, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reflect button of tab 3. reflectDefault acts on the selected tab, which is tab 3 because the
     * button is only reachable while that tab is showing.
     */
    private void reflectButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton3ActionPerformed
	    reflectDefault();
    }//GEN-LAST:event_reflectButton3ActionPerformed

    /**
     * Select-all of tab 3: sets group slots 30–39 to true and updates the group row.
     */
    private void selectAllButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton3ActionPerformed
	    changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton3ActionPerformed

    /**
     * Release-all of tab 3: sets group slots 30–39 to false.
     */
    private void releaseAllButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton3ActionPerformed
	    changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton3ActionPerformed

    /**
     * Group table of tab 3. The edited cell's Boolean is copied into groupAuthority.
     */
    private void groupCustomerPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupCustomerPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupCustomerPropertyChange

    /**
     * Shop table of tab 3. The edited cell's Boolean is copied into the shop authority at the same
     * row.
     */
    private void shopCustomerPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopCustomerPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopCustomerPropertyChange

    /**
     * Reflect button of tab 2. Besides slots 20–29 it also copies slot 290.
     */
    private void reflectButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton2ActionPerformed
	    reflectDefault();
    }//GEN-LAST:event_reflectButton2ActionPerformed

    /**
     * Select-all of tab 2: sets slots 20–24 to true, plus 25–29 and 290 when those columns exist.
     */
    private void selectAllButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton2ActionPerformed
	    changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton2ActionPerformed

    /**
     * Release-all of tab 2: clears the same visible slots.
     */
    private void releaseAllButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton2ActionPerformed
	    changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton2ActionPerformed

    /**
     * Group table of tab 2. Column 11, when present, writes slot 290.
     */
    private void groupTechnicPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupTechnicPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupTechnicPropertyChange

    /**
     * Shop table of tab 2. Column 11, when present, writes slot 290 on that shop.
     */
    private void shopTechnicPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopTechnicPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopTechnicPropertyChange

    /**
     * Shop table of tab 0. A cell edit writes slot column − 1 of the shop in that row.
     */
    private void shopCompanyPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopCompanyPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopCompanyPropertyChange

    /**
     * Group table of tab 0. A cell edit writes slot column − 1 of groupAuthority.
     */
    private void groupCompanyPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupCompanyPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupCompanyPropertyChange

    /**
     * Release-all of tab 0: clears group slots 0–9.
     */
    private void releaseAllButton0ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton0ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton0ActionPerformed

    /**
     * Select-all of tab 0: sets group slots 0–9 to true.
     */
    private void selectAllButton0ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton0ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton0ActionPerformed

    /**
     * Reflect button of tab 0: copies group slots 0–9 to every shop.
     */
    private void reflectButton0ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton0ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton0ActionPerformed

    /**
     * Shop table of tab 1. A cell edit writes slot 10 + column − 1.
     */
    private void shopItemPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopItemPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopItemPropertyChange

    /**
     * Group table of tab 1. A cell edit writes slot 10 + column − 1 of the group.
     */
    private void groupItemPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupItemPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupItemPropertyChange

    /**
     * Release-all of tab 1: clears group slots 10–15.
     */
    private void releaseAllButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton1ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton1ActionPerformed

    /**
     * Select-all of tab 1: sets group slots 10–15 to true.
     */
    private void selectAllButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton1ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton1ActionPerformed

    /**
     * Reflect button of tab 1: copies slots 10–19 to every shop.
     */
    private void reflectButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton1ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton1ActionPerformed

    /**
     * Shop table of tab 4. A cell edit writes slot 40 + column − 1.
     */
    private void shopAccountPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopAccountPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopAccountPropertyChange

    /**
     * Group table of tab 4. A cell edit writes slot 40 + column − 1 of the group.
     */
    private void groupAccountPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupAccountPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupAccountPropertyChange

    /**
     * Release-all of tab 4: clears group slots 40–42.
     */
    private void releaseAllButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton4ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton4ActionPerformed

    /**
     * Select-all of tab 4: sets group slots 40–42 to true.
     */
    private void selectAllButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton4ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton4ActionPerformed

    /**
     * Reflect button of tab 4: copies slots 40–49 to every shop.
     */
    private void reflectButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton4ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton4ActionPerformed

    /**
     * Shop table of tab 5. A cell edit writes slot 50 + column − 1.
     */
    private void shopMailPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopMailPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopMailPropertyChange

    /**
     * Group table of tab 5. A cell edit writes slot 50 + column − 1 of the group.
     */
    private void groupMailPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupMailPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupMailPropertyChange

    /**
     * Release-all of tab 5: clears group slots 50–56.
     */
    private void releaseAllButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton5ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton5ActionPerformed

    /**
     * Select-all of tab 5: sets group slots 50–56 to true.
     */
    private void selectAllButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton5ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton5ActionPerformed

    /**
     * Reflect button of tab 5: copies slots 50–59 to every shop.
     */
    private void reflectButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton5ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton5ActionPerformed

    /**
     * Any change of tree selection may reload; changeCurrentData decides whether a load is needed.
     */
    private void groupTreeValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_groupTreeValueChanged
        changeCurrentData();
    }//GEN-LAST:event_groupTreeValueChanged

    /**
     * Shows the outcome of regist(). On failure, the in-memory edits in both fields are kept, so
     * pressing the button again retries the same data.
     */
    private void registButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_registButtonActionPerformed
        if ( regist() )
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(7011),
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
        else
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "権限"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
    }//GEN-LAST:event_registButtonActionPerformed

    /**
     * Shop table of tab 6. A cell edit writes slot 60 + column − 1.
     */
    private void shopLargeCategoryPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopLargeCategoryPropertyChange
	    changeShopAuthority();
    }//GEN-LAST:event_shopLargeCategoryPropertyChange

    /**
     * Group table of tab 6. A cell edit writes slot 60 + column − 1 of the group.
     */
    private void groupLargeCategoryPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupLargeCategoryPropertyChange
	    changeGroupAuthority();
    }//GEN-LAST:event_groupLargeCategoryPropertyChange

    /**
     * Release-all of tab 6: clears group slots 60–67.
     */
    private void releaseAllButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton6ActionPerformed
	    changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton6ActionPerformed

    /**
     * Select-all of tab 6: sets group slots 60–67 to true.
     */
    private void selectAllButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton6ActionPerformed
	    changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton6ActionPerformed

    /**
     * Reflect button of tab 6: copies slots 60–69 to every shop.
     */
    private void reflectButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton6ActionPerformed
	    reflectDefault();
    }//GEN-LAST:event_reflectButton6ActionPerformed

    /**
     * Shop table of tab 10. A cell edit writes slot 100 + column − 1.
     */
    private void shopRankingPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopRankingPropertyChange
    	changeShopAuthority();
    }//GEN-LAST:event_shopRankingPropertyChange

    /**
     * Group table of tab 10. A cell edit writes slot 100 + column − 1 of the group.
     */
    private void groupRankingPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupRankingPropertyChange
    	changeGroupAuthority();
    }//GEN-LAST:event_groupRankingPropertyChange

    /**
     * Release-all of tab 10: clears group slots 100–105.
     */
    private void releaseAllButton10ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton10ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton10ActionPerformed

    /**
     * Select-all of tab 10: sets group slots 100–105 to true.
     */
    private void selectAllButton10ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton10ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton10ActionPerformed

    /**
     * Reflect button of tab 10: copies slots 100–109 to every shop.
     */
    private void reflectButton10ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton10ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton10ActionPerformed

    /**
     * Shop table of tab 7. A cell edit writes slot 70 + column − 1.
     */
    private void shopCustomerEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopCustomerEffectPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopCustomerEffectPropertyChange

    /**
     * Group table of tab 7. A cell edit writes slot 70 + column − 1 of the group.
     */
    private void groupCustomerEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupCustomerEffectPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupCustomerEffectPropertyChange

    /**
     * Release-all of tab 7: clears group slots 70–72.
     */
    private void releaseAllButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton7ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton7ActionPerformed

    /**
     * Select-all of tab 7: sets group slots 70–72 to true.
     */
    private void selectAllButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton7ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton7ActionPerformed

    /**
     * Reflect button of tab 7: copies slots 70–79 to every shop.
     */
    private void reflectButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton7ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton7ActionPerformed

    /**
     * Shop table of tab 8. A cell edit writes slot 80 + column − 1.
     */
    private void shopSalesEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopSalesEffectPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopSalesEffectPropertyChange

    /**
     * Group table of tab 8. A cell edit writes slot 80 + column − 1 of the group.
     */
    private void groupSalesEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupSalesEffectPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupSalesEffectPropertyChange

    /**
     * Release-all of tab 8: clears group slots 80–81.
     */
    private void releaseAllButton8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton8ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton8ActionPerformed

    /**
     * Select-all of tab 8: sets group slots 80–81 to true.
     */
    private void selectAllButton8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton8ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton8ActionPerformed

    /**
     * Reflect button of tab 8: copies slots 80–89 to every shop.
     */
    private void reflectButton8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton8ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton8ActionPerformed

    /**
     * Shop table of tab 9. A cell edit writes slot 90 + column − 1.
     */
    private void shopStaffResultPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopStaffResultPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopStaffResultPropertyChange

    /**
     * Group table of tab 9. A cell edit writes slot 90 + column − 1 of the group.
     */
    private void groupStaffResultPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupStaffResultPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupStaffResultPropertyChange

    /**
     * Release-all of tab 9: clears group slots 90–94.
     */
    private void releaseAllButton9ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton9ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton9ActionPerformed

    /**
     * Select-all of tab 9: sets group slots 90–94 to true.
     */
    private void selectAllButton9ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton9ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton9ActionPerformed

    /**
     * Reflect button of tab 9: copies slots 90–99 to every shop.
     */
    private void reflectButton9ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton9ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton9ActionPerformed

    /**
     * Shop table of tab 20. A cell edit writes slot 200 + column − 1.
     */
    private void shopPwRegisterCashIOPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwRegisterCashIOPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwRegisterCashIOPropertyChange

    /**
     * Group table of tab 20. A cell edit writes slot 200 + column − 1 of the group.
     */
    private void groupPwRegisterCashIOPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwRegisterCashIOPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwRegisterCashIOPropertyChange

    /**
     * Release-all of tab 20: clears group slots 200–202.
     */
    private void releaseAllButton20ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton20ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton20ActionPerformed

    /**
     * Select-all of tab 20: sets group slots 200–202 to true.
     */
    private void selectAllButton20ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton20ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton20ActionPerformed

    /**
     * Reflect button of tab 20: copies slots 200–209 to every shop.
     */
    private void reflectButton20ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton20ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton20ActionPerformed

    /**
     * Shop table of tab 22. A cell edit writes slot 220 + column − 1.
     */
    private void shopPwCustomerEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwCustomerEffectPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwCustomerEffectPropertyChange

    /**
     * Group table of tab 22. A cell edit writes slot 220 + column − 1 of the group.
     */
    private void groupPwCustomerEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwCustomerEffectPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwCustomerEffectPropertyChange

    /**
     * Release-all of tab 22: clears group slots 220–222.
     */
    private void releaseAllButton22ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton22ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton22ActionPerformed

    /**
     * Select-all of tab 22: sets group slots 220–222 to true.
     */
    private void selectAllButton22ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton22ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton22ActionPerformed

    /**
     * Reflect button of tab 22: copies slots 220–229 to every shop.
     */
    private void reflectButton22ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton22ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton22ActionPerformed

    /**
     * Shop table of tab 23. A cell edit writes slot 230 + column − 1.
     */
    private void shopPwSalesEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwSalesEffectPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwSalesEffectPropertyChange

    /**
     * Group table of tab 23. A cell edit writes slot 230 + column − 1 of the group.
     */
    private void groupPwSalesEffectPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwSalesEffectPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwSalesEffectPropertyChange

    /**
     * Release-all of tab 23: clears group slots 230–232.
     */
    private void releaseAllButton23ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton23ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton23ActionPerformed

    /**
     * Select-all of tab 23: sets group slots 230–232 to true.
     */
    private void selectAllButton23ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton23ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton23ActionPerformed

    /**
     * Reflect button of tab 23: copies slots 230–239 to every shop.
     */
    private void reflectButton23ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton23ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton23ActionPerformed

    /**
     * Shop table of tab 24. A cell edit writes slot 240 + column − 1.
     */
    private void shopPwStaffResultPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwStaffResultPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwStaffResultPropertyChange

    /**
     * Group table of tab 24. A cell edit writes slot 240 + column − 1 of the group.
     */
    private void groupPwStaffResultPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwStaffResultPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwStaffResultPropertyChange

    /**
     * Release-all of tab 24: clears group slots 240–246.
     */
    private void releaseAllButton24ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton24ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton24ActionPerformed

    /**
     * Select-all of tab 24: sets group slots 240–246 to true.
     */
    private void selectAllButton24ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton24ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton24ActionPerformed

    /**
     * Reflect button of tab 24: copies slots 240–249 to every shop.
     */
    private void reflectButton24ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton24ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton24ActionPerformed

    /**
     * Shop table of tab 27. A cell edit writes slot 270 + column − 1.
     */
    private void shopPwRankingPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwRankingPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwRankingPropertyChange

    /**
     * Group table of tab 27. A cell edit writes slot 270 + column − 1 of the group.
     */
    private void groupPwRankingPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwRankingPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwRankingPropertyChange

    /**
     * Release-all of tab 27: clears group slots 270–276.
     */
    private void releaseAllButton27ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton27ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton27ActionPerformed

    /**
     * Select-all of tab 27: sets group slots 270–276 to true.
     */
    private void selectAllButton27ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton27ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton27ActionPerformed

    /**
     * Reflect button of tab 27: copies slots 270–279 to every shop.
     */
    private void reflectButton27ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton27ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton27ActionPerformed

    /**
     * Shop table of tab 21. A cell edit writes slot 210 + column − 1.
     */
    private void shopPwBusinessPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwBusinessPropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwBusinessPropertyChange

    /**
     * Group table of tab 21. A cell edit writes slot 210 + column − 1 of the group.
     */
    private void groupPwBusinessPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwBusinessPropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwBusinessPropertyChange

    /**
     * Release-all of tab 21: clears group slots 210–212.
     */
    private void releaseAllButton21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton21ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton21ActionPerformed

    /**
     * Select-all of tab 21: sets group slots 210–212 to true.
     */
    private void selectAllButton21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton21ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton21ActionPerformed

    /**
     * Reflect button of tab 21: copies slots 210–219 to every shop.
     */
    private void reflectButton21ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton21ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton21ActionPerformed

    /**
     * Shop table of tab 26. Its only checkbox writes slot 260.
     */
    private void shopPwReappearancePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwReappearancePropertyChange
    	changeShopAuthority();
    }//GEN-LAST:event_shopPwReappearancePropertyChange

    /**
     * Group table of tab 26. Its only checkbox writes group slot 260.
     */
    private void groupPwReappearancePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwReappearancePropertyChange
    	changeGroupAuthority();
    }//GEN-LAST:event_groupPwReappearancePropertyChange

    /**
     * Release-all of tab 26: clears group slot 260.
     */
    private void releaseAllButton26ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton26ActionPerformed
    	changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton26ActionPerformed

    /**
     * Select-all of tab 26: sets group slot 260 to true.
     */
    private void selectAllButton26ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton26ActionPerformed
    	changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton26ActionPerformed

    /**
     * Reflect button of tab 26: copies slots 260–269 to every shop.
     */
    private void reflectButton26ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton26ActionPerformed
    	reflectDefault();
    }//GEN-LAST:event_reflectButton26ActionPerformed

    /**
     * Shop table of tab 25. A cell edit writes slot 250 + column − 1.
     */
    private void shopPwStaffResult2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwStaffResult2PropertyChange
    	changeShopAuthority();
    }//GEN-LAST:event_shopPwStaffResult2PropertyChange

    /**
     * Group table of tab 25. A cell edit writes slot 250 + column − 1 of the group.
     */
    private void groupPwStaffResult2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwStaffResult2PropertyChange
    	changeGroupAuthority();
    }//GEN-LAST:event_groupPwStaffResult2PropertyChange

    /**
     * Release-all of tab 25: clears group slots 250–254.
     */
    private void releaseAllButton25ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton25ActionPerformed
    	changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton25ActionPerformed

    /**
     * Select-all of tab 25: sets group slots 250–254 to true.
     */
    private void selectAllButton25ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton25ActionPerformed
    	changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton25ActionPerformed

    /**
     * Reflect button of tab 25: copies slots 250–259 to every shop.
     */
    private void reflectButton25ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton25ActionPerformed
    	reflectDefault();
    }//GEN-LAST:event_reflectButton25ActionPerformed

    /**
     * Shop table of tab 28. Its only checkbox writes slot 280.
     */
    private void shopPwResponsePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shopPwResponsePropertyChange
        changeShopAuthority();
    }//GEN-LAST:event_shopPwResponsePropertyChange

    /**
     * Group table of tab 28. Its only checkbox writes group slot 280.
     */
    private void groupPwResponsePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_groupPwResponsePropertyChange
        changeGroupAuthority();
    }//GEN-LAST:event_groupPwResponsePropertyChange

    /**
     * Release-all of tab 28: clears group slot 280.
     */
    private void releaseAllButton28ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_releaseAllButton28ActionPerformed
        changeDefaultAll(false);
    }//GEN-LAST:event_releaseAllButton28ActionPerformed

    /**
     * Select-all of tab 28: sets group slot 280 to true.
     */
    private void selectAllButton28ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButton28ActionPerformed
        changeDefaultAll(true);
    }//GEN-LAST:event_selectAllButton28ActionPerformed

    /**
     * Reflect button of tab 28: copies slots 280–289 to every shop.
     */
    private void reflectButton28ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reflectButton28ActionPerformed
        reflectDefault();
    }//GEN-LAST:event_reflectButton28ActionPerformed

    // 選択したグループ情報
    private MstAuthority groupAuthority = new MstAuthority();
    // 選択したグループに属する店舗の権限情報
    private MstAuthoritys shopAuthoritys = new MstAuthoritys();
    
    // Variables declaration//GEN-BEGIN:variables
    private JTabbedPane analysis;
    private JPanel accountPanel;
    private JTable shopAccount;
    private JPanel customerEffectPanel;
    private JPanel salesEffectPanel;
    private JPanel staffResultPanel;
    private JPanel rankingPanel;
    private JScrollPane shopAccountScrollPane;
    private JScrollPane shopTechnicScrollPane;
    private JTable shopTechnic;
    private JTable shopCustomer;
    private JScrollPane shopCustomerScrollPane;
    private JScrollPane shopItemScrollPane;
    private JTable shopItem;
    /**
     * For each reflectButton, releaseAllButton and selectAllButton field, the number is the tab
     * index served: 0–10 and 20–28.
     */
    private JButton reflectButton0;
    private JButton reflectButton1;
    private JButton reflectButton10;
    private JButton reflectButton2;
    private JButton reflectButton3;
    private JButton reflectButton4;
    private JButton reflectButton5;
    private JButton reflectButton6;
    private JButton reflectButton7;
    private JButton reflectButton8;
    private JButton reflectButton9;
    private JScrollPane shopStaffResultScrollPane;
    private JTable shopStaffResult;
    /**
     * Triggers regist(), which saves groupAuthority and every entry of shopAuthoritys in one
     * transaction.
     */
    private JButton registButton;
    private JButton releaseAllButton0;
    private JButton releaseAllButton1;
    private JButton releaseAllButton10;
    private JButton releaseAllButton2;
    private JButton releaseAllButton3;
    private JButton releaseAllButton4;
    private JButton releaseAllButton5;
    private JButton releaseAllButton6;
    private JButton releaseAllButton7;
    private JButton releaseAllButton8;
    private JButton releaseAllButton9;
    private JScrollPane shopCompanyScrollPane;
    private JTable shopCompany;
    private JButton selectAllButton0;
    private JButton selectAllButton1;
    private JButton selectAllButton10;
    private JButton selectAllButton2;
    private JButton selectAllButton3;
    private JButton selectAllButton4;
    private JButton selectAllButton5;
    private JButton selectAllButton6;
    private JButton selectAllButton7;
    private JButton selectAllButton8;
    private JButton selectAllButton9;
    private JScrollPane groupStaffResultScrollPane;
    private JTable groupStaffResult;
    private JScrollPane groupRankingScrollPane;
    private JTable groupRanking;
    private JScrollPane groupAccountScrollPane;
    private JTable groupAccount;
    /**
     * Scroll pane around the group tree; its size fixes the height of the panel's top row.
     */
    private JScrollPane groupScrollPane;
    /**
     * Source of the selected group; its nodes are built by initTree.
     */
    private JTree groupTree;
    private JScrollPane groupCustomerScrollPane;
    private JTable groupCustomer;
    private JTable groupTechnic;
    private JScrollPane groupTechnicScrollPane;
    private JTable groupItem;
    private JScrollPane groupItemScrollPane;
    /**
     * First nested pane. Its tab count (six) is the offset added to analysis positions in
     * getSelectedTabIndex and showCurrentData.
     */
    private JTabbedPane category;
    private JPanel companyPanel;
    private JPanel itemPanel;
    private JPanel technicPanel;
    private JPanel customerPanel;
    /**
     * Outer pane whose selected position tells getSelectedTabIndex which nested pane to read.
     */
    private JTabbedPane mainTab;
    private JTable groupCompany;
    private JScrollPane groupCompanyScrollPane;
    private JPanel mailPanel;
    private JTable shopMail;
    private JScrollPane shopMailScrollPane;
    private JTable groupMail;
    private JScrollPane groupMailScrollPane;
    private JTable shopLargeCategory;
    private JScrollPane shopLargeCategoryScrollPane;
    private JTable groupLargeCategory;
    private JScrollPane groupLargeCategoryScrollPane;
    private JPanel largeCategoryPanel;
    private JTable shopCustomerEffect;
    private JScrollPane shopCustomerEffectScrollPane;
    private JTable groupCustomerEffect;
    private JScrollPane groupCustomerEffectScrollPane;
    private JTable shopSalesEffect;
    private JScrollPane shopSalesEffectScrollPane;
    private JTable groupSalesEffect;
    private JScrollPane groupSalesEffectScrollPane;
    private JTable shopRanking;
    private JScrollPane shopRankingScrollPane;
    private JButton releaseAllButton20;
    private JTable groupPwRegisterCashIO;
    private JPanel pwRegisterCashIOPanel;
    private JButton selectAllButton20;
    private JTable shopPwRegisterCashIO;
    /**
     * Third nested pane; its positions map to indices 20 upward.
     */
    private JTabbedPane password;
    private JButton reflectButton20;
    private JScrollPane shopPwRegisterCashIOScrollPane;
    private JScrollPane groupPwRegisterCashIOScrollPane;
    private JTable groupPwBusiness;
    private JScrollPane groupPwBusinessScrollPane;
    private JButton releaseAllButton21;
    private JPanel pwBusinessPanel;
    private JButton selectAllButton21;
    private JTable shopPwBusiness;
    private JButton reflectButton21;
    private JScrollPane shopPwBusinessScrollPane;
    private JTable groupPwCustomerEffect;
    private JScrollPane groupPwCustomerEffectScrollPane;
    private JButton releaseAllButton22;
    private JPanel pwCustomerEffectPanel;
    private JButton selectAllButton22;
    private JTable shopPwCustomerEffect;
    private JButton reflectButton22;
    private JScrollPane shopPwCustomerEffectScrollPane;
    private JTable groupPwSalesEffect;
    private JScrollPane groupPwSalesEffectScrollPane;
    private JButton releaseAllButton23;
    private JPanel pwSalesEffectPanel;
    private JButton selectAllButton23;
    private JTable shopPwSalesEffect;
    private JButton reflectButton23;
    private JScrollPane shopPwSalesEffectScrollPane;
    private JTable groupPwStaffResult;
    private JScrollPane groupPwStaffResultScrollPane;
    private JButton releaseAllButton24;
    private JPanel pwStaffResultPanel;
    private JButton selectAllButton24;
    private JTable shopPwStaffResult;
    private JButton reflectButton24;
    private JScrollPane shopPwStaffResultScrollPane;
    private JTable groupPwRanking;
    private JScrollPane groupPwRankingScrollPane;
    private JButton releaseAllButton27;
    private JPanel pwRankingPanel;
    private JButton selectAllButton27;
    private JTable shopPwRanking;
    private JButton reflectButton27;
    private JScrollPane shopPwRankingScrollPane;
    private JTable groupPwResponse;
    private JScrollPane groupPwResponseScrollPane;
    private JButton releaseAllButton28;
    private JPanel pwResponsePanel;
    private JButton selectAllButton28;
    private JTable shopPwResponse;
    private JButton reflectButton28;
    private JScrollPane shopPwResponseScrollPane;
    // End of variables declaration//GEN-END:variables

    private JPanel pwStaffResultPanel2;
    /**
     * Tab 25 components, declared outside the generated block but created and laid out in
     * initComponents like the rest.
     */
    private JScrollPane shopPwStaffResultScrollPane2;
    private JTable shopPwStaffResult2;
    private JScrollPane groupPwStaffResultScrollPane2;
    private JTable groupPwStaffResult2;
    private JButton releaseAllButton25;
    private JButton selectAllButton25;
    private JButton reflectButton25;
    
    /**
     * Tab 26 components, also declared outside the generated block.
     */
    private JPanel pwReappearancePanel;
    private JScrollPane shopPwReappearanceScrollPane;
    private JTable shopPwReappearance;
    private JScrollPane groupPwReappearanceScrollPane;
    private JTable groupPwReappearance;
    private JButton releaseAllButton26;
    private JButton selectAllButton26;
    private JButton reflectButton26;



    /**
     * マウスカーソル変更処理
     */
    private void addMouseCursorChange()
    {
        // 登録＜OFF＞
        SystemInfo.addMouseCursorChange(registButton);
    }
    

    
    /**
     * Tree初期処理
     */
    private void initTree()
    {
        // Builds the root node from SystemInfo.getGroup(), passing false to createTreeNode
        // unchanged. getSelectedData later casts each node's user object to MstGroup.
        DefaultTreeModel treeModel = new DefaultTreeModel(SystemInfo.getGroup().createTreeNode(false));
        
        groupTree.setModel(treeModel);
        // Expansion runs after the model is installed, on the nodes just built.
        SwingUtil.expandJTree(groupTree);
    }
    

    /**
     * テーブル初期処理
     */
    private void initTable()
    {
        // Every group and shop table of all 20 tabs is listed. A table missing from this list
        // would keep default column widths.
        initTableWidth(groupCompany);
        initTableWidth(shopCompany );
        initTableWidth(groupItem);
        initTableWidth(shopItem );
        initTableWidth(groupTechnic);
        initTableWidth(shopTechnic );
        initTableWidth(groupCustomer);
        initTableWidth(shopCustomer );
        initTableWidth(groupAccount);
        initTableWidth(shopAccount );
        initTableWidth(groupMail);
        initTableWidth(shopMail );
        initTableWidth(groupLargeCategory);
        initTableWidth(shopLargeCategory );
        initTableWidth(groupCustomerEffect);
        initTableWidth(shopCustomerEffect );
        initTableWidth(groupSalesEffect);
        initTableWidth(shopSalesEffect );
        initTableWidth(groupStaffResult);
        initTableWidth(shopStaffResult );
        initTableWidth(groupRanking);
        initTableWidth(shopRanking );
        initTableWidth(groupPwRegisterCashIO);
        initTableWidth(shopPwRegisterCashIO );
        initTableWidth(groupPwBusiness);
        initTableWidth(shopPwBusiness );
        initTableWidth(groupPwCustomerEffect);
        initTableWidth(shopPwCustomerEffect );
        initTableWidth(groupPwSalesEffect);
        initTableWidth(shopPwSalesEffect );
        initTableWidth(groupPwStaffResult);
        initTableWidth(shopPwStaffResult );
        initTableWidth(groupPwStaffResult2);
        initTableWidth(shopPwStaffResult2 );
        initTableWidth(groupPwReappearance);
        initTableWidth(shopPwReappearance );
        initTableWidth(groupPwRanking);
        initTableWidth(shopPwRanking );
        initTableWidth(groupPwResponse);
        initTableWidth(shopPwResponse );
    }
    

    /**
     * テーブル幅設定
     */
    private void initTableWidth(JTable table)
    {
        // Column 0 holds the group or shop name and gets 200 px. Every table has that column
        // because getColumnNames always adds it first.
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        
        // Each checkbox column gets 90 px. For example, tab 0 is 200 + 10 × 90 = 1100 px wide and
        // scrolls sideways in its 707-px pane.
        for(int col = 1; col < table.getColumnCount(); col++)
            table.getColumnModel().getColumn(col).setPreferredWidth(90);
    }

    /**
     * テーブルモデル設定
     */
    private DefaultTableModel getTableModel(boolean isGroup, final Integer index)
    {
        // The model starts empty, and addAuthorityRow fills it. Its columns come from
        // getColumnNames, so their count depends on the tab index and, for tab 2, on the current
        // shop's course flag.
        final DefaultTableModel model = new DefaultTableModel(
                new Vector(), getColumnNames(isGroup, index))
            {

            @Override
            public Class getColumnClass(int columnIndex)
            {
                // Column 0 holds a group or shop object, drawn from its toString by the default
                // renderer.
                if ( columnIndex == 0)
                {
                    return Object.class;
                }
                // Boolean class makes JTable draw and edit columns 1 onward as checkboxes. This is
                // also why the handlers can cast cell values to Boolean.
                return Boolean.class;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // When SystemInfo.isGroup() is false, the column whose header equals slot 2's name
                // is read-only in both tables. That column is column 3 of tab 0. The match is on
                // header text, so renaming slot 2 would change which column is locked.
                if ( !SystemInfo.isGroup() && getColumnName(columnIndex).equals("権限登録") )
                {
                    return false;
                }
                
                // The name column is never editable.
                return (columnIndex != 0);
            }
        };
        
        return model;
    }

    /**
     * テーブルカラム名取得
     */
    private Vector<String> getColumnNames(boolean isGroup, Integer index)
    {
        Vector<String> names = new Vector<String>();
        
        // Only the first header differs between group and shop tables; the checkbox headers are
        // the same for both.
        if ( isGroup )
            names.add("会社名/グループ名");
        else
            names.add("店舗名");
        
        // Adds names for slots index×10 up to index×10+9 and stops at the first empty name. For
        // example, index 4 adds slots 40, 41 and 42 and stops at 43, giving four columns in all.
        // Stopping keeps the rule that column c holds slot index×10 + c − 1.
        for(int i = index * 10; i < (index + 1) * 10 && getAuthorityName(i) != ""; i++)
            names.add(getAuthorityName(i));
        
		// Only tab 2 gets slot 290 appended. Slots 25–29 and 290 share one visibility test, so
		// either all appear (slot 290 lands in column 11) or none do (five checkbox columns).
		if ( index == 2 && getAuthorityName(indexCancelContract) != "")
		{
			names.add(getAuthorityName(indexCancelContract));
		}		

        return names;
    }
    

    /**
     * 現在のデータを表示
     */
    private void changeCurrentData()
    {
        // Falls back to SystemInfo.getGroup() when no node is selected, as in the constructor.
        MstGroup selData = getSelectedData();
        
        // Reloading discards unsaved edits in both fields. It is skipped for a null selection, for
        // a node without a group ID, and when the check finds the ID equal to the loaded group's.
        if ( selData != null &&
             selData.getGroupID() != null &&
             groupAuthority.getGroup().getGroupID() != selData.getGroupID() )
        {
            try
            {
                // Both loads below use this same connection.
                ConnectionWrapper con = SystemInfo.getConnection();
                
                // Built in locals, so a failed load leaves the fields as they were.
                MstAuthority newGroupAuthority = new MstAuthority();
                newGroupAuthority.setGroup(selData);
                // Loads the group-level flags for the selected group.
                newGroupAuthority.load(con);
                
                // Shop records for the same group. Their order becomes the shop-table row order,
                // and changeShopAuthority maps rows back to them by position.
                MstAuthoritys newShopAuthoritys = new MstAuthoritys();
                newShopAuthoritys.setGroup(newGroupAuthority.getGroup().getGroupID());
                // Type 2 is passed to the loader as given.
                newShopAuthoritys.setType(2);
                newShopAuthoritys.load(con);
                
                // Both are kept only after both loads succeed.
                groupAuthority = newGroupAuthority;
                shopAuthoritys = newShopAuthoritys;
            }
            catch (SQLException e)
            {
                // On failure, both fields keep the previous group's data, which is redrawn below
                // while the tree shows the new node as selected.
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(),e);
            }
            
            // Redraws every tab from the two fields, including after a failed load.
            showCurrentData();
        }
    }

    
    
    /**
     * 現在のノードデータを取得
     */
    private MstGroup getSelectedData()
    {
        // The cast assumes every node is a DefaultMutableTreeNode holding an MstGroup, as initTree
        // builds them.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)groupTree.getLastSelectedPathComponent();
        
        if ( node != null )
            return (MstGroup)node.getUserObject();
        else
            return SystemInfo.getGroup();
    }

    /*
     * 指定されたタブのグループテーブルを取得する。
     */
    private JTable getGroupTable(int index)
    {
    	// Maps a tab index to its group table. Indices 0–10 and 20–28 have tables, and any other
    	// index returns null. Callers pass indices only from getSelectedTabIndex or from
    	// showCurrentData's loops.
    	switch(index)
    	{
    	case 0:
    		return groupCompany;
    	case 1:
    		return groupItem;
    	case 2:
    		return groupTechnic;
    	case 3:
    		return groupCustomer;
    	case 4:
    		return groupAccount;
    	case 5:
    		return groupMail;
    	case 6:
    		return groupLargeCategory;
    	case 7:
    		return groupCustomerEffect;
    	case 8:
    		return groupSalesEffect;
    	case 9:
    		return groupStaffResult;
    	case 10:
    		return groupRanking;
    	case 20:
    		return groupPwRegisterCashIO;
    	case 21:
    		return groupPwBusiness;
    	case 22:
    		return groupPwCustomerEffect;
    	case 23:
    		return groupPwSalesEffect;
    	case 24:
    		return groupPwStaffResult;
    	case 25:
    		return groupPwStaffResult2;
    	case 26:
    		return groupPwReappearance;
    	case 27:
    		return groupPwRanking;
    	case 28:
    		return groupPwResponse;
    	}
    	return null;
    }

    /*
     * 指定されたタブの店舗テーブルを取得する。
     */
    private JTable getShopTable(int index)
    {
    	// Shop-table counterpart of getGroupTable, with the same index set and the same null for
    	// other indices.
    	switch(index)
    	{
    	case 0:
    		return shopCompany;
    	case 1:
    		return shopItem;
    	case 2:
    		return shopTechnic;
    	case 3:
    		return shopCustomer;
    	case 4:
    		return shopAccount;
    	case 5:
    		return shopMail;
    	case 6:
    		return shopLargeCategory;
    	case 7:
    		return shopCustomerEffect;
    	case 8:
    		return shopSalesEffect;
    	case 9:
    		return shopStaffResult;
    	case 10:
    		return shopRanking;
    	case 20:
    		return shopPwRegisterCashIO;
    	case 21:
    		return shopPwBusiness;
    	case 22:
    		return shopPwCustomerEffect;
    	case 23:
    		return shopPwSalesEffect;
    	case 24:
    		return shopPwStaffResult;
    	case 25:
    		return shopPwStaffResult2;
    	case 26:
    		return shopPwReappearance;
    	case 27:
    		return shopPwRanking;
    	case 28:
    		return shopPwResponse;
    	}
    	return null;
    }

    /**
     * データを表示
     */
    private void showCurrentData()
    {
    	// The index arithmetic must match getSelectedTabIndex. Category positions are used as is.
    	for(int i = 0; i < category.getTabCount(); i++)
    	{
    		showGroupData(i);
    		showShopData(i);
    	}
    	for(int i = 0; i < analysis.getTabCount(); i++)
    	{
    		// Analysis positions are offset by category's tab count: 0–4 become 6–10.
    		showGroupData(i + category.getTabCount());
    		showShopData(i + category.getTabCount());
    	}
    	for(int i = 0; i < password.getTabCount(); i++)
    	{
    		// Password positions are offset by 20: 0–8 become 20–28.
    		showGroupData(i + 20);
    		showShopData(i + 20);
    	}
    }

    /**
     * Rebuilds the one-row group table of a tab from groupAuthority.
     */
    private void showGroupData(int index)
    {
        JTable groupTable = getGroupTable(index);
        SwingUtil.clearTable(groupTable);
    	DefaultTableModel gModel = (DefaultTableModel)groupTable.getModel();
    	// The group row is the only row, which is why changeGroupAuthority accepts row 0 only.
    	addAuthorityRow(gModel, groupAuthority, index);
    }

    /**
     * Rebuilds a tab's shop table with one row per entry of shopAuthoritys.
     */
    private void showShopData(int index)
    {
    	JTable shopTable = getShopTable(index);
    	SwingUtil.clearTable(shopTable);
    	DefaultTableModel sModel = (DefaultTableModel)shopTable.getModel();
    	// Iteration order fixes row order. Row r must stay entry r for changeShopAuthority to
    	// update the right shop.
    	for(MstAuthority ma : shopAuthoritys)
    		addAuthorityRow(sModel, ma, index);
    }

    /**
     * 権限テーブルの一行を追加する。
     */
    private void addAuthorityRow(DefaultTableModel model, MstAuthority ma, int index)
    {
    	// Column 0 gets the name object, and the rest get one Boolean per slot read from the
    	// record.
    	Vector<Object> rowData = new Vector<Object>();
        // A shop ID of 0 marks a group-level record, whose name cell shows the group; any other
        // shop ID shows the shop.
        if ( ma.getShop().getShopID() == 0 )
        {
            if ( ma.getGroup().getGroupID() == 1 )
        	{
        	}
        	
            rowData.add(ma.getGroup());
        }
        else
        {
            rowData.add(ma.getShop());
        }
        
        // Loops over the model's column count; the value for loop step i goes to column i + 1.
        int dataNum = model.getColumnCount();
        
        for(int i = 0; i < dataNum; i++)
        {        	
        	// For tab 2, step 10 fills column 11, which holds slot 290 rather than slot 30.
        	if ( index == 2 && i == 10 ) {
        		// 解約
        		rowData.add(ma.getAuthoryty(indexCancelContract));
        	}
        	else {
        		// For example, tab 7 at step 2 reads slot 72 into column 3.
        		rowData.add(ma.getAuthoryty(index * 10 + i));
        	}
        }
        
        model.addRow(rowData);
    }
    
    /**
     * Turns the visible tab into the tab index. For example, mainTab position 1 with analysis
     * position 3 gives 3 + 6 = 9, and mainTab position 2 with password position 5 gives 25.
     */
    private int getSelectedTabIndex()
    {
    	int result = 0;
    	if ( mainTab.getSelectedIndex() == 0 )
    	{
    		result = category.getSelectedIndex();
    	}
    	else if ( mainTab.getSelectedIndex() == 1 )
    	{
    		result = analysis.getSelectedIndex() + category.getTabCount();
    	}
    	else
    	{
    		result = password.getSelectedIndex() + 20;
    	}
    	return result;
    }

    /**
     * グループの権限を変更する。
     */
    private void changeGroupAuthority()
    {
    	// Uses the visible tab rather than the table that fired, which works because only the
    	// visible tab's table can be edited.
    	int index = getSelectedTabIndex();
    	JTable groupTable = getGroupTable(index);
        // Returns -1 before any cell is selected, so the check below ignores events fired before a
        // click.
        int row = groupTable.getSelectedRow();
        int col = groupTable.getSelectedColumn();
        
        // Only row 0 exists, and column 0 is the name, so both are excluded.
        if ( row == 0 && col >= 1 )
        {
            // The cast holds because columns 1 onward are Boolean-class and hold Booleans.
            Boolean authority = (Boolean)groupTable.getValueAt(row, col);
            // On tab 2, column 11 exists only with slot 290 appended, and it maps to that slot.
            if (index == 2 && col == 11) {
            	// 解約
            	groupAuthority.setAuthoryty(indexCancelContract, authority);
            }
            else {            
            	// Column c writes slot index×10 + c − 1. For example, tab 4 column 2 writes slot
            	// 41.
            	groupAuthority.setAuthoryty(index * 10 + col - 1, authority);
            }
        }
    }

    /**
     * 店舗権限を変更する。
     */
    private void changeShopAuthority()
    {
    	// As in changeGroupAuthority, the visible tab identifies the table.
    	int index = getSelectedTabIndex();
    	JTable shopTable = getShopTable(index);
        int row = shopTable.getSelectedRow();
        int col = shopTable.getSelectedColumn();
        
        // row −1 (nothing selected) and the name column are ignored.
        if ( row >= 0 && col >= 1)
        {
            // The row number indexes shopAuthoritys directly. No sorter is set on these tables, so
            // view row and list position stay the same.
            MstAuthority ma = shopAuthoritys.get(row);
            
            Boolean authority = (Boolean)shopTable.getValueAt(row, col);
            // On tab 2, column 11 maps to slot 290 for this shop.
            if (index == 2 && col == 11) {
            	// 解約
            	ma.setAuthoryty(indexCancelContract, authority);
            }
            else {            
            	// For example, tab 22 column 1 writes slot 220 of this shop.
            	ma.setAuthoryty(index * 10 + col - 1, authority);
            }
        }
    }
    
    /**
     * 選択中のタブのグループ権限を一括で変更する。
     */
    private void changeDefaultAll(boolean isCheck)
    {
    	int index = getSelectedTabIndex();
        
        JTable groupTable = getGroupTable(index);
        // Writes the group object for every checkbox column shown. Slots with no column keep their
        // values.
        for(int i = 1; i < groupTable.getColumnCount(); i++)
        {
            // On tab 2, column 11 stands for slot 290.
            if (index == 2 && i == 11) {
            	// 解約
            	groupAuthority.setAuthoryty(indexCancelContract, isCheck);
            }
            else {            
            	// For example, tab 9 with five columns sets slots 90–94.
            	groupAuthority.setAuthoryty(index * 10 + i - 1, isCheck);
            }
        }
        
        // Mirrors the new values into row 0 so the checkboxes match the object. This is skipped
        // when the table has no row.
        if ( 0 < groupTable.getRowCount() )
            for(int col = 1; col < groupTable.getColumnCount(); col++)
                groupTable.setValueAt(isCheck, 0, col);
    }
    
    /**
     * 選択されているグループの権限をデフォルトにして店舗権限を変更する。
     */
    private void reflectDefault()
    {
    	// Copies group flags to every loaded shop for the visible tab only.
    	int index = getSelectedTabIndex();
    	for(MstAuthority ma : shopAuthoritys)
    	{
            // All ten slots of the tab are copied, including ones with no column, so hidden slots
            // also take the group's values.
            for(int i = 0; i < 10; i++)
            {
                ma.setAuthoryty(index * 10 + i, groupAuthority.getAuthoryty(index * 10 + i));
            }
            // Tab 2 additionally copies slot 290.
            if (index == 2) {
                // 解約
                ma.setAuthoryty(indexCancelContract, groupAuthority.getAuthoryty(indexCancelContract));
            }
    	}
    
        // Only this tab's shop table is rebuilt, because the slots of other tabs did not change.
        showShopData(index);
    }

    
    /**
     * データを登録する。
     */
    private boolean regist()
    {
        boolean result = false;
        
        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            
            // One transaction covers the group record and every shop record.
            con.begin();
            // Commits only when every write reported success.
            if ( registData(con) )
            {
                con.commit();
                
                result = true;
            }
            else
            {
                // Runs when registData returned false, including when it caught an exception. The
                // rollback undoes the writes made so far.
                con.rollback();

                result = false;
            }
        }
        catch (SQLException e)
        {
            // Exceptions from getting the connection, begin, commit or rollback land here, and the
            // result stays false.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(),e);
        }

        return result;
    }

    /**
     * データを実際に登録処理する。
     */
    private boolean registData(ConnectionWrapper con)
    {
        try
        {
            // The group record goes first; a false return stops at once without writing any shop.
            if ( groupAuthority.regist(con) == false)
                return false;
            
            // Stops at the first shop whose write reports failure, leaving the earlier writes for
            // the caller to roll back.
            for(MstAuthority ma : shopAuthoritys)
            {
                if ( ma.regist(con) == false )
                    return false;
            }
            
        }
        catch (SQLException e)
        {
        	// Caught here and turned into false, so regist takes its rollback path.
        	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(),e);
            return false;
        }
        
        return true;
    }

    /**
     * Maps a slot number to its column title; an empty string means the slot gets no column. Tab t
     * owns slots 10t to 10t+9, and getColumnNames stops at the first empty title in a block.
     */
    private String getAuthorityName(int index)
    {
        // Titles for slots 0–9, tab 0. All ten are present.
        switch(index)
        {
        case 0:  return "会社情報";
        case 1:  return "店舗情報";
        case 2:  return "権限登録";
        case 3:  return "パスワード登録";
        case 4:  return "スタッフ区分";
        case 5:  return "スタッフ";
        case 6:  return "施術台";
        case 7:  return "反響項目登録";
        case 8:  return "シフト登録";
        case 9:  return "出退勤登録";
        // Titles for slots 10–19, tab 1. Only 10–15 are non-empty.
        case 10: return "商品分類";
        case 11: return "商品登録";
        case 12: return "使用商品登録";
        case 13: return "仕入先登録";
        case 14: return "在庫調整区分登録";
        case 15: return "置場登録";
        case 16: return "";
        case 17: return "";
        case 18: return "";
        case 19: return "";
        // Titles for slots 20–29, tab 2. Slots 20–24 are always present.
        case 20: return "技術分類";
        case 21: return "技術登録";
        case 22: return "按分登録";
        case 23: return "使用技術登録";
        case 24: return "施術時間登録";
        // Empty only when the current shop has a non-zero ID and a course flag that is non-null
        // and equal to 0. A shop ID of 0 or a null flag shows the title. Slots 26–29 and 290 use
        // the same test.
        case 25: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "コース分類登録";
        case 26: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "コース登録";
		case 27: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "使用コース登録";
		case 28: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "有効期限変更";
		case 29: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "解約";
        // Titles for slots 30–39, tab 3. All ten are present.
        case 30: return "職業登録";
        case 31: return "フリー項目区分";
        case 32: return "フリー項目";
        case 33: return "顧客情報登録";
        case 34: return "非会員一覧";
        case 35: return "カルテ分類登録";
        case 36: return "カルテ詳細登録";
        case 37: return "カルテ参照項目";
        case 38: return "初回来店動機";
        case 39: return "顧客ランク設定";
        // Titles for slots 40–49, tab 4. Only 40–42 are present.
        case 40: return "消費税";
        case 41: return "支払方法";
        case 42: return "割引種別";
        case 43: return "";
        case 44: return "";
        case 45: return "";
        case 46: return "";
        case 47: return "";
        case 48: return "";
        case 49: return "";
        // Titles for slots 50–59, tab 5. Slots 50–56 are present.
        case 50: return "署名";
        case 51: return "テンプレート分類";
        case 52: return "テンプレート";
        case 53: return "メール作成";
        case 54: return "ハガキ作成";
        case 55: return "宛名ラベル作成";
        case 56: return "EXCEL出力";
        case 57: return "";
        case 58: return "";
        case 59: return "";
        // Titles for slots 60–69, tab 6. Slots 60–67 are present.
        case 60: return "月間レジ出納帳";
        case 61: return "業務報告";
        case 62: return "顧客分析";
        case 63: return "売上分析";
        case 64: return "スタッフ成績";
        case 65: return "再来分析";
        case 66: return "ランキング";
        case 67: return "反響分析";
        case 68: return "";
        case 69: return "";
        // Titles for slots 70–79, tab 7. Slots 70–72 are present.
        case 70: return "動向分析";
        case 71: return "クロス分析(3)";
        case 72: return "クロス分析(5)";
        case 73: return "";
        case 74: return "";
        case 75: return "";
        case 76: return "";
        case 77: return "";
        case 78: return "";
        case 79: return "";
        // Titles for slots 80–89, tab 8. Slots 80–81 are present.
        case 80: return "時間帯分析";
        case 81: return "売上推移表";
        case 82: return "";
        case 83: return "";
        case 84: return "";
        case 85: return "";
        case 86: return "";
        case 87: return "";
        case 88: return "";
        case 89: return "";
        // Titles for slots 90–99, tab 9. Slots 90–94 are present.
        case 90: return "担当別成績一覧";
        case 91: return "担当別技術成績";
        case 92: return "担当別商品成績";
        case 93: return "担当別顧客成績";
        case 94: return "担当別再来成績";
        case 95: return "";
        case 96: return "";
        case 97: return "";
        case 98: return "";
        case 99: return "";
        // Titles for slots 100–109, tab 10. Slots 100–105 are present.
        case 100: return "主担当ﾗﾝｷﾝｸﾞ";
        case 101: return "施術担当ﾗﾝｷﾝｸﾞ";
        case 102: return "店舗ﾗﾝｷﾝｸﾞ";
        case 103: return "技術ﾗﾝｷﾝｸﾞ";
        case 104: return "商品ﾗﾝｷﾝｸﾞ";
        case 105: return "顧客ﾗﾝｷﾝｸﾞ";
        case 106: return "";
        case 107: return "";
        case 108: return "";
        case 109: return "";
        
        // Titles for slots 200–209, tab 20. Tabs 11–19 have no titles, so slots 110–199 fall to
        // the default.
        case 200: return "レジ出納帳";
        case 201: return "レジ入金表";
        case 202: return "支払明細表";
        case 203: return "";
        case 204: return "";
        case 205: return "";
        case 206: return "";
        case 207: return "";
        case 208: return "";
        case 209: return "";
        
        // Titles for slots 210–219, tab 21.
        case 210: return "業務報告";
        case 211: return "技術詳細";
        case 212: return "商品詳細";
        case 213: return "";
        case 214: return "";
        case 215: return "";
        case 216: return "";
        case 217: return "";
        case 218: return "";
        case 219: return "";
        
        // Titles for slots 220–229, tab 22.
        case 220: return "動向分析";
        case 221: return "クロス分析(3)";
        case 222: return "クロス分析(5)";
        case 223: return "";
        case 224: return "";
        case 225: return "";
        case 226: return "";
        case 227: return "";
        case 228: return "";
        case 229: return "";

        // Titles for slots 230–239, tab 23.
        case 230: return "時間帯分析";
        case 231: return "日次推移表";
        case 232: return "月次推移表";
        case 233: return "";
        case 234: return "";
        case 235: return "";
        case 236: return "";
        case 237: return "";
        case 238: return "";
        case 239: return "";
        
        // Titles for slots 240–249, tab 24. Seven are present.
        case 240: return "成績一覧表";
        case 241: return "技術成績";
        case 242: return "技術分類構成比";
        case 243: return "按分成績";
        case 244: return "商品成績";
        case 245: return "商品分類構成比";
        case 246: return "再来成績";
        case 247: return "";
        case 248: return "";
        case 249: return "";
        
        // Titles for slots 250–259, tab 25. Five are present.
        case 250: return "来店回数別売上";
        case 251: return "性別別売上";
        case 252: return "職業別構成比";
        case 253: return "年齢別構成比";
        case 254: return "来店周期別構成比";
        case 255: return "";
        case 256: return "";
        case 257: return "";
        case 258: return "";
        case 259: return "";
        
        // Title for slot 260, tab 26. It is the block's only non-empty title.
        case 260: return "再来分析";
        case 261: return "";
        case 262: return "";
        case 263: return "";
        case 264: return "";
        case 265: return "";
        case 266: return "";
        case 267: return "";
        case 268: return "";
        case 269: return "";

        // Titles for slots 270–279, tab 27. Seven are present.
        case 270: return "メニュー表示";
        case 271: return "主担当";
        case 272: return "施術担当";
        case 273: return "店舗";
        case 274: return "技術";
        case 275: return "商品";
        case 276: return "顧客(デシル)";
        case 277: return "";
        case 278: return "";
        case 279: return "";
        
        // Title for slot 280, tab 28. It is the block's only non-empty title.
        case 280: return "反響分析";
        case 281: return "";
        case 282: return "";
        case 283: return "";
        case 284: return "";
        case 285: return "";
        case 286: return "";
        case 287: return "";
        case 288: return "";
        case 289: return "";
        
        
        // Extra slot used only by tab 2. It uses the same course-flag test as slots 25–29, so it
        // appears exactly when they do.
        case 290: return SystemInfo.getCurrentShop().getShopID() != 0 && SystemInfo.getCurrentShop().getCourseFlag() != null && SystemInfo.getCurrentShop().getCourseFlag() == 0  ? "" : "契約変更";
        // Any other slot, including those for the unused indices 11–19, has no title.
        default: return "";
        }
    }
}
