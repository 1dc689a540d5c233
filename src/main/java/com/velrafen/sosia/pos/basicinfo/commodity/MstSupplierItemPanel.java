/*
 * Edits supplier master records and the items each supplier handles, all in one Swing panel. The
 * upper fields show and collect the supplier that msm holds as its current supplier. The lower
 * tables show, for the class picked in itemClass, msim's reference items and the items assigned to
 * that supplier; arrow buttons or double-clicks move items between the two lists. The selected
 * itemClass row indexes both of msim's per-class lists, so those lists and the class rows must
 * keep the same order. Saving runs checkInput, which also copies the fields into the current
 * supplier, then regist, which writes supplier and items in one transaction and resets the form.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.hair.search.supplier.SearchSupplierDialog;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.commodity.MstSupplierItem;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sosia.pos.search.SearchAddressDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.AddressUtil;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 仕入先登録パネル
 */
public class MstSupplierItemPanel extends AbstractImagePanelEx
{

    /** Creates new form MstSupplierItemPanel */
    public MstSupplierItemPanel()
    {
        // msim must exist before init runs, because showItemClasses and clear read from it; msm is
        // created later, inside init.
        msim = new MstSupplierItemManager();

        // Components are built first because addMouseCursorChange and init both reach into the
        // fields that initComponents assigns.
        this.initComponents();
        this.addMouseCursorChange();

        // Loads suppliers and item classes, blanks the form and selects the first class; it must
        // run after the components exist.
        this.init();

        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds every component, installs the per-field document filters, wires each listener to
        // its handler method, and lays the panel out as five sub-panels above three side-by-side
        // tables.
        purchaseDivision = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        // Each text field whose next line installs a CustomFilter is cast to PlainDocument for
        // that. The cast holds only while the field's document is a PlainDocument. The filter's
        // arguments are a length and, where given, a character pattern; for this field they are 4
        // and digits, hyphen and period.
        supplierNo = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)supplierNo.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        supplierNoLabel = new javax.swing.JLabel();
        supplierName = new com.velrafen.swing.JFormattedTextFieldEx();
        showButton = new javax.swing.JButton();
        searchSupplierButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        renewButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        newButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        phoneNumber = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)phoneNumber.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9#\\*"));
        faxNumber = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)faxNumber.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9#\\*"));
        mailAddress = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)mailAddress.getDocument()).setDocumentFilter(new CustomFilter(64, "\\p{Alnum}-\\._@"));
        jLabel7 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        supplierStaff = new com.velrafen.swing.JFormattedTextFieldEx();
        jPanel4 = new javax.swing.JPanel();
        address4 = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)address4.getDocument()).setDocumentFilter(new CustomFilter(128));
        jLabel10 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        address3 = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)address3.getDocument()).setDocumentFilter(new CustomFilter(128));
        address2 = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)address2.getDocument()).setDocumentFilter(new CustomFilter(64));
        jLabel8 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        address1 = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)address1.getDocument()).setDocumentFilter(new CustomFilter(16));
        // The postal code field is built with the formatter from
        // FormatterCreator.createPostalCodeFormatter, so its text can hold separator and
        // placeholder characters; getPostalCode and postalCodeFocusLost strip '-' and '_' before
        // using the value.
        postalCode =
        postalCode = new com.velrafen.swing.JFormattedTextFieldEx(
            FormatterCreator.createPostalCodeFormatter());
        jLabel3 = new javax.swing.JLabel();
        searchAddressButton = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        paymentClass = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        cutoffDay = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)cutoffDay.getDocument()).setDocumentFilter(new CustomFilter(2, "0-9-\\."));
        paymentDay = new com.velrafen.swing.JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)paymentDay.getDocument()).setDocumentFilter(new CustomFilter(2, "0-9-\\."));
        purchaseLabel = new javax.swing.JLabel();
        // The purchase-division label and both radio buttons are hidden. getPurchaseDivision and
        // setPurchaseDivision still read and set them, so the stored division is kept and saved
        // even though the user never sees it.
        purchaseLabel.setVisible(false);
        trustPurchase = new javax.swing.JRadioButton();
        trustPurchase.setVisible(false);
        cashPurchase = new javax.swing.JRadioButton();
        cashPurchase.setVisible(false);
        jLabel15 = new javax.swing.JLabel();
        productClassScrollPane = new javax.swing.JScrollPane();
        itemClass = new javax.swing.JTable();
        referenceProductsScrollPane = new javax.swing.JScrollPane();
        referenceItems = new javax.swing.JTable();
        selectButton = new javax.swing.JButton();
        selectAllButton = new javax.swing.JButton();
        releaseAllButton = new javax.swing.JButton();
        releaseButton = new javax.swing.JButton();
        selectProductsScrollPane = new javax.swing.JScrollPane();
        selectItems = new javax.swing.JTable();

        // Making the panel a focus cycle root lets the overridden getFocusTraversalPolicy, which
        // returns ftp, decide the Tab order among its fields.
        setFocusCycleRoot(true);
        jPanel1.setOpaque(false);
        jLabel2.setText("仕入先名");

        supplierNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        supplierNo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        supplierNoLabel.setText("仕入先No.");

        supplierName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        supplierName.setInputKanji(true);

        showButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/show_off.jpg"));
        showButton.setBorderPainted(false);
        showButton.setContentAreaFilled(false);
        showButton.setFocusable(false);
        showButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/show_on.jpg"));
        showButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });

        searchSupplierButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/master/supplier_list_off.jpg"));
        searchSupplierButton.setBorderPainted(false);
        searchSupplierButton.setContentAreaFilled(false);
        searchSupplierButton.setFocusable(false);
        searchSupplierButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/master/supplier_list_on.jpg"));
        searchSupplierButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchSupplierButtonActionPerformed(evt);
            }
        });

        // jPanel1 holds the supplier number row, with the show and supplier-list buttons beside
        // it, and the supplier name row under it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(supplierNoLabel))
                .add(30, 30, 30)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(supplierName, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(supplierNo, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(showButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(searchSupplierButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(supplierNo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .add(supplierNoLabel))
                    .add(showButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(searchSupplierButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(supplierName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .add(127, 127, 127))
        );
        // linkSize gives the name and number fields the same height, so both rows line up with
        // their labels.
        jPanel1Layout.linkSize(new java.awt.Component[] {supplierName, supplierNo}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jPanel2.setOpaque(false);
        addButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        renewButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setContentAreaFilled(false);
        // Update and delete start disabled; changeButtonEnabled turns them on only while the shown
        // supplier has a non-null ID.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        deleteButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        newButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/new_registration_off.jpg"));
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/common/new_registration_on.jpg"));
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        // jPanel2 is the row of new, insert, update and delete buttons, each 92 by 25 pixels.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(newButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(newButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // jPanel3 holds the phone, FAX, mail address and staff fields, with labels aligned to
        // their baselines.
        jPanel3.setOpaque(false);
        jLabel5.setText("電話番号");

        phoneNumber.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        faxNumber.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        faxNumber.setColumns(20);

        mailAddress.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        mailAddress.setColumns(64);

        jLabel7.setText("メールアドレス");

        jLabel6.setText("FAX番号");

        jLabel11.setText("仕入先担当者");

        supplierStaff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        supplierStaff.setInputKanji(true);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel5, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(faxNumber, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                    .add(phoneNumber, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                    .add(mailAddress, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                    .add(supplierStaff, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(phoneNumber, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(faxNumber, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(mailAddress, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel11, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .add(supplierStaff, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
        );
        jPanel4.setOpaque(false);
        address4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        address4.setColumns(128);
        address4.setInputKanji(true);

        jLabel10.setText("マンション名等");

        jLabel9.setText("町域・番地");

        address3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        address3.setInputKanji(true);

        address2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        address2.setInputKanji(true);

        jLabel8.setText("市区町村");

        jLabel4.setText("都道府県");

        address1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        address1.setInputKanji(true);

        // Focus-lost behavior 3 is JFormattedTextField.PERSIST: the text stays as typed even when
        // the formatter cannot commit it, so a partial code is still there for postalCodeFocusLost
        // to read.
        postalCode.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        postalCode.setFocusLostBehavior(3);
        // Leaving the postal code field triggers an address lookup, or clears the address lines
        // when the code is not seven characters.
        postalCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                postalCodeFocusLost(evt);
            }
        });

        jLabel3.setText("郵便番号");

        searchAddressButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/search/search_address_off.jpg"));
        searchAddressButton.setBorderPainted(false);
        searchAddressButton.setContentAreaFilled(false);
        searchAddressButton.setFocusable(false);
        searchAddressButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/search/search_address_on.jpg"));
        searchAddressButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchAddressButtonActionPerformed(evt);
            }
        });

        // jPanel4 stacks the postal code with its address-search button over the four address
        // lines.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel8, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(postalCode, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(searchAddressButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(address1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .add(address4, 0, 0, Short.MAX_VALUE)
                    .add(address3, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                    .add(address2, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
            )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(searchAddressButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(postalCode, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(address1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(address2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel9)
                    .add(address3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(address4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(1, Short.MAX_VALUE))
        );
        jPanel5.setOpaque(false);
        jLabel1.setText("支払いサイト");

        jLabel12.setText("日〆");

        // The three combo entries are indexes 0, 1 and 2. showCurrentData and setCurrentData
        // translate these to and from the stored paymentClass values 1, 2 and 3.
        paymentClass.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "当", "翌", "翌々" }));

        jLabel13.setText("月");

        jLabel14.setText("日払い");

        cutoffDay.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        paymentDay.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        purchaseLabel.setText("仕入区分");

        // Both radio buttons share one ButtonGroup, so exactly one stays selected; trustPurchase
        // is the default, which getPurchaseDivision reports as 0.
        purchaseDivision.add(trustPurchase);
        trustPurchase.setSelected(true);
        trustPurchase.setText("掛仕入");
        trustPurchase.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        trustPurchase.setMargin(new java.awt.Insets(0, 0, 0, 0));
        trustPurchase.setOpaque(false);
        purchaseDivision.add(cashPurchase);
        cashPurchase.setText("現金仕入");
        cashPurchase.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cashPurchase.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cashPurchase.setOpaque(false);
        // jPanel5 lays out the hidden purchase-division row above the payment-terms row: cutoff
        // day, payment month combo and payment day.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(purchaseLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(trustPurchase, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cashPurchase, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(cutoffDay, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel12)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paymentClass, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel13)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paymentDay, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .add(5, 5, 5)
                        .add(jLabel14)))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(trustPurchase, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .add(cashPurchase, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .add(purchaseLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(7, 7, 7)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(cutoffDay, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13)
                    .add(paymentDay, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(jLabel1)
                    .add(paymentClass, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
        );
        jLabel15.setText("＜取扱商品登録＞");

        // The four null rows are placeholders; showItemClasses clears them and adds one row per
        // MstItemClass object. The single column holds the class objects themselves, so the cell
        // shows each object's string form.
        itemClass.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "分類名"
            }
        )
        {
            // No cell of the class list is editable, so clicks only change the selection that
            // drives showItems.
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        itemClass.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Single selection matters because showItems, moveItem and changeCostPriceValue all take
        // one selected row as the class index into msim's lists.
        itemClass.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    
        itemClass.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(itemClass, com.velrafen.sosia.pos.system.SystemInfo.getTableHeaderRenderer());
        itemClass.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(itemClass);
    
    
        // Both mouse release and key release refresh the item tables, so changing the class with
        // arrow keys updates the tables just as clicking does.
        itemClass.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                itemClassMouseReleased(evt);
            }
        });
        itemClass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                itemClassKeyReleased(evt);
            }
        });
        productClassScrollPane.setViewportView(itemClass);

        // The reference table's columns match the three values showSupplierItems adds when
        // isReference is true: item number, name and sale price.
        referenceItems.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "型番", "商品名", "販売価格"
            }
        )
        {
            // Declaring Integer for the price column makes JTable use its number renderer for that
            // column rather than the default for Object.
            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false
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
        referenceItems.setSelectionForeground(new java.awt.Color(0, 0, 0));
        referenceItems.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(referenceItems, com.velrafen.sosia.pos.system.SystemInfo.getTableHeaderRenderer());
        referenceItems.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(referenceItems);
    
    
        // A double-click moves the selected reference rows into the supplier's list, the same as
        // the single right-arrow button.
        referenceItems.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                referenceItemsMouseClicked(evt);
            }
        });
        referenceProductsScrollPane.setViewportView(referenceItems);
        // The four arrow buttons move the selected rows or all rows: right arrows move from
        // reference to selected, left arrows move back.
        selectButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/right_off.jpg"));
        selectButton.setBorderPainted(false);
        selectButton.setContentAreaFilled(false);
        selectButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/right_on.jpg"));
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        selectAllButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/right2_off.jpg"));
        selectAllButton.setBorderPainted(false);
        selectAllButton.setContentAreaFilled(false);
        selectAllButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/right2_on.jpg"));
        selectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllButtonActionPerformed(evt);
            }
        });

        releaseAllButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/left2_off.jpg"));
        releaseAllButton.setBorderPainted(false);
        releaseAllButton.setContentAreaFilled(false);
        releaseAllButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/left2_on.jpg"));
        releaseAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                releaseAllButtonActionPerformed(evt);
            }
        });

        releaseButton.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/left_off.jpg"));
        releaseButton.setBorderPainted(false);
        releaseButton.setContentAreaFilled(false);
        releaseButton.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/arrow/left_on.jpg"));
        releaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                releaseButtonActionPerformed(evt);
            }
        });

        // The selected-items table adds a fourth column, the cost price. It is the only editable
        // cell on the panel, and edits to it are written back by changeCostPriceValue.
        selectItems.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "型番", "商品名", "販売価格", "仕入価格"
            }
        )
        {
            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class
            };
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
        selectItems.setSelectionForeground(new java.awt.Color(0, 0, 0));
        selectItems.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(selectItems, com.velrafen.sosia.pos.system.SystemInfo.getTableHeaderRenderer());
        selectItems.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(selectItems);
    
    
        // Column 3, the cost price, gets its own renderer and an IntegerCellEditor, so edited
        // values come back as Integer. changeCostPriceValue relies on this when it casts.
        TableColumnModel     selectItemsModel = selectItems.getColumnModel();
    
    
        selectItemsModel.getColumn(3).setCellRenderer(
            new  EditabeTableCellRenderer(Integer.class));
    
    selectItemsModel.getColumn(3).setCellEditor
    (new IntegerCellEditor(new javax.swing.JTextField()));
    // A double-click on a selected item moves it back to the reference list, the same as the
    // single left-arrow button.
    selectItems.addMouseListener(new java.awt.event.MouseAdapter() {
    public void mouseClicked(java.awt.event.MouseEvent evt) {
    selectItemsMouseClicked(evt);
    }
    });
        // Passing null to setCharacterSubsets lets the input method use all characters while the
        // table has focus.
        selectItems.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                selectItemsFocusGained(evt);
            }
        });
        // Every property change on the table calls changeCostPriceValue. That method acts only
        // while an editing row and column exist, which includes the moment JTable replaces its
        // cell editor with null after writing the edited value into the model.
        selectItems.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                selectItemsPropertyChange(evt);
            }
        });
        selectProductsScrollPane.setViewportView(selectItems);
        // The top half places jPanel1 and jPanel4 on the left, with jPanel2, jPanel5 and jPanel3
        // on the right. Below the heading label sit the class list, the reference table, the four
        // arrow buttons and the selected table, all 326 pixels tall by default.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(productClassScrollPane, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(referenceProductsScrollPane, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(selectAllButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                    .add(selectButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                    .add(releaseAllButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                    .add(releaseButton, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(selectProductsScrollPane, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.LEADING, jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(layout.createSequentialGroup()
                                .add(53, 53, 53)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(21, 21, 21))))
                    .add(jLabel15))
                .addContainerGap(12, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(layout.createSequentialGroup()
                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .add(layout.createSequentialGroup()
                        .add(224, 224, 224)
                        .add(jLabel15, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(referenceProductsScrollPane, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                            .add(productClassScrollPane, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                            .add(selectProductsScrollPane, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(86, 86, 86)
                        .add(selectButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(36, 36, 36)
                        .add(releaseAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(releaseButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
    }

/**
 * Opens the supplier list dialog. If a supplier with a non-empty ID was picked, its number is put
 * in supplierNo and then loaded through changeCurrentData, so the lookup goes by number rather
 * than by the returned object.
 */
private void searchSupplierButtonActionPerformed(java.awt.event.ActionEvent evt) {
    SystemInfo.getLogger().log(Level.INFO, "仕入先一覧");
    SearchSupplierDialog    ssp = new SearchSupplierDialog(parentFrame, true);
    
    ssp.setVisible(true);
    
    // A null selection or an empty ID means nothing was chosen, and the form is left unchanged.
    if(ssp.getSelectedSupplier() != null &&
        ! ssp.getSelectedSupplier().getSupplierID().equals(""))
    {
        supplierNo.setText(ssp.getSelectedSupplier().getSupplierNo().toString());
        changeCurrentData();
    }
    
    // The dialog is disposed on both paths, whether or not a supplier was picked.
    ssp.dispose();
    ssp = null;
}

/**
 * Any click count of two or more is treated as a double-click.
 */
private void selectItemsMouseClicked(java.awt.event.MouseEvent evt) {
    if (evt.getClickCount() >= 2)
        moveItem(false);
    
}

private void referenceItemsMouseClicked(java.awt.event.MouseEvent evt) {
    if (evt.getClickCount() >= 2)
        moveItem(true);
    
}

/**
 * Forwards the table's property changes so that a committed cost price edit reaches the matching
 * MstSupplierItem.
 */
private void selectItemsPropertyChange(java.beans.PropertyChangeEvent evt) {
    changeCostPriceValue();
}

/**
 * Clears any restriction on the input method's character subsets while the cost price cell may be
 * edited.
 */
private void selectItemsFocusGained(java.awt.event.FocusEvent evt) {
    if(selectItems.getInputContext() != null)
        selectItems.getInputContext().setCharacterSubsets(null);
}

/**
 * Replaces the current supplier with a blank one and redraws, which also disables update and
 * delete.
 */
private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.clear();
    
}

/**
 * Loads the supplier whose number is typed in supplierNo.
 */
private void showButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.changeCurrentData();
    
}

/**
 * The single left and right arrows move only the selected rows; the double arrows move every item
 * of the current class.
 */
private void releaseButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.moveItem(false);
    
}

private void releaseAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.moveAllItem(false);
    
}

private void selectAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.moveAllItem(true);
    
}

private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.moveItem(true);
    
}

/**
 * Redraws both item tables for whatever class row is now selected.
 */
private void itemClassMouseReleased(java.awt.event.MouseEvent evt) {
    this.showItems();
}

private void itemClassKeyReleased(java.awt.event.KeyEvent evt) {
    this.showItems();
}

/**
 * delete asks for confirmation itself before removing anything.
 */
private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    this.delete();
    
}

/**
 * checkInput has already copied the fields into the current supplier, so regist(false) saves that
 * object with its existing ID.
 */
private void renewButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    if(this.checkInput())
        this.regist(false);
    
}

/**
 * regist(true) rejects a number already in the database and clears the ID so the supplier is saved
 * as new.
 */
private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
    
    if(this.checkInput())
        this.regist(true);
    
}

private void searchAddressButtonActionPerformed(java.awt.event.ActionEvent evt) {
    SearchAddressDialog sa = new SearchAddressDialog(parentFrame, true);
    
    sa.setVisible(true);
    
    if(!sa.getSelectedPrefecture().equals(""))
    {
        postalCode.setText(sa.getSelectedPostalCode());
        address1.setText(sa.getSelectedPrefecture());
        address2.setText(sa.getSelectedCity());
        // Everything from the first full-width opening parenthesis to the end is removed from the
        // town name; for example, "X（Y）" becomes "X".
        address3.setText(sa.getSelectedTown().replaceAll("（.+", ""));
    }
    
    sa.dispose();
    sa = null;
}

private void postalCodeFocusLost(java.awt.event.FocusEvent evt) {
    // Strips hyphens and underscores, so "123-4567" becomes "1234567" and a partly typed
    // "123-____" becomes "123".
    String temp = postalCode.getText().replaceAll("[-_]", "");
    
    // Only a seven-character result is looked up. Anything shorter or longer clears the three
    // address lines, including text typed into them by hand.
    if(!temp.equals("") && temp.length() == 7)
    {
        AddressUtil au = new AddressUtil();
        
        au.setPostalCode(temp);
        
        try
        {
            ConnectionWrapper    con = SystemInfo.getBaseConnection();
            
            // If getDataByPostalCode returns false, the code was not found, and the three lines
            // are cleared as for a short code.
            if(au.getDataByPostalCode(con))
            {
                address1.setText(au.getPrefectureName());
                address2.setText(au.getCityName());
                address3.setText(au.getTownName().replaceAll("（.+", ""));
            }
            else
            {
                address1.setText("");
                address2.setText("");
                address3.setText("");
            }
            
        }
        catch (SQLException e)
        {
            // On a database error the address fields keep their previous text and the exception is
            // only logged.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }
    else
    {
        address1.setText("");
        address2.setText("");
        address3.setText("");
    }
}

    /**
     * msm holds the loaded supplier list and the current supplier that the form edits; init
     * creates it after the components are built.
     */
    private MstSupplierManager   msm  = null;
    /**
     * msim holds, per item class, the reference and selected item lists that the lower tables
     * display, and it tracks which supplier the selected items belong to.
     */
    private MstSupplierItemManager    msim = null;
    
    
     /**
      * Tab order policy returned by the overridden getFocusTraversalPolicy, regardless of any
      * policy set on the panel.
      */
     private MstSupplierFocusTraversalPolicy    ftp = new MstSupplierFocusTraversalPolicy();
    
    @Override
    public MstSupplierFocusTraversalPolicy getFocusTraversalPolicy()
    {
        return ftp;
    }
    
    /**
     * Fixes a forward cycle: supplierNo, supplierName, postalCode, address1 to address4,
     * cutoffDay, paymentClass, paymentDay, phoneNumber, faxNumber, mailAddress, supplierStaff, and
     * back to supplierNo. Buttons and tables are not part of the cycle.
     */
    private class  MstSupplierFocusTraversalPolicy extends FocusTraversalPolicy
    {
        
        /**
         * Any component outside the listed fields, such as a table or the hidden radio buttons,
         * leads forward to supplierNo.
         */
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            if(aComponent.equals(supplierNo))
                return supplierName;
            else if(aComponent.equals(supplierName))
                return postalCode;
            else if(aComponent.equals(postalCode))
                return address1;
            else if(aComponent.equals(address1))
                return address2;
            else if(aComponent.equals(address2))
                return address3;
            else if(aComponent.equals(address3))
                return address4;
            else if(aComponent.equals(address4))
                return cutoffDay;
            else if(aComponent.equals(cutoffDay))
                return paymentClass;
             else if(aComponent.equals(paymentClass))
                 return paymentDay;
            else if(aComponent.equals(paymentDay))
                return phoneNumber;
            else if(aComponent.equals(phoneNumber))
                return faxNumber;
            else if(aComponent.equals(faxNumber))
                return mailAddress;
            else if(aComponent.equals(mailAddress))
                return supplierStaff;
            else if(aComponent.equals(supplierStaff))
                return supplierNo;
            else
                return supplierNo;
        }
        
        /**
         * Steps backward through the same cycle as getComponentAfter, in reverse. Any component
         * not listed returns supplierNo.
         */
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            if(aComponent.equals(supplierNo))
                return supplierStaff;
            else if(aComponent.equals(supplierName))
                return supplierNo;
            else if(aComponent.equals(postalCode))
                return supplierName;
            else if(aComponent.equals(address1))
                return postalCode;
            else if(aComponent.equals(address2))
                return address1;
            else if(aComponent.equals(address3))
                return address2;
            else if(aComponent.equals(address4))
                return address3;
            else if(aComponent.equals(phoneNumber))
                return paymentDay;
            else if(aComponent.equals(faxNumber))
                return phoneNumber;
            else if(aComponent.equals(mailAddress))
                return faxNumber;
            else if(aComponent.equals(cutoffDay))
                return address4;
            else if(aComponent.equals(paymentClass))
                return cutoffDay;
             else if(aComponent.equals(paymentDay))
                 return paymentClass;
            else if(aComponent.equals(supplierStaff))
                return mailAddress;
            else
                return supplierNo;
        }
        
        @Override
        public Component getFirstComponent(Container aContainer)
        {
            return supplierNo;
        }
        
        /**
         * The last component reported is mailAddress, not supplierStaff.
         */
        @Override
        public Component getLastComponent(Container aContainer)
        {
            return mailAddress;
        }
        
        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return supplierNo;
        }
        
        @Override
        public Component getInitialComponent(Window window)
        {
            return supplierNo;
        }

        /**
         * Returns trustPurchase when it is selected and cashPurchase otherwise.
         */
        private Component getSelectedPurchaseDivision()
        {
            if(trustPurchase.isSelected())
                return trustPurchase;
            else
                return cashPurchase;
        }
    }
    
    /**
     *  MouseCursor（手のマーク）を変更する
     */
    private void addMouseCursorChange()
    {
        SystemInfo.addMouseCursorChange(showButton);
        SystemInfo.addMouseCursorChange(searchSupplierButton);
        SystemInfo.addMouseCursorChange(searchAddressButton);
        SystemInfo.addMouseCursorChange(newButton);
        SystemInfo.addMouseCursorChange(addButton);
        SystemInfo.addMouseCursorChange(renewButton);
        SystemInfo.addMouseCursorChange(deleteButton);
        SystemInfo.addMouseCursorChange(selectButton);
        SystemInfo.addMouseCursorChange(selectAllButton);
        SystemInfo.addMouseCursorChange(releaseButton);
        SystemInfo.addMouseCursorChange(releaseAllButton);
    }

    /**
     * Runs once from the constructor. It sets size, path and title, attaches field listeners,
     * creates msm and loads suppliers, fills the class list, blanks the form, and shows the first
     * class's items.
     */
    private void init()
    {
        this.setSize(833, 691);

        this.setPath("基本設定 >> 商品マスタ");
        this.setTitle("仕入先登録");
        
        // Listeners are attached before data is loaded; they only add key and focus behavior and
        // do not read msm.
        this.addListener();
        
        msm  = new MstSupplierManager();
        
        // loadSupplier needs msm, so it must come after the assignment above.
        this.loadSupplier();
        
        // The class rows are filled from msim.getItemClasses, which gives them the order that
        // showItems relies on when it uses the selected row as an index.
        this.showItemClasses();
        
        // clear calls showCurrentData, and with that showItems; because no class row is selected
        // yet, both item tables stay empty at this point.
        this.clear();
        
        // Selecting row 0 assumes showItemClasses added at least one class; JTable rejects a
        // selection interval beyond its rows.
        itemClass.setRowSelectionInterval(0, 0);
        this.showItems();
    }

    /**
     * Adds SystemInfo's shared key listener, which moves to the next field, to every input. Every
     * text field also gets the shared focus listener from getSelectText.
     */
    private void addListener()
    {
        supplierNo.addKeyListener(SystemInfo.getMoveNextField());
        supplierNo.addFocusListener(SystemInfo.getSelectText());
    
        supplierName.addKeyListener(SystemInfo.getMoveNextField());
        supplierName.addFocusListener(SystemInfo.getSelectText());
    
        // The radio buttons and the payment combo get only the key listener, since they hold no
        // text to select.
        trustPurchase.addKeyListener(SystemInfo.getMoveNextField());
        cashPurchase.addKeyListener(SystemInfo.getMoveNextField());
    
        postalCode.addKeyListener(SystemInfo.getMoveNextField());
        postalCode.addFocusListener(SystemInfo.getSelectText());
    
        address1.addKeyListener(SystemInfo.getMoveNextField());
        address1.addFocusListener(SystemInfo.getSelectText());
    
        address2.addKeyListener(SystemInfo.getMoveNextField());
        address2.addFocusListener(SystemInfo.getSelectText());
    
        address3.addKeyListener(SystemInfo.getMoveNextField());
        address3.addFocusListener(SystemInfo.getSelectText());
    
        address4.addKeyListener(SystemInfo.getMoveNextField());
        address4.addFocusListener(SystemInfo.getSelectText());
    
        phoneNumber.addKeyListener(SystemInfo.getMoveNextField());
        phoneNumber.addFocusListener(SystemInfo.getSelectText());
    
        faxNumber.addKeyListener(SystemInfo.getMoveNextField());
        faxNumber.addFocusListener(SystemInfo.getSelectText());
    
        mailAddress.addKeyListener(SystemInfo.getMoveNextField());
        mailAddress.addFocusListener(SystemInfo.getSelectText());
    
        cutoffDay.addKeyListener(SystemInfo.getMoveNextField());
        cutoffDay.addFocusListener(SystemInfo.getSelectText());
    
        paymentClass.addKeyListener(SystemInfo.getMoveNextField());
    
        paymentDay.addKeyListener(SystemInfo.getMoveNextField());
        paymentDay.addFocusListener(SystemInfo.getSelectText());
        
        supplierStaff.addKeyListener(SystemInfo.getMoveNextField());
        supplierStaff.addFocusListener(SystemInfo.getSelectText());
    }
    
    /**
     * The new supplier goes into msm first, then msim is reloaded and pointed at the same object,
     * so both managers refer to one supplier before the form is redrawn from it.
     */
    private void clear()
    {
        MstSupplier ms = new MstSupplier();
        
        msm.setCurrentSupplier(ms);
        // reload comes before setSupplier so that the freshly loaded lists are the ones tied to
        // the new supplier.
        msim.reload();
        msim.setSupplier(ms);
        this.showCurrentData();
    }
    
    /**
     * Loads the supplier whose number is typed. It shows an error and leaves the form unchanged if
     * the field is empty or if msm has no supplier with that number.
     */
    private void changeCurrentData()
    {
        String  inputNoString = supplierNo.getText();
        
        if(inputNoString == null || "".equals(inputNoString))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_EMPTY,
                    new String[]{"仕入先No"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        Integer inputNo = new Integer(inputNoString);
        // The lookup searches the supplier data that msm loaded; a supplier added elsewhere since
        // the last loadSupplier is not found.
        MstSupplier ms = msm.lookupSupplier(inputNo);
        
        if(ms == null)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA, new String[]{"仕入先No"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        // This is the same order of steps as clear: set the current supplier, reload msim, bind
        // msim to it, then redraw.
        msm.setCurrentSupplier(ms);
        msim.reload();
        msim.setSupplier(ms);
        this.showCurrentData();
    }
    
    /**
     * Copies every field of msm's current supplier into the form, redraws the item tables, and
     * enables update and delete only for a supplier that has an ID.
     */
    private void showCurrentData()
    {
        MstSupplier cs = msm.getCurrentSupplier();
        
        supplierNo.setText(cs.getSupplierNoString());
        supplierName.setText(cs.getSupplierName());
        
        // setPurchaseDivision unboxes this value, so the supplier must carry a non-null purchase
        // division.
        setPurchaseDivision(cs.getPurchaseDivision());
        
        // The postal code is trimmed before display, which assumes getPostalCode returns non-null.
        postalCode.setText(cs.getPostalCode().trim());
        address1.setText(cs.getAddress(0));
        address2.setText(cs.getAddress(1));
        address3.setText(cs.getAddress(2));
        address4.setText(cs.getAddress(3));
        phoneNumber.setText(cs.getPhoneNumber());
        faxNumber.setText(cs.getFaxNumber());
        mailAddress.setText(cs.getMailAddress());
        supplierStaff.setText(cs.getSupplierStaff());
    
        // A null cutoff or payment day shows as an empty field, which checkInput then rejects on
        // save.
        if(cs.getCutoffDay() != null)
            cutoffDay.setText(cs.getCutoffDay().toString());
        else
            cutoffDay.setText("");
    
        // Stored payment class 1, 2 or 3 selects combo index 0, 1 or 2. Null or any other value
        // clears the selection to -1, and checkInput rejects that with a not-selected message.
        if( cs.getPaymentClass() != null )
        {
            switch( cs.getPaymentClass().intValue() )
            {
                case 1:
                    paymentClass.setSelectedIndex(0);
                    break;
                    
                case 2:
                    paymentClass.setSelectedIndex(1);
                    break;
                    
                case 3:
                    paymentClass.setSelectedIndex(2);
                    break;
                    
                default:
                    paymentClass.setSelectedIndex(-1);
                    break;
            }
        }
        else
        {
            paymentClass.setSelectedIndex(-1);
        }
    
        if(cs.getPaymentDay() != null)
            paymentDay.setText(cs.getPaymentDay().toString());
        else
            paymentDay.setText("");
    
        this.showItems();
    
        // A non-null ID marks a supplier that was loaded from storage, so only then can it be
        // updated or deleted.
        this.changeButtonEnabled(cs.getSupplierID() != null);
    }

    
    /**
     * Both item tables are emptied first. With no class selected they stay empty; otherwise they
     * are refilled from the per-class lists at the selected index.
     */
    private void showItems()
    {
        // getSelectedRow returns -1 when no row is selected, which the range check below excludes.
        Integer index = itemClass.getSelectedRow();
    
        SwingUtil.clearTable(referenceItems);
        SwingUtil.clearTable(selectItems);
    
        // The index is used directly on msim's reference and selected lists, which must hold one
        // entry per class row in the same order.
        if (index != null && 0 <= index)
        {
            this.showSupplierItems(msim.getReference().get(index), referenceItems, true);
            this.showSupplierItems(msim.getSelected().get(index), selectItems, false);
        }
    }

    /**
     * Fills one table from one class's item list. Reference rows are all shown. Selected rows are
     * shown only for items whose supplier ID equals the current supplier's, so the visible row
     * numbers can differ from the list indexes.
     */
    private void showSupplierItems(ArrayList<MstSupplierItem> supplierItems, JTable table, boolean isReference)
    {
        SwingUtil.clearTable(table);
        DefaultTableModel    model = (DefaultTableModel)table.getModel();
        MstSupplier cursupplier = msm.getCurrentSupplier();
    
        for(MstSupplierItem msi : supplierItems)
        {
            // The item belongs to the current supplier when it holds that supplier object (a new
            // supplier has no ID yet) or both IDs are non-null and equal.
            if (isReference || msi.getSupplier() == cursupplier || ((cursupplier.getSupplierID() != null && msi.getSupplier() != null && cursupplier.getSupplierID().equals(msi.getSupplier().getSupplierID()))))
            {
                Vector<Object> temp = new Vector<Object>();
                
                temp.add(msi.getItemNo());
                temp.add(msi.getItemName());
                temp.add(msi.getPrice());    //販売価格
                // Only the selected table gets the fourth, cost price column, matching its
                // four-column model.
                if (!isReference)
                    temp.add(msi.getCostPrice());    //仕入値
                
                model.addRow(temp);
            }
        }
    }

    /**
     * Value 1 selects cash purchase and any other value selects trust purchase; this is the
     * reverse of getPurchaseDivision. The value must not be null.
     */
    private void setPurchaseDivision(Integer purchaseDivision)
    {
        if(purchaseDivision.intValue() == 1)
        {
            cashPurchase.setSelected(true);
        }
        else
        {
            trustPurchase.setSelected(true);
        }
    }

    /**
     * Update and delete always share one enabled state.
     */
    private void changeButtonEnabled(boolean enabled)
    {
        renewButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing a message and focusing
     * the field involved. The order is: number, name, cutoff day, payment month, payment day, then
     * each assigned item's cost price. If all pass, it copies the form into the current supplier
     * and checks the number against msm.
     */
    private boolean checkInput()
    {
        if(supplierNo.getText().equals(""))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_EMPTY,
                    new String[]{"仕入先No."}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            supplierNo.requestFocusInWindow();
            
            return false;
        }
    
        try
        {
            Integer.parseInt(supplierNo.getText());
        }
        catch (NumberFormatException e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_WRONG,
                    new String[]{"仕入先No."}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            supplierNo.requestFocusInWindow();
            
            return false;
        }
    
        if(supplierName.getText().equals(""))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_EMPTY,
                    new String[]{"仕入先名"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            supplierName.requestFocusInWindow();
            
            return false;
        }
    
        // Emptiness is checked before parsing. After that the text is parsed as an int and must
        // lie between 1 and 31: "0" and "32" are rejected, "31" is accepted.
        if("".equals(cutoffDay.getText()))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_EMPTY,
                    new String[]{"支払サイト締め日"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            cutoffDay.requestFocusInWindow();
            
            return false;
        }
        else
        {
            int cutoffdayVal = parseDayValue(cutoffDay.getText());
            if(cutoffdayVal <= 0 || cutoffdayVal > 31)
            {
                MessageDialog.showMessageDialog(
                    this,
                    MessageUtil.getMessage(
                    MessageUtil.ERROR_INPUT_WRONG,
                        new String[]{"支払サイト締め日"}),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                
                cutoffDay.requestFocusInWindow();
                
                return false;
            }
        }
    
        // Index -1 means nothing is selected, which showCurrentData sets for a null or unknown
        // stored payment class.
        if( paymentClass.getSelectedIndex() < 0 )
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_NOT_SELECTED,
                    new String[]{"支払サイト支払い月"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            paymentClass.requestFocusInWindow();
            
            return false;   
        }
    
    
        // The payment day follows the same rule as the cutoff day: not empty, then 1 to 31
        // inclusive.
        if("".equals(paymentDay.getText()))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_INPUT_EMPTY,
                    new String[]{"支払サイト支払日"}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            
            paymentDay.requestFocusInWindow();
            
            return false;
        }
        else
        {
            int paymentDayVal = parseDayValue(paymentDay.getText());
            if(paymentDayVal <= 0 || paymentDayVal > 31)
            {
                MessageDialog.showMessageDialog(
                    this,
                    MessageUtil.getMessage(
                    MessageUtil.ERROR_INPUT_WRONG,
                        new String[]{"支払サイト支払日"}),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                
                paymentDay.requestFocusInWindow();
                
                return false;
            }
        }
        
        // 仕入価格の未入力・マイナスチェック
        ArrayList<ArrayList<MstSupplierItem>>    itemClassList = msim.getSelected();
        // i walks the classes and j walks that class's selected list. Only items belonging to the
        // current supplier are checked, and a null or negative cost price fails.
        for(int i = 0; i < itemClassList.size(); i++)
        {
            ArrayList<MstSupplierItem>    itemList = itemClassList.get(i);
            // cnt counts only the current supplier's items, so it equals the visible row in
            // selectItems. For a list [other, mine, mine with no price], cnt is 1 at the failing
            // item, and row 1 of column 3 is selected.
            int cnt = 0;
            for(int j = 0; j < itemList.size(); j++)
            {
                MstSupplierItem  msi = itemList.get(j);
                
                // A new supplier has no ID yet; its items hold the supplier object itself.
                if (msi.getSupplier() == msm.getCurrentSupplier() || msm.getCurrentSupplier().getSupplierID()!=null && msm.getCurrentSupplier().getSupplierID().equals(msi.getSupplier().getSupplierID()) )
                {
                    if(msi.getCostPrice() == null || msi.getCostPrice().intValue() < 0)
                    {
                        MessageDialog.showMessageDialog(
                            this,
                            "仕入価格はマイナスで登録できません。",
                            this.getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                    
                        // Selecting class row i and redrawing brings the failing item into
                        // selectItems before its cost price cell is selected.
                        itemClass.changeSelection(i, 0, false, false);
                        this.showItems();
                        selectItems.changeSelection(cnt, 3, false, false);
                        return false;
                    }
                
                    cnt++;
                }
            }
        }
        
        // The form is copied into the current supplier before the number check, so the supplier
        // object already holds the edits even if that check fails.
        this.setCurrentData();
        
        // Asks msm whether the number now in the current supplier clashes with another supplier;
        // regist(true) also checks the database on its own.
        if(!msm.checkSupplierNo())
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(
                MessageUtil.ERROR_SAME_NO_EXIST,
                    new String[]{"仕入先No."}),
                this.getTitle(),
                JOptionPane.ERROR_MESSAGE);
    
            
            supplierNo.requestFocusInWindow();
            return false;
        }
        
        return true;
    }

    /**
     * Writes every form field into msm's current supplier. It assumes checkInput has already
     * confirmed that the number, cutoff day and payment day parse as integers.
     */
    private void setCurrentData()
    {
        MstSupplier cs = msm.getCurrentSupplier();
    
        cs.setSupplierNo(Integer.parseInt(supplierNo.getText()));
        cs.setSupplierName(supplierName.getText());
        cs.setPurchaseDivision(this.getPurchaseDivision());
        // The postal code is stored without '-' and '_', e.g. "123-4567" as "1234567".
        cs.setPostalCode(getPostalCode().trim());
        cs.setAddress(0, address1.getText());
        cs.setAddress(1, address2.getText());
        cs.setAddress(2, address3.getText());
        cs.setAddress(3, address4.getText());
        cs.setPhoneNumber(phoneNumber.getText());
        cs.setFaxNumber(faxNumber.getText());
        cs.setMailAddress(mailAddress.getText());
        cs.setSupplierStaff(supplierStaff.getText());
        cs.setCutoffDay(new Integer(cutoffDay.getText()));
        // Combo index 0, 1 or 2 becomes payment class 1, 2 or 3. The default case leaves the
        // stored value unchanged, but checkInput has already rejected index -1.
        switch( paymentClass.getSelectedIndex() )
        {
            case 0:
                cs.setPaymentClass(1);
                break;
                
            case 1:
                cs.setPaymentClass(2);
                break;
                
            case 2:
                cs.setPaymentClass(3);
                break;
                
            default:
                break;
        }
        cs.setPaymentDay(new Integer(paymentDay.getText()));
    
    }

    /**
     * Refreshes msm's supplier list, which changeCurrentData searches by number.
     */
    private void loadSupplier()
    {
        msm.load();
    }

    /**
     * Cash purchase is stored as 1 and trust purchase as 0.
     */
    private Integer getPurchaseDivision()
    {
        if (cashPurchase.isSelected())
            return 1;
        else
            return 0;
    }
    
    /**
     * Returns the postal code text with the formatter's '-' and '_' characters removed.
     */
    private String getPostalCode()
    {
        return postalCode.getText().replaceAll("[-_]", "");
    }

    /**
     * Parses a day field; text that is not an integer gives 0, which the 1 to 31 check rejects.
     */
    private int parseDayValue(String text)
    {
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Saves the current supplier and its items on one connection inside one transaction. Any
     * failure rolls back and shows an error; success commits, blanks the form, reloads suppliers
     * and confirms.
     */
    private void regist(boolean isAdd)
    {
            ConnectionWrapper con = SystemInfo.getConnection();
            
            try {
            
                try {
                    // Everything below, up to commit, is one unit: the supplier row and its item
                    // rows are saved together or not at all.
                    con.begin();
            
                    if (isAdd) {
                        // For an insert, a supplier with the same number already in the database
                        // aborts the save before anything is written.
                        if(msm.getCurrentSupplier().existsSameSupplierNo(con))
                        {
                            con.rollback();
                            
                            MessageDialog.showMessageDialog(
                                    this,
                                    MessageUtil.getMessage(
                                        MessageUtil.ERROR_SAME_NO_EXIST,
                                        new String[]{"仕入先No."}),
                                    this.getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
                        
                            
                            supplierNo.requestFocusInWindow();
                            return;
                        }
                    
                        // Clearing the ID makes msm.register handle the supplier as a new record,
                        // even if it was loaded from an existing one.
                        msm.getCurrentSupplier().setSupplierID(null);
                    }
            
                    // The supplier is registered before the items, so on insert msim can be bound
                    // to the supplier object as it stands after msm.register.
                    if (!msm.register(con)) {
                        con.rollback();
                        MessageDialog.showMessageDialog(
                                this,
                                MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new String[]{"仕入先"}),
                                this.getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
            
                    if( isAdd )
                        msim.setSupplier(msm.getCurrentSupplier());
                    
                    // Item rows are written on the same connection; a failure here also rolls back
                    // the supplier written just above.
                    if (!msim.register(con)) {
                        con.rollback();
                        MessageDialog.showMessageDialog(
                                this,
                                MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new String[]{"仕入商品"}),
                                this.getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    // Commit is reached only when both register calls returned true.
                    con.commit();
                    
                    // clear runs before loadSupplier, so the form is blank and the supplier list
                    // is fresh before the success message appears.
                    this.clear();
                    this.loadSupplier();
                    
                    MessageDialog.showMessageDialog(
                            this,
                            MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, new String[]{}),
                            this.getTitle(),
                            JOptionPane.INFORMATION_MESSAGE);
            
                } catch (SQLException e) {
                    // The rollback happens here, and the exception is rethrown so the outer catch
                    // shows a single error message.
                    con.rollback();
                    throw e;
                } finally {
                    // Runs on every path, including the early returns and the rethrow, so the
                    // connection is always closed.
                    con.close();
                }
        
            } catch (SQLException e) {
                // Also catches a SQLException thrown by begin, rollback or close, and reports it
                // as a failed save.
                MessageDialog.showMessageDialog(
                        this,
                        MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new String[]{"仕入先"}),
                        this.getTitle(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    /**
     * Asks for confirmation, then deletes the supplier through msm and its items through msim in
     * two separate calls, clearing the form only when both succeed.
     */
    private void delete()
    {
        // Only an explicit NO_OPTION cancels; any other return value from the dialog proceeds with
        // the delete.
        if (MessageDialog.showYesNoDialog(
            this,
            MessageUtil.getMessage(MessageUtil.CONFIRM_DELETE,
                new String[]{msm.getCurrentSupplier().getSupplierName()}),
            this.getTitle(),
            JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
        {
            return;
        }
        
        // Items are deleted only after the supplier delete succeeds.
        if (msm.delete())
        {
            // If this fails after the supplier was deleted, the error is shown and the form still
            // displays the supplier's data.
            if(!msim.delete())
            {
                MessageDialog.showMessageDialog(
                    this,
                    MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, new String[]{}),
                    this.getTitle(),
                    JOptionPane.INFORMATION_MESSAGE);
                
                return;
            }
            
            // As after a save, the form is blanked and the supplier list reloaded before the
            // success message.
            this.clear();
            this.loadSupplier();
                            
            
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.INFO_DELETE_SUCCESS, new String[]{}),
                this.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
            
        }
        else
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, new String[]{}),
                this.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private javax.swing.JButton addButton;
    private com.velrafen.swing.JFormattedTextFieldEx address1;
    private com.velrafen.swing.JFormattedTextFieldEx address2;
    private com.velrafen.swing.JFormattedTextFieldEx address3;
    private com.velrafen.swing.JFormattedTextFieldEx address4;
    private javax.swing.JRadioButton cashPurchase;
    private com.velrafen.swing.JFormattedTextFieldEx cutoffDay;
    private javax.swing.JButton deleteButton;
    private com.velrafen.swing.JFormattedTextFieldEx faxNumber;
    /**
     * The class list, one row per MstItemClass; its selected row indexes msim's per-class lists.
     */
    private javax.swing.JTable itemClass;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private com.velrafen.swing.JFormattedTextFieldEx mailAddress;
    private javax.swing.JButton newButton;
    /**
     * Payment month choice; index 0 to 2 stands for stored payment class 1 to 3.
     */
    private javax.swing.JComboBox paymentClass;
    private com.velrafen.swing.JFormattedTextFieldEx paymentDay;
    private com.velrafen.swing.JFormattedTextFieldEx phoneNumber;
    private com.velrafen.swing.JFormattedTextFieldEx postalCode;
    private javax.swing.JScrollPane productClassScrollPane;
    /**
     * Groups the hidden trust and cash radio buttons so that exactly one is selected.
     */
    private javax.swing.ButtonGroup purchaseDivision;
    private javax.swing.JLabel purchaseLabel;
    /**
     * All items of the selected class, read-only, with number, name and sale price.
     */
    private javax.swing.JTable referenceItems;
    private javax.swing.JScrollPane referenceProductsScrollPane;
    private javax.swing.JButton releaseAllButton;
    private javax.swing.JButton releaseButton;
    private javax.swing.JButton renewButton;
    private javax.swing.JButton searchAddressButton;
    private javax.swing.JButton searchSupplierButton;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JButton selectButton;
    /**
     * The current supplier's items in the selected class, with an editable cost price column.
     */
    private javax.swing.JTable selectItems;
    private javax.swing.JScrollPane selectProductsScrollPane;
    private javax.swing.JButton showButton;
    private com.velrafen.swing.JFormattedTextFieldEx supplierName;
    private com.velrafen.swing.JFormattedTextFieldEx supplierNo;
    private javax.swing.JLabel supplierNoLabel;
    private com.velrafen.swing.JFormattedTextFieldEx supplierStaff;
    private javax.swing.JRadioButton trustPurchase;
    
    /**
     * Refills the class list from msim.getItemClasses. Each row holds the MstItemClass object, and
     * row i corresponds to index i of msim's reference and selected lists.
     */
    private void showItemClasses()
    {
        SwingUtil.clearTable(itemClass);
        DefaultTableModel    model = (DefaultTableModel)itemClass.getModel();
        
        for(MstItemClass ic : msim.getItemClasses())
        {
            Vector<Object> temp = new Vector<Object>();
            
            temp.add(ic);
            
            model.addRow(temp);
        }
    }
    
    /**
     * Moves the selected rows of the source table between msim's reference and selected lists for
     * the current class, then sorts the destination and redraws. isSelect true moves from
     * reference to selected, false moves back.
     */
    public void moveItem(boolean isSelect)
    {
        Integer classIndex = itemClass.getSelectedRow();
        JTable fromTable = isSelect ? referenceItems : selectItems;

        // Rows are passed from the highest selected index down, so a row still to be moved keeps
        // its index while lower rows are handled. With rows 1 and 3 selected, 3 goes first and
        // then 1. getSelectedRows stays valid throughout because the table is redrawn only after
        // the loop.
        for(Integer i = fromTable.getSelectedRowCount() - 1; 0 <= i; i--)
        {
            msim.moveSupplierItem(
                isSelect,
                classIndex, 
                fromTable.getSelectedRows()[i]);   
        }
        
        // Sorting runs once after all moves rather than after each one, so the indexes used in the
        // loop are not disturbed.
        msim.sort(isSelect, classIndex);
        this.showItems();
    }
    
    /**
     * Moves every item of the current class in one direction through msim and redraws. No row
     * selection is read, only the class index.
     */
    public void moveAllItem(boolean isSelect)
    {
        Integer classIndex = itemClass.getSelectedRow();
        JTable fromTable = isSelect ? referenceItems : selectItems;
        
        msim.moveAllSupplierItem(
            isSelect, 
            classIndex);
        
        this.showItems();
    }

/**
 * Writes an edited cost price from selectItems back into the MstSupplierItem it shows, so that
 * checkInput and msim.register see the new value.
 */
private void changeCostPriceValue()
{
    int row = selectItems.getEditingRow();
    int col = selectItems.getEditingColumn();

    // Row and column are -1 when no cell is being edited; most property changes arrive then and
    // are ignored.
    if( row < 0 || col < 0 )
    {
        return;
    }

    // The cast relies on IntegerCellEditor and the Integer column class. A null value is stored as
    // is, and checkInput later rejects it.
    Integer val = (Integer)selectItems.getValueAt(row, col);
    List<MstSupplierItem> list = msim.getSelected().get(itemClass.getSelectedRow());
    // The visible row counts only the current supplier's items, because showSupplierItems filters
    // the list. convertIndex maps that row back to a position in the full class list; for [other,
    // mine, mine], row 1 maps to index 2.
    int idx = MstSupplierItemManager.convertIndex(list, msm.getCurrentSupplier(), row);
    MstSupplierItem msi = list.get(idx);
    // Changes the item in place in msim's selected list; nothing is stored in the database until
    // regist runs.
    msi.setCostPrice(val);
}

}
