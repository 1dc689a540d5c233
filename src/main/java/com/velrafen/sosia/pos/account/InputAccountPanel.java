/*
 * Drives a sales-slip entry screen: the header fields, four tables (products, discounts, payments,
 * totals) and the buttons all read and write one InputAccount held in ia. Each table edit arrives
 * through a property-change, focus or combo action listener, which reads the selected cell, copies
 * the value into the matching entry of ia.getSales() by row index, and then calls setTotal to
 * recompute ia's totals and copy them into the totals table. init rebuilds every table from ia
 * after ia.init(), load plus showData fill the screen from a saved slip, and regist saves only
 * after checkInput passes. Each product row gets a delete button, added as a child of the products
 * JTable and laid over column 6, with delButtonArray kept parallel to the rows.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataPaymentDetail;
import com.velrafen.sosia.pos.data.account.DataSalesDetail;
import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentClasses;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.master.product.MstProduct;
import com.velrafen.sosia.pos.search.account.SearchAccountDialog;
import com.velrafen.sosia.pos.search.customer.SearchCustomerDialog;
import com.velrafen.sosia.pos.search.product.SearchProductDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.LongCellEditor;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel for entering, loading, saving and deleting one sales slip; it can be opened from another
 * component (see setOpener) and hands control to bill panels through parentFrame.changeContents.
 */
public class InputAccountPanel extends AbstractImagePanelEx
{
	private final int				ROW_HEIGHT = 21;
	/**
	 * The single InputAccount every handler reads and writes; it is never replaced, only reset
	 * through init(), so table row indexes must stay aligned with its sales, discount and payment
	 * lists.
	 */
	private InputAccount			ia =
		new InputAccount();

	/** Creates new form InputAccountPanel */
	public InputAccountPanel()
	{
		// Components must exist before addMouseCursorChange and setListener touch them, and init
		// runs last because it fills the combos and tables from ia.
		initComponents();
		initProductsColumn();
		addMouseCursorChange();

		this.setSize(830, 631);

		setListener();
		setPath("精算管理");
		setTitle("伝票入力");

		// 初期化
		init();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        productsScrollPane = new JScrollPane();
        products = new JTableEx();
        // The sales date starts at SystemInfo.getSystemDate(); salesDateFocusLost copies later
        // changes into the sales data.
        salesDate = new FSCalenderCombo(SystemInfo.getSystemDate());
        clearButton = new JButton();
        // The customer number field gets a CustomFilter given the length 15 and the character set
        // 0-9a-zA-Z-, matching the 15 columns set below.
        customerNo = new JFormattedTextFieldEx();
        ((javax.swing.text.PlainDocument)customerNo.getDocument()).setDocumentFilter(
            new CustomFilter(15, "0-9a-zA-Z-"));
        billValue = new JFormattedTextFieldEx();
        salesDateLabel = new JLabel();
        staff = new JComboBox();
        designated = new JCheckBox("指名");
        discountsScrollPane = new JScrollPane();
        discounts = new JTableEx();
        slipNoLabel = new JLabel();
        registButton = new JButton();
        deleteButton = new JButton();
        staffLabel = new JLabel();
        paymentsScrollPane = new JScrollPane();
        payments = new JTableEx();
        totalsScrollPane = new JScrollPane();
        totals = new JTable();
        collectBillButton = new JButton();
        slipNo = new JFormattedTextFieldEx();
        billValueLabel = new JLabel();
        closeButton = new JButton();
        // Hidden until setOpener receives a non-null opener.
        closeButton.setVisible(false);
        searchCustomerButton = new JButton();
        customerName = new JFormattedTextFieldEx();
        selectProductButton = new JButton();
        searchAccount = new JButton();

        productsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // Column types and editability drive the editors: only price (Long), quantity (Integer),
        // discount (Long), the delete column and the 指名 / アプローチ flags (Boolean) can be edited;
        // the total column is written by changeProducts.
        products.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null}
            },
            new String [] {
                "分類", "商品名", "単価", "数量", "割引", "合計", "削除", "指名", "アプローチ"
            }
        )
        {
            Class[] types = new Class [] {
                String.class, String.class, Long.class, Integer.class, Long.class, Long.class, Object.class, Boolean.class, Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true, true, true, false, true, true, true
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
    );
    products.setSelectionBackground(new java.awt.Color(220, 220, 220));
    products.setSelectionForeground(new java.awt.Color(0, 0, 0));
    products.getTableHeader().setReorderingAllowed(false);
    TableColumnModel model = products.getColumnModel();
    // These editors produce the Long and Integer values that changeProducts casts to; changing a
    // column type here breaks those casts.
    model.getColumn(2).setCellEditor(new LongCellEditor(new JTextField()));
    model.getColumn(3).setCellEditor(new IntegerCellEditor(new JTextField()));
    model.getColumn(4).setCellEditor(new LongCellEditor(new JTextField()));
    SwingUtil.setJTableHeaderRenderer(products, SystemInfo.getTableHeaderRenderer());
    products.setRowHeight(26);
    // JTable fires property changes when a cell editor starts and stops, so changeProducts runs on
    // each edit and re-reads the selected cell.
    products.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            productsPropertyChange(evt);
        }
    });
    // Clears any input-method character restriction when the table gains focus, as the other focus
    // handlers do.
    products.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
            productsFocusGained(evt);
        }
    });

    productsScrollPane.setViewportView(products);

    salesDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    // Losing focus is the only point where the chosen date is stored in the sales data.
    salesDate.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
            salesDateFocusGained(evt);
        }
        public void focusLost(java.awt.event.FocusEvent evt) {
            salesDateFocusLost(evt);
        }
    });

    clearButton.setText("クリア");
    clearButton.setBorderPainted(false);
    clearButton.setContentAreaFilled(false);
    clearButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            clearButtonActionPerformed(evt);
        }
    });

    customerNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    customerNo.setColumns(15);
    // Leaving the customer number field resolves the customer and reloads the bill.
    customerNo.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusLost(java.awt.event.FocusEvent evt) {
            customerNoFocusLost(evt);
        }
    });

    billValue.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    // Read-only; setBill writes the bill amount here.
    billValue.setEditable(false);
    billValue.setHorizontalAlignment(SwingConstants.RIGHT);

    salesDateLabel.setText("売上日");

    staff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

    designated.setOpaque(false);

    discountsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

    // Column 0 holds JComboBox objects built by addNewDiscountRow, hence the Object type; column 1
    // is the Long discount amount.
    discounts.setModel(new DefaultTableModel(
        new Object [][] {
            {null, null},
            {null, null},
            {null, null},
            {null, null}
        },
        new String [] {
            "割引名", "金額"
        }
    )
    {
        Class[] types = new Class [] {
            Object.class, Long.class
        };

        public Class getColumnClass(int columnIndex) {
            return types [columnIndex];
        }
    }
);
discounts.setSelectionBackground(new java.awt.Color(220, 220, 220));
discounts.getTableHeader().setReorderingAllowed(false);
model = discounts.getColumnModel();
model.getColumn(1).setCellEditor(new LongCellEditor(new JTextField()));
SwingUtil.setJTableHeaderRenderer(discounts, SystemInfo.getTableHeaderRenderer());
discounts.setRowHeight(26);
// Each editor start or stop in the discount table runs changeDiscountValue.
discounts.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        discountsPropertyChange(evt);
    }
});
discounts.addFocusListener(new java.awt.event.FocusAdapter() {
    public void focusGained(java.awt.event.FocusEvent evt) {
        discountsFocusGained(evt);
    }
});

discountsScrollPane.setViewportView(discounts);

slipNoLabel.setText("伝票No.");

registButton.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
registButton.setBorderPainted(false);
registButton.setContentAreaFilled(false);
registButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
registButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        registButtonActionPerformed(evt);
    }
});

deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
deleteButton.setBorderPainted(false);
deleteButton.setContentAreaFilled(false);
deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
deleteButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        deleteButtonActionPerformed(evt);
    }
});

staffLabel.setText("レジ担当");

paymentsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

// Placeholder model; initPayments, called from the constructor through init, replaces it with a
// PaymentTableModel.
payments.setModel(new DefaultTableModel(
    new Object [][] {
        {null, null, null},
        {null, null, null},
        {null, null, null},
        {null, null, null}
    },
    new String [] {
        "Title 1", "Title 2", "Title 3"
    }
)
{
    Class[] types = new Class [] {
        Object.class, Object.class, Long.class
    };

    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }
}
);
payments.setSelectionBackground(new java.awt.Color(220, 220, 220));
payments.getTableHeader().setReorderingAllowed(false);
SwingUtil.setJTableHeaderRenderer(payments, SystemInfo.getTableHeaderRenderer());
payments.setRowHeight(26);
payments.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        paymentsPropertyChange(evt);
    }
});
payments.addFocusListener(new java.awt.event.FocusAdapter() {
    public void focusGained(java.awt.event.FocusEvent evt) {
        paymentsFocusGained(evt);
    }
});

paymentsScrollPane.setViewportView(payments);

totalsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

// Placeholder rows; initTotal rebuilds them from ia.getTotal(), and setTotal writes values by row
// position.
totals.setModel(new DefaultTableModel(
    new Object [][] {
        {"商品合計", new Long(0)},
        {"割引合計", new Long(0)},
        {"請求金額", new Long(0)},
        {"（内税）", new Long(0)},
        {"現金支払", new Long(0)},
        {"カード支払", new Long(0)},
        {"信販支払", new Long(0)},
        {"お釣り", new Long(0)}
    },
    new String [] {
        "項目名", "金額"
    }
)
{
    Class[] types = new Class [] {
        String.class, Long.class
    };
    boolean[] canEdit = new boolean [] {
        false, false
    };

    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
    }
}
);
totals.setSelectionBackground(new java.awt.Color(220, 220, 220));
totals.getTableHeader().setReorderingAllowed(false);
SwingUtil.setJTableHeaderRenderer(totals, SystemInfo.getTableHeaderRenderer());
totals.setRowHeight(26);
totalsScrollPane.setViewportView(totals);

collectBillButton.setIcon(SystemInfo.getImageIcon("/button/account/collect_bill_off.jpg"));
collectBillButton.setBorderPainted(false);
collectBillButton.setContentAreaFilled(false);
// Stays disabled until setBill finds a bill value above zero.
collectBillButton.setEnabled(false);
collectBillButton.setPressedIcon(SystemInfo.getImageIcon("/button/account/collect_bill_on.jpg"));
collectBillButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        collectBillButtonActionPerformed(evt);
    }
});

slipNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
// Shows either the text ＜新規＞ or a slip number; registButtonActionPerformed parses it back.
slipNo.setEditable(false);
slipNo.setHorizontalAlignment(SwingConstants.RIGHT);

billValueLabel.setText("売掛金");

closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/common/button/control/close_off.png"))); // NOI18N
closeButton.setBorderPainted(false);
closeButton.setContentAreaFilled(false);
closeButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/common/button/control/close_on.png"))); // NOI18N
closeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        closeButtonActionPerformed(evt);
    }
});

searchCustomerButton.setText("顧客");
searchCustomerButton.setBorderPainted(false);
searchCustomerButton.setContentAreaFilled(false);
searchCustomerButton.setFocusable(false);
searchCustomerButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        searchCustomerButtonActionPerformed(evt);
    }
});

customerName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
customerName.setEditable(false);

selectProductButton.setText("商品選択");
selectProductButton.setBorderPainted(false);
selectProductButton.setContentAreaFilled(false);
selectProductButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        selectProductButtonActionPerformed(evt);
    }
});

searchAccount.setIcon(SystemInfo.getImageIcon("/button/search/search_slip_off.jpg"));
searchAccount.setBorderPainted(false);
searchAccount.setContentAreaFilled(false);
searchAccount.setPressedIcon(SystemInfo.getImageIcon("/button/search/search_slip_on.jpg"));
searchAccount.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        searchAccountActionPerformed(evt);
    }
});

// GroupLayout places the header block and products table on the left, and the close button,
// discounts, payments and totals in the right column.
GroupLayout layout = new GroupLayout(this);
this.setLayout(layout);
layout.setHorizontalGroup(
    layout.createParallelGroup(GroupLayout.LEADING)
    .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(productsScrollPane, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(slipNoLabel)
                        .add(37, 37, 37)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(slipNo, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(22, 22, 22)
                                .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                        .add(13, 13, 13)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(clearButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(searchAccount, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(salesDateLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(salesDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .add(registButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(staffLabel)
                            .add(searchCustomerButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(customerNo, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(customerName, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(staff, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(designated)))))
                .addPreferredGap(LayoutStyle.RELATED, 67, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(collectBillButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(billValueLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(billValue, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))))
            .add(layout.createSequentialGroup()
                .add(selectProductButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .add(494, 494, 494)))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(totalsScrollPane, 0, 0, Short.MAX_VALUE)
            .add(paymentsScrollPane, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
            .add(discountsScrollPane, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, closeButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
);
layout.setVerticalGroup(
    layout.createParallelGroup(GroupLayout.LEADING)
    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(registButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(searchAccount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(clearButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(slipNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(salesDateLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .add(slipNoLabel))
                        .add(salesDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(searchCustomerButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(customerNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(customerName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(billValueLabel)
                        .add(billValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(staffLabel)
                        .add(staff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(designated))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(selectProductButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .add(collectBillButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(24, 24, 24)))
            .add(layout.createSequentialGroup()
                .add(closeButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(discountsScrollPane, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.TRAILING)
            .add(layout.createSequentialGroup()
                .add(paymentsScrollPane, 0, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(totalsScrollPane, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE))
            .add(productsScrollPane, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE))
        .addContainerGap())
);
}// </editor-fold>//GEN-END:initComponents

	/**
	 * 閉じるボタン
	 * @param evt
	 */
private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
	// When opened from a SearchAccountDialog, that dialog repeats its search and redisplays before
	// control returns, so changes made here show in its list.
	if(this.getOpener() instanceof SearchAccountDialog)
	{
		SearchAccountDialog	sad	=
			(SearchAccountDialog)this.getOpener();

		sad.searchAccount();
		sad.showAccount();
	}

	showOpener();
}//GEN-LAST:event_closeButtonActionPerformed

	/**
	 * 割引FocusGained
	 * @param evt
	 */
private void discountsFocusGained(FocusEvent evt) {//GEN-FIRST:event_discountsFocusGained
	// A null subset lets the input method enter any characters in the table.
	discounts.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_discountsFocusGained

	/**
	 * 割引PropertyChange
	 * @param evt
	 */
private void discountsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_discountsPropertyChange
	// Editor start and stop in the discounts table both route here.
	changeDiscountValue();
}//GEN-LAST:event_discountsPropertyChange

	/**
	 * 支払FocusGained
	 * @param evt
	 */
private void paymentsFocusGained(FocusEvent evt) {//GEN-FIRST:event_paymentsFocusGained
	payments.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_paymentsFocusGained

	/**
	 * 支払PropertyChange
	 * @param evt
	 */
private void paymentsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_paymentsPropertyChange
	// Editor start and stop in the payments table both route here.
	changePaymentValue();
}//GEN-LAST:event_paymentsPropertyChange

	/**
	 * 伝票検索ボタン
	 * @param evt
	 */
private void searchAccountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchAccountActionPerformed
	// The dialog is modal, so setVisible blocks until the user closes it and the selection can be
	// read right after.
	SearchAccountDialog sad = new SearchAccountDialog(parentFrame, true);
	sad.setParentDialog(false);
	sad.setVisible(true);
	
	// A null slip number means nothing was chosen, and the screen is left unchanged.
	if(sad.getSelectedSlipNo() != null)
	{
		// load fills ia and recomputes totals; showData then pushes ia's contents into every
		// widget.
		load(sad.getSelectedShop(), sad.getSelectedSlipNo());
		showData();
	}
}//GEN-LAST:event_searchAccountActionPerformed

	/**
	 * クリアボタン
	 * @param evt
	 */
private void clearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
	// Clearing rebuilds staff, products, discounts, payments and totals from a freshly initialised
	// ia.
	init();
}//GEN-LAST:event_clearButtonActionPerformed

	/**
	 * 削除ボタン
	 * @param evt
	 */
private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
	delete();
}//GEN-LAST:event_deleteButtonActionPerformed

	/**
	 * 登録ボタン
	 * @param evt
	 */
private void registButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_registButtonActionPerformed
	// Nothing is saved unless every check in checkInput passes or the user confirms.
	if(checkInput())
	{
		// The ＜新規＞ marker becomes a null slip number; any other text is parsed, so non-numeric
		// text would make Integer.parseInt throw NumberFormatException.
		ia.getSales().setSlipNo(slipNo.getText().equals("＜新規＞") ? null : Integer.valueOf(Integer.parseInt(slipNo.getText())));
		ia.getSales().getPayment(0).setStaff((MstStaff)staff.getSelectedItem());
		ia.getSales().setDesignated(designated.isSelected());
		
		// ia.regist() reports success as a boolean, which picks the information or the error
		// dialog.
		if(ia.regist())
			MessageDialog.showMessageDialog
				(this,
				 MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS),
				 getTitle(),
				 JOptionPane.INFORMATION_MESSAGE);
		else
			MessageDialog.showMessageDialog
				(this,
				 MessageUtil.getMessage
				 	(MessageUtil.ERROR_REGIST_FAILED,
					 new Object[]{"伝票データ"}),
				 	 getTitle(),
				 	 JOptionPane.ERROR_MESSAGE);
		// The slip number given by regist is shown, so saving again updates the same slip.
		if(ia.getSales().getSlipNo() != null)
			slipNo.setText(ia.getSales().getSlipNo().toString());
	}
}//GEN-LAST:event_registButtonActionPerformed

	/**
	 * 売掛回収ボタン
	 * @param evt
	 */
private void collectBillButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_collectBillButtonActionPerformed
	// A bill that carries a slip number opens CollectBillPanel for that slip; otherwise
	// BillsListPanel opens for the current customer's ID. Either way this panel hides and becomes
	// the new panel's opener.
	if(ia.getBill().getSlipNo() != null)
	{
		SystemInfo.getLogger().log(Level.INFO, "売掛回収");

		CollectBillPanel	cbp	=
			new CollectBillPanel();

		cbp.setOpener(this);
		cbp.init(ia.getBill().getSlipNo());
		this.setVisible(false);
		parentFrame.changeContents(cbp);
	}
	else
	{
		SystemInfo.getLogger().log(Level.INFO, "売掛一覧");

		BillsListPanel	blp	=
			new BillsListPanel(ia.getSales().getCustomer().getCustomerID());

		blp.setOpener(this);
		this.setVisible(false);
		parentFrame.changeContents(blp);
	}
}//GEN-LAST:event_collectBillButtonActionPerformed

	/**
	 * 売上日FocusLost
	 * @param evt
	 */
private void salesDateFocusLost(FocusEvent evt) {//GEN-FIRST:event_salesDateFocusLost
	// The date is copied into the sales data only here.
	ia.getSales().setSalesDate(salesDate.getDate());
}//GEN-LAST:event_salesDateFocusLost

	/**
	 * 売上日FocusGained
	 * @param evt
	 */
private void salesDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_salesDateFocusGained
	salesDate.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_salesDateFocusGained

	/**
	 * 顧客FocusLost
	 * @param evt
	 */
private void customerNoFocusLost(FocusEvent evt) {//GEN-FIRST:event_customerNoFocusLost
	// setCustomer must run first so the customer ID is resolved before setBill loads the bill for
	// it.
	setCustomer();
	setBill();
}//GEN-LAST:event_customerNoFocusLost

	/**
	 * 顧客検索ボタン
	 * @param evt
	 */
private void searchCustomerButtonActionPerformed
	(ActionEvent evt)
{//GEN-FIRST:event_searchCustomerButtonActionPerformed

	SystemInfo.getLogger().log(Level.INFO, "顧客検索");
	
	SearchCustomerDialog	sc	=
		new SearchCustomerDialog(parentFrame, true);

	// Modal dialog; execution resumes once it closes.
	sc.setVisible(true);

	// A missing customer or one without an ID is ignored and leaves the fields as they
	// were.
	if(sc.getSelectedCustomer()	!=	null
	&& sc.getSelectedCustomer().getCustomerID() != null)
	{
		customerNo.setText
			(sc.getSelectedCustomer().getCustomerNo());
		customerName.setText
			(sc.getSelectedCustomer().getFullCustomerName());
		// The selected customer object itself becomes the sales customer, so setBill below reads
		// its ID.
		ia.getSales().setCustomer(sc.getSelectedCustomer());

		this.setBill();
		
		// Focus moves to the staff combo, the next field after the customer.
		staff.requestFocusInWindow();
	}
	
	sc	=	null;

}//GEN-LAST:event_searchCustomerButtonActionPerformed

	/**
	 * 商品選択ボタン
	 * @param evt
	 */
private void selectProductButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectProductButtonActionPerformed
	SystemInfo.getLogger().log(Level.INFO, "商品検索");
	
	SearchProductDialog sp	=
		new SearchProductDialog(parentFrame, true);
	
	sp.setVisible(true);
	
	if(sp.getSelectedProduct() != null)
	{
		// addSalesDetail appends to the sales list, so the last element is the new detail and the
		// new table row gets the same index.
		ia.addSalesDetail(sp.getSelectedProduct());
		addProductRow(ia.getSales().get(ia.getSales().size() - 1));
		// Totals are refreshed right after the row is added.
		setTotal();
	}
	
	sp	=	null;

}//GEN-LAST:event_selectProductButtonActionPerformed

	/**
	 * 商品FocusGained
	 * @param evt
	 */
private void productsFocusGained(FocusEvent evt) {//GEN-FIRST:event_productsFocusGained
	// Same input-method reset as the other tables.
	products.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_productsFocusGained

	/**
	 * 商品PropertyChange
	 * @param evt
	 */
private void productsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_productsPropertyChange
	changeProducts();
}//GEN-LAST:event_productsPropertyChange

	/**
	 * Delete buttons by row index; the list only grows during editing, and addProductRow reuses an
	 * existing entry by making it visible again.
	 */
	private ArrayList<JButton> delButtonArray = new ArrayList<>();
    /**
     * Components created by initComponents and placed by its GroupLayout.
     */
    private JFormattedTextFieldEx billValue;
    private JLabel billValueLabel;
    private JButton clearButton;
    private JButton closeButton;
    private JButton collectBillButton;
    private JFormattedTextFieldEx customerName;
    private JFormattedTextFieldEx customerNo;
    private JButton deleteButton;
    private JTableEx discounts;
    private JScrollPane discountsScrollPane;
    private JTableEx payments;
    private JScrollPane paymentsScrollPane;
    private JTableEx products;
    private JScrollPane productsScrollPane;
    private JButton registButton;
    private FSCalenderCombo salesDate;
    private JLabel salesDateLabel;
    private JButton searchAccount;
    private JButton searchCustomerButton;
    private JButton selectProductButton;
    private JFormattedTextFieldEx slipNo;
    private JLabel slipNoLabel;
    private JComboBox staff;
    private JCheckBox designated;
    private JLabel staffLabel;
    private JTable totals;
    private JScrollPane totalsScrollPane;

	/**
	 * Overrides the base opener setter so the close button appears only when there is an opener to
	 * return to.
	 */
	@Override
	public void setOpener(Component opener)
	{
		this.opener = opener;
		closeButton.setVisible(getOpener() != null);
	}

	/**
	 * マウスカーソル
	 */
	private void addMouseCursorChange()
	{
		// Each button gets the cursor change that SystemInfo provides.
		SystemInfo.addMouseCursorChange(registButton);
		SystemInfo.addMouseCursorChange(deleteButton);
		SystemInfo.addMouseCursorChange(clearButton);
		SystemInfo.addMouseCursorChange(searchAccount);
		SystemInfo.addMouseCursorChange(searchCustomerButton);
		SystemInfo.addMouseCursorChange(collectBillButton);
		SystemInfo.addMouseCursorChange(selectProductButton);
		SystemInfo.addMouseCursorChange(closeButton);
	}

	/**
	 * キー・フォーカスリスナー設定
	 */
	private void setListener()
	{
		// Key listeners from SystemInfo.getMoveNextField and text-selecting focus listeners from
		// SystemInfo.getSelectText are attached to the header fields.
		customerNo.addKeyListener(SystemInfo.getMoveNextField());
		customerNo.addFocusListener(SystemInfo.getSelectText());

		customerName.addKeyListener(SystemInfo.getMoveNextField());

		salesDate.addKeyListener(SystemInfo.getMoveNextField());
		salesDate.addFocusListener(SystemInfo.getSelectText());

		slipNo.addKeyListener(SystemInfo.getMoveNextField());
		slipNo.addFocusListener(SystemInfo.getSelectText());

		staff.addKeyListener(SystemInfo.getMoveNextField());
	}

	/**
	 * 商品リスト初期化
	 */
	private void initProductsColumn()
	{
		// Preferred widths for the nine product columns add up to 530.
		products.getColumnModel().getColumn(0).setPreferredWidth(60);
		products.getColumnModel().getColumn(1).setPreferredWidth(110);
		products.getColumnModel().getColumn(2).setPreferredWidth(50);
		products.getColumnModel().getColumn(3).setPreferredWidth(40);
		products.getColumnModel().getColumn(4).setPreferredWidth(50);
		products.getColumnModel().getColumn(5).setPreferredWidth(60);
		products.getColumnModel().getColumn(6).setPreferredWidth(60);
		products.getColumnModel().getColumn(7).setPreferredWidth(40);
		products.getColumnModel().getColumn(8).setPreferredWidth(60);

		// A column margin change (such as a resize) moves the delete buttons, since they sit at
		// fixed pixel positions over column 6.
		products.getColumnModel().addColumnModelListener
			(new TableColumnModelListener()
			 {
			 	@Override
				public void columnAdded(TableColumnModelEvent e){};
				@Override
				public void columnMarginChanged(ChangeEvent e)
				{
					moveDeleteButton();
				};
				@Override
				public void columnMoved(TableColumnModelEvent e){};
				@Override
				public void columnRemoved(TableColumnModelEvent e) {};
				@Override
				public void columnSelectionChanged(ListSelectionEvent e){};
			 });
	}

	/**
	 * 削除ボタンを削除列の位置・幅に合わせる
	 */
	private void moveDeleteButton()
	{
		// All rows share column 6's x position and width, so the last row's cell rectangle gives
		// the geometry; each button keeps its own y.
		Rectangle delRect =
			products.getCellRect(products.getRowCount()-1, 6, true);

		for(JButton delButton : delButtonArray)
		{
			// Height is fixed at 20 while the width follows the column.
			delButton.setSize((int)delRect.getWidth(), 20);
			delButton.setLocation((int)delRect.getX(), (int)delButton.getY());
		}
	}
	
	// <editor-fold defaultstate="collapsed" desc="フォーカストラバーサル">
	private class InputAccountFocusTraversalPolicy
		extends FocusTraversalPolicy
	{
		/**
		 * Forward order is slipNo, salesDate, customerNo, staff, products; billValue and
		 * collectBillButton lead to payments, and any unlisted component wraps to salesDate.
		 */
		@Override
		public Component getComponentAfter
			(Container aContainer, Component aComponent)
		{
				 if(aComponent.equals(slipNo))			return salesDate;
			else if(aComponent.equals(salesDate))		return customerNo;
			else if(aComponent.equals(customerNo))		return staff;
			else if(aComponent.equals(customerName))	return staff;
			else if(aComponent.equals(staff))			return products;
			else if(aComponent.equals(billValue))		return payments;
			else if(aComponent.equals(collectBillButton))return payments;

			return salesDate;
		}

		@Override
		public Component getComponentBefore
			(Container aContainer, Component aComponent)
		{
				 // Backward order maps each header field to the one before it; salesDate maps to
				 // itself, and unlisted components go to salesDate.
				 if(aComponent.equals(slipNo))		return salesDate;
			else if(aComponent.equals(salesDate))	return salesDate;
			else if(aComponent.equals(customerNo))	return salesDate;
			else if(aComponent.equals(customerName))	return customerNo;
			else if(aComponent.equals(staff))			return customerNo;
			else if(aComponent.equals(billValue))		return staff;
			else if(aComponent.equals(collectBillButton))return staff;

			return salesDate;
		}

		/**
		 * Traversal starts at the sales date.
		 */
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return salesDate;
		}

		/**
		 * Payments is the last stop of the cycle.
		 */
		@Override
		public Component getLastComponent(Container aContainer)
		{
			return payments;
		}

		/**
		 * salesDate is also the default component.
		 */
		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return salesDate;
		}

		/**
		 * A window showing this panel first focuses the sales date.
		 */
		@Override
		public Component getInitialComponent(Window window)
		{
			return salesDate;
		}
	}
	// </editor-fold>
	
	@Override
	public InputAccountFocusTraversalPolicy	getFocusTraversalPolicy()
	{
		// Returning ftp instead of the container's policy makes the fixed order above apply to
		// this panel.
		return ftp;	
	}
	private InputAccountFocusTraversalPolicy ftp	=
		new InputAccountFocusTraversalPolicy();
	
	/**
	 * 初期化
	 */
	private void	init()
	{
		// ia is reset first, because every step below rebuilds widgets from its contents.
		ia.init();

		initStaff();
		clear();
		initProducts();
		initDiscounts();
		ia.getSales().addDiscount(new MstDiscount(), 0l);
		// initProducts already removed the buttons from the table, so the list is emptied to stay
		// parallel to zero rows.
		delButtonArray.clear();
		initPayments();
		initTotal();
	}

	/**
	 * スタッフ
	 */
	private void initStaff()
	{
		// Items come from ia.getStaffs(); index 0 is selected, which checkInput treats as no staff
		// chosen, and setSelectedIndex(0) throws IllegalArgumentException if the list is empty.
		staff.removeAllItems();
		
		for(MstStaff ms : ia.getStaffs())
			staff.addItem(ms);

		staff.setSelectedIndex(0);
	}

	/**
	 * 商品テーブル
	 */
	private void initProducts()
	{
		DefaultTableModel	model	=
			(DefaultTableModel)products.getModel();

		// setRowCount(0) drops all rows and removeAll drops the delete buttons, which are child
		// components of the table.
		model.setRowCount(0);
		products.removeAll();
	}

	/**
	 * 商品行追加
	 */
	private void addProductRow(final DataSalesDetail dsd)
	{
		DefaultTableModel	model	=
			(DefaultTableModel)products.getModel();

		final MstProduct	mp		=
			(MstProduct)dsd.getProduct();

		JButton delButton = new JButton("削除");
		
		// Column 6 holds a single space; the delete button is drawn over that cell.
		model.addRow(new Object[]{mp.getProductClass().getProductClassName(),
								  mp.getProductName(),
								  dsd.getProductValue(),
								  dsd.getProductNum(),
								  dsd.getDiscountValue(),
								  dsd.getTotal(),
								  " ",
								  dsd.isDesignated(),
								  dsd.isApproached()});
		
		// A new button is made only when there are fewer buttons than rows. For example, the first
		// product gives one row and an empty list, so button 0 is created; otherwise the button
		// already at this row is shown again.
		if (delButtonArray.size() < products.getRowCount())
		{
			// The row index is fixed when the button is created, and its listener always passes
			// that index to deleteProduct.
			final int index = products.getRowCount()-1;
	
			delButton = new JButton("削除");
			delButton.setBorderPainted(false);
			delButton.setContentAreaFilled(false);

			delButton.setIcon(	
					new javax.swing.ImageIcon(
							getClass().getResource(
									"/images/common/button/control/s_delete_off.png")));
			delButton.setPressedIcon(
					new javax.swing.ImageIcon(
							getClass().getResource(
									"/images/common/button/control/s_delete_on.png")));			

			// This initial size is replaced below by the cell width and a height of 20.
			delButton.setSize(66, 26);
			delButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					deleteProduct(evt,index);
				}
			});
	
			Rectangle delRect =
				products.getCellRect(products.getRowCount()-1, 6, false);
	
			delButton.setSize((int)delRect.getWidth(), 20);
			// The button is a child of the JTable placed at absolute pixel coordinates, which is
			// why initProducts' removeAll and moveDeleteButton manage it directly.
			products.add(delButton);
			delButton.setLocation((int)delRect.getX(), (int)delRect.getY());
	
			delButtonArray.add(products.getRowCount()-1, delButton);
		} else {
			delButtonArray.get(products.getRowCount()-1).setVisible(true);
		}
	}

	/**
	 *  商品テーブル変更時
	 */
	private void changeProducts()
	{
		// The edited cell is found from the current selection, not from the event, so nothing
		// happens while no cell is selected.
		int row	=
			products.getSelectedRow();
		int col	=
			products.getSelectedColumn();
			
		if (row < 0 || col < 0)
			return;
		
		switch(col)
		{
			// Each case casts to the type that column's editor produces and writes into the sales
			// detail at the same row index.
			case 2: // 単価
				Long price = (Long)products.getValueAt(row, col);
				ia.getSales().get(row).setProductValue(price);
				break;
			case 3: // 数量
				Integer num = (Integer)products.getValueAt(row, col);
				ia.getSales().get(row).setProductNum(num);
				break;
			case 4:// 割引
				Long discount = (Long)products.getValueAt(row, col);
				ia.getSales().get(row).setDiscountValue(discount);
				break;
			case 7: // 指名
				ia.getSales().get(row).setDesignated((Boolean)products.getValueAt(row, col));
				break;
			case 8: // アプローチ
				ia.getSales().get(row).setApproached((Boolean)products.getValueAt(row, col));
				break;
		}

		// Column 5 is refilled from DataSalesDetail.getTotal for the row after any change, then
		// the totals table is refreshed.
		products.setValueAt(ia.getSales().get(row).getTotal(), row, 5);
		setTotal();

	}

	/**
	 * 商品削除ボタン
	 */
	private void deleteProduct(ActionEvent evt,int index)
	{
		DefaultTableModel	model	=
			(DefaultTableModel)products.getModel();
		
		// The sales entry and the table row are removed at the same index to keep the two lists
		// aligned.
		ia.getSales().remove(index);
		setTotal();
	
		model.removeRow(index);
		delButtonArray.get(products.getRowCount()).setVisible(false);
	}

	/**
	 * 割引
	 */
	private void initDiscounts()
	{
		// Empties the table, then adds one blank row so there is always a row to enter a discount
		// into.
		SwingUtil.clearTable(discounts);
		addNewDiscountRow();
	}

	/**
	 * 割引追加
	 */
	private void addNewDiscountRow()
	{
		// The first item is a new MstDiscount used as the blank choice, followed by the master
		// discounts; showData therefore starts matching at index 1.
		JComboBox	dCombo	=
			new JComboBox();
		
		dCombo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		
		dCombo.addItem(new MstDiscount());
		
		for(MstDiscount temp: ia.getDiscounts())
			dCombo.addItem(temp);
		
		// A new combo selection runs changeDiscountValue, which again relies on the selected table
		// cell.
		dCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				changeDiscountValue();
			}
		});
		
		DefaultTableModel	model	=
			(DefaultTableModel)discounts.getModel();

		// The combo itself is stored as the cell value, and the amount starts at 0.
		model.addRow(new Object[]{dCombo, new Long(0)});
		// A matching discount entry is added so discount row N lines up with
		// ia.getSales().getDiscounts() entry N.
		ia.getSales().addDiscount(new MstDiscount(), 0l);
	}

	/**
	 * 割引値変更時
	 */
	private void changeDiscountValue()
	{
		int	row	=
			discounts.getSelectedRow();
		int	col	=
			discounts.getSelectedColumn();

		if(row < 0 || col < 0)
			return;

		// Column 0: the chosen discount's ID is copied onto the matching detail's product ID.
		if(col == 0)
		{
			JComboBox	combo	=
				(JComboBox) discounts.getValueAt(row, col);

			MstDiscount	md	=
				(MstDiscount)combo.getSelectedItem();
			
			DataSalesDetail	dsd	=
				(DataSalesDetail)ia.getSales().getDiscounts().get(row);
			
			// When the chosen item's discount ID is null the detail is left unchanged.
			if(dsd != null && md.getDiscountID() != null)
			{
				dsd.getProduct().setProductID((md == null) ? null : md.getDiscountID());
			}
		}
		else if(col == 1)
		{
			// Column 1: a positive amount in the last row appends a new blank row. For example,
			// typing 500 into row 2 of 3 rows adds row 3, keeping an empty row at the bottom.
			Long	value	=
				(Long)discounts.getValueAt(row, col);

			if(value != null && 0 < value)
			{
				if(row == discounts.getRowCount() - 1)
					addNewDiscountRow();
			}

			DataSalesDetail	dsd	=
				(DataSalesDetail)ia.getSales().getDiscounts().get(row);

			// The amount is stored even when it is null or not positive; only the row-append step
			// requires a positive value.
			if(dsd != null)
				dsd.setDiscountValue(value);
		}

		// Totals are recomputed after either column changes.
		setTotal();
	}

	/**
	 * 支払
	 */
	private void initPayments()
	{
		// PaymentTableModel receives the payment classes so isCellEditable knows how many fixed
		// rows there are.
		payments.setModel(new PaymentTableModel(SystemInfo.getPaymentClasses()));

		TableColumnModel	model	=
			payments.getColumnModel();
		
		// JTable.setModel recreates the columns by default, so the Long editor for the amount
		// column is set after the model swap.
		model.getColumn(2).setCellEditor(new LongCellEditor(new JTextField()));

		SwingUtil.setJTableHeaderRenderer(payments, SystemInfo.getTableHeaderRenderer());

		// One fixed row per payment class comes first, then a single free row that also adds its
		// payment detail.
		initPaymentCells();

		addNewPaymentRow(true);
	} 
	
	/*
	 * 支払欄初期化
	 */
	private void initPaymentCells() 
	{
		// Rows and any child components of the table are cleared before the class rows are
		// rebuilt.
		PaymentTableModel	model =
			(PaymentTableModel)payments.getModel();

		model.setRowCount(0);
		payments.removeAll();

		try
		{ 
			// マスタから支払区分ごとに取得して表示する
			for(MstPaymentClass	mpc : SystemInfo.getPaymentClasses())
			{
				JComboBox classes = new JComboBox(new Object[] {mpc});
				classes.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

				Object methods = getPaymentMethodObject(mpc); 

				// Fixed rows keep the MstPaymentClass object itself in column 0, not a combo, so
				// that cell shows the class and cannot be edited.
				Object[] rowData ={mpc, methods, 0l};
				model.addRow(rowData);

				// A payment detail is added in the same order as the rows, using the class's first
				// method or null when it has none, so detail index equals row index.
				ia.getSales().getPayment(0).addPaymentDetail
					(mpc,
					 (0 == mpc.size()) ? null : (MstPaymentMethod)mpc.get(0),
					 0l);
			}
		}
		catch(Exception e)
		{
			// Any failure is logged; rows added before it remain.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 支払追加
	 * @param isAddData
	 *		支払明細データも追加するか否か。
	 *		true：追加する
	 *		false：追加しない
	 */
	private void addNewPaymentRow(boolean isAddData)
	{
		// The free row's class combo lists every class name except the class with ID 1.
		JComboBox	classes	=
			new JComboBox();

		classes.setBorder
			(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		Object		methods	= null;
		MstPaymentClass mpc = null;

		for(MstPaymentClass	temp : SystemInfo.getPaymentClasses())
		{
			// mpc and methods are taken when the combo holds exactly one item. For example, with
			// classes of IDs 1, 2, 3 the combo gets the names of 2 and 3, and class 2 supplies the
			// defaults.
			if(temp.getPaymentClassID().intValue() !=	1)
				classes.addItem(temp.getPaymentClassName());

			if(classes.getItemCount() == 1)
			{
				mpc			= temp;
				methods		= getPaymentMethodObject(temp);
			}
		}

		// Changing the class runs paymentActionPerformed for the selected cell.
		classes.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				paymentActionPerformed(evt);
			}
		});

		PaymentTableModel	model	=
			(PaymentTableModel)payments.getModel();

		// Column 0 of a free row is a combo of class names (strings), not class objects.
		model.addRow(new Object[]{classes, methods, 0l});

		// showData passes false because the payment detail for that row already exists.
		if(isAddData)
		{
			try
			{
				ia.getSales().getPayment(0).addPaymentDetail
					(mpc,
					 (0 == mpc.size()) ? null : (MstPaymentMethod)mpc.get(0),
					 0l);
			}
			catch(Exception e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
	}
	
	private class PaymentTableModel extends DefaultTableModel
	{
		/**
		 * Only its size is used, as the number of fixed rows; null becomes an empty collection so
		 * the size is 0.
		 */
		MstPaymentClasses mpcs = null;
		
		public PaymentTableModel(MstPaymentClasses mpcs)
		{
			// Starts with zero rows; initPaymentCells adds them.
			super(new String[]{"支払区分", "支払方法", "金額"}, 0);
			this.mpcs = mpcs;
			
			if (this.mpcs == null)
			{
				this.mpcs = new MstPaymentClasses();
			} 
		}
		
		/**
		 * The class is taken from row 0's value, so at least one row must exist. It changes with
		 * the data: MstPaymentClass, String or JComboBox, or Long for the amount.
		 */
		@Override
		public Class getColumnClass(int col) 
		{
			if(col < 0)
				return null;
			
			return this.getValueAt(0, col).getClass();
		}

		@Override
		public boolean isCellEditable(int row, int col) 
		{
			// With 3 classes, rows 0 to 2 lock column 0, and row 3 onward can change class; a
			// method cell holding a String (zero or one method) is also locked.
			if(col == 0 && row < mpcs.size())
				return false;
			
			if(col == 1 && this.getValueAt(row, col).getClass().getName().equals("java.lang.String"))
				return false;
			
			return true;
		}
	}
	
	/**
	 * Handles actions from the class and method combos; like the other handlers it works on the
	 * selected cell and does nothing when none is selected.
	 */
	public void paymentActionPerformed(ActionEvent evt)
	{
    	int row	=
    			payments.getSelectedRow();

        int col	=
			payments.getSelectedColumn();

		if(row < 0 || col < 0)
			return;

    	MstPaymentClass	mpc	= null;
    	MstPaymentMethod mpm = null;
    	
    	// Fixed rows map to the class at their own row index.
    	if(0 <= row && row < SystemInfo.getPaymentClasses().size())
    	{
    		mpc =  (MstPaymentClass)SystemInfo.getPaymentClasses().get(row);
    	}
    	else
    	{
	    	JComboBox	mpccb	=
	    		(JComboBox)payments.getValueAt(row, 0);
				
	    	mpccb.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
			
	    	// Free-row combos leave out the ID-1 class, so the combo index is shifted by one. With
	    	// classes [1, 2, 3], choosing item 0 gives index 1, which is class 2.
	    	int	index =
	    		mpccb.getSelectedIndex() + 1;
	
			if(0 < index && index <= SystemInfo.getPaymentClasses().size())
			{
				mpc =
					(MstPaymentClass)SystemInfo.getPaymentClasses().get(index);
	    	}
    	}

		switch(col)
		{
			// A class change replaces the method cell with a fresh String or combo for that class;
			// mpm stays null.
			case 0:	// 支払区分
				if(mpc != null)
				{
				    Object methods = getPaymentMethodObject(mpc);
					payments.setValueAt(methods, row, 1);
				}
				break;

			case 1: // 支払方法
				if(mpc != null && mpc.size() != 0)
				{
					// A class with one method uses it directly; otherwise the combo index is
					// reduced by one because item 0 is the blank MstPaymentMethod. With items
					// [blank, A, B], choosing B gives index 1.
					if(mpc.size() == 1)
					{
						mpm = (MstPaymentMethod)mpc.get(0);
					}	
					else
					{
						JComboBox	mpccb	=
							(JComboBox)payments.getValueAt(row, 1);
						
						mpccb.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
						
						int	index =	mpccb.getSelectedIndex() - 1;

						if(0 <= index && index < mpc.size())
						{
							mpm = (MstPaymentMethod)mpc.get(index);
						}	
					}	
				}
				break;
		}

		// The amount is read whichever column changed, and class, method and amount are all
		// written to the detail at the same row index.
		Long	value	=
			(Long)payments.getValueAt(row, 2);

		try
		{
			ia.getSales().getPayment(0).setPaymentDetail(row, mpc, mpm, value);
		}
		catch(Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		
		// Totals are refreshed after every combo action.
		setTotal();
	}
	
	/**
	 * Performs the same row-to-class and method lookup as paymentActionPerformed without
	 * refreshing totals. For a free row the combo index is used directly as the class index, with
	 * 0 giving no class, and the method is read with get(index - 1).
	 */
	private void changePaymentCombo(int row, int col)
	{
		if(row < 0 || col < 0)
			return;

		MstPaymentClass	mpc	= null;
		MstPaymentMethod mpm = null;
		
		if(0 <= row && row < SystemInfo.getPaymentClasses().size())
		{
			mpc = (MstPaymentClass)SystemInfo.getPaymentClasses().get(row);
		}
		else
		{
			JComboBox	mpccb	=
				(JComboBox)payments.getValueAt(row, 0);
				
			int	index =
				mpccb.getSelectedIndex();

			if(0 < index && index <= SystemInfo.getPaymentClasses().size())
			{
				mpc = (MstPaymentClass)SystemInfo.getPaymentClasses().get(index);
			}
		}

		switch(col)
		{
			case 0:	// 支払区分
				if(mpc != null)
				{
				    Object methods = getPaymentMethodObject(mpc);
					payments.setValueAt(methods, row, 1);
				}
				else
					payments.setValueAt(null, row, 1);
				break;

			case 1: // 支払方法
				if(mpc != null && mpc.size() != 0)
				{
					if(mpc.size() == 1)
					{
						mpm = (MstPaymentMethod)mpc.get(0);
					}	
					else
					{
						JComboBox	mpccb	=
							(JComboBox)payments.getValueAt(row, 1);
						
						int	index =	mpccb.getSelectedIndex();

						if(0 < index && index <= mpc.size())
						{
							mpm = (MstPaymentMethod)mpc.get(index - 1);
						}	
					}	
				}
				break;
		}

		Long	value	=
			(Long)payments.getValueAt(row, 2);

		try
		{
			ia.getSales().getPayment(0).setPaymentDetail(row, mpc, mpm, value);
		}
		catch(Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The return type depends on the method count: an empty String for none, the method name for
	 * one, and a combo for more. PaymentTableModel uses that type to decide editability.
	 */
	private Object getPaymentMethodObject(MstPaymentClass mpc)
	{
		Object	methods	= null;

		if(mpc.size() == 0)  
		{
			methods = "";
		}
		else if(mpc.size() == 1)
		{
			methods = mpc.get(0).getPaymentMethodName();
		}
		else
		{
			// The combo starts with a blank MstPaymentMethod and then lists method names; its
			// action handler routes to paymentActionPerformed.
			methods = new JComboBox();
			((JComboBox)methods).setBorder
				(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

			((JComboBox)methods).addItem(new MstPaymentMethod());
			for(MstPaymentMethod mpm : mpc)
			{
				((JComboBox)methods).addItem(mpm.getPaymentMethodName());
			}
			
			((JComboBox)methods).addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt){ paymentActionPerformed(evt); }
			});
		}

		return methods;		
	}

	/**
	 * 合計
	 */
	private void initTotal()
	{
		// Rows take their names from ia.getTotal() with zero amounts; setTotal later writes values
		// in the same order, so the two must stay in step.
		DefaultTableModel	model	=
			(DefaultTableModel)totals.getModel();
		
		model.setRowCount(0);
		totals.removeAll();

		for(NameValue	nv	: ia.getTotal())
			model.addRow(new Object[]{nv.getName(), new Long(0)});
	}

	/**
	 * 合計値セット
	 */
	private void setTotal()
	{
		// ia recomputes every total first; each value then goes to column 1 by position.
		ia.setTotal();

		int row = 0;
		for(NameValue	nv : ia.getTotal())
		{
			totals.setValueAt(nv.value, row, 1);
			row++;
		}
	}

	/**
	 * 顧客
	 */
	private void setCustomer()
	{
		// The typed number is written onto the current sales customer before the ID is checked.
		MstCustomer	cus	=
			ia.getSales().getCustomer();

		cus.setCustomerNo(customerNo.getText());

		// The number "0" makes the customer the walk-in (ID 0) named 非会員 with an empty second name
		// part; any other number loads the customer from the database, and an unknown one leaves
		// a customer without an ID.
		if(cus.getCustomerNo().equals("0"))
		{
			cus.setCustomerID(0);
			cus.setCustomerName(0, "非会員");
			cus.setCustomerName(1, "");
		}
		else
		{
			try
			{
				if(!cus.load(SystemInfo.getConnection()))
					ia.getSales().setCustomer(cus = new MstCustomer());
			}
			catch(SQLException	e)
			{
				// A load failure is logged and the customer is cleared as for an unknown number.
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
				ia.getSales().setCustomer(cus = new MstCustomer());
			}
		}

		// Only the name field is updated here; setBill is called separately by the focus handler.
		customerName.setText(cus.getFullCustomerName());
	}

	/**
	 * 担当者
	 * @param staffID
	 */
	private void setStaff(String staffID)
	{
		// Starts from index 0, the no-staff choice, and scans from index 1; if several items
		// match, the last one stays selected, and with no match index 0 remains.
		staff.setSelectedIndex(0);
		
		for(int i = 1;i < staff.getItemCount();i++)
		{
			MstStaff	ms	=
				(MstStaff)staff.getItemAt(i);
			
			if(ms.getStaffNo().equals(staffID))
				staff.setSelectedIndex(i);
		}
	}

	/**
	 * 支払値変更時
	 */
	private void changePaymentValue()
	{
		int	row	=
			payments.getSelectedRow();

		int	col	=
			payments.getSelectedColumn();

		if(row < 0 || col < 0)
			return;

		// Only the amount column is handled; other columns just refresh totals.
		if(col == 2)
		{
			Long	value	=
				(Long)payments.getValueAt(row, col);

			// A positive amount in the last row appends a new row with its payment detail, so an
			// empty row always stays at the bottom.
			if(value != null && 0 < value)
			{
				if(row == payments.getRowCount() - 1)
					addNewPaymentRow(true);
			}

			try
			{
				// The detail at the same row index receives the amount, including null or
				// non-positive values.
				DataPaymentDetail dpd =
					(DataPaymentDetail)ia.getSales().getPayment(0).get(row);

				if(dpd != null)
					dpd.setPaymentValue(value);
			}
			catch(Exception e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}

		setTotal();
	}

	/**
	 * 登録入力チェック
	 * @return
	 */
	private boolean checkInput()
	{
		// Checks run in order (customer entered, customer exists, staff chosen, at least one
		// product, payments within bill, collected-bill confirmation); the first failure shows a
		// message, focuses the field where one applies, and returns false.
		try
		{
			if(customerNo.getText().equals(""))
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"顧客"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
				customerNo.requestFocusInWindow();
				return false;
			}
			
			ConnectionWrapper	con	=
				SystemInfo.getConnection();
			
			// Existence is checked with the ID held by the sales customer, not with the typed
			// text.
			MstCustomer	mc	=	new MstCustomer(ia.getSales().getCustomer().getCustomerID());
			
			if(!mc.isExists(con))
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_NOT_EXIST, new Object[]{"顧客"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
				customerNo.requestFocusInWindow();
				return false;
			}
	
			if(staff.getSelectedIndex() == 0)
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"レジ担当者"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
				staff.requestFocusInWindow();
				return false;
			}
	
			if(products.getRowCount() == 0)
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"商品"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Adds totals entries from index 5 up to size minus 3. With eight entries the loop
			// runs only for i = 5.
			Long	temp	= 0l;
			
			for(int i = 5;i < ia.getTotal().size() - 2;i++)
				temp += ia.getTotal(i).getValue();
			
			// When total entry 2 is smaller than that sum, message 3000 is shown and focus moves
			// to payments.
			if(ia.getTotal(2).getValue() < temp)
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(3000),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
				payments.requestFocusInWindow();
				return false;
			}
			
			// If the sales data reports a collected bill, the user must answer yes for saving to
			// continue.
			if(ia.getSales().isExistCollectedBill(con))
			{
				if(MessageDialog.showYesNoDialog(this,
					MessageUtil.getMessage(3001),
					getTitle(),
					JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					return false;
			}
		}
		catch(SQLException	e)
		{
			// A SQLException is logged and reported, and the method returns false, so nothing is saved.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e.getCause());
			MessageDialog.showMessageDialog(this,
				MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"伝票データ"}),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 売掛表示
	 */
	public void setBill()
	{
		// The bill is loaded for the current sales customer's ID; the collect button is enabled
		// only for a value above zero.
		ia.loadBill(ia.getSales().getCustomer().getCustomerID());
		billValue.setText(ia.getBill().getBillValue().toString());
		collectBillButton.setEnabled(0 < ia.getBill().getBillValue());
	}

	/**
	 * 初期化
	 */
	private void clear()
	{
		// Resets the header fields; ＜新規＞ is the text that registButtonActionPerformed turns into a
		// null slip number.
		slipNo.setText("＜新規＞");
		salesDate.setDate(new Date());
		customerNo.setText("");
		customerName.setText("");
		staff.setSelectedIndex(0);
		designated.setSelected(false);
		billValue.setText("");
	}

	/**
	 * 伝票データ取得
	 * @param shop
	 * @param slipNo
	 */
	public void load(MstShop shop, Integer slipNo)
	{
		// Only ia and the totals are updated here; the other widgets change when showData runs.
		ia.load(shop, slipNo);
		setTotal();
	}

	/**
	 * 値を画面に表示する
	 */
	public void showData()
	{
		try
		{
			// The header fields come from the loaded sales data, and the staff is chosen through
			// payment 0's staff.
			slipNo.setText(ia.getSales().getSlipNo().toString());
			salesDate.setDate(ia.getSales().getSalesDate());
			customerNo.setText(ia.getSales().getCustomer().getCustomerNo());
			customerName.setText(ia.getSales().getCustomer().getFullCustomerName());
			setStaff(ia.getSales().getPayment(0).getStaff().getStaffNo());
			designated.setSelected(ia.getSales().isDesignated());
			setBill();
	
			// 売上詳細
			SwingUtil.clearTable(products);
			for(JButton delButton : delButtonArray)
				delButton.setVisible(false);
	
			// Rows are added in sales order so table rows match sales indexes; existing (hidden) delete
			// buttons are reused where the list already has them.
			for(DataSalesDetail	dsd : ia.getSales())
				addProductRow(dsd);
	
			int row = 0;
	
			SwingUtil.clearTable(discounts);
			// initDiscounts clears the table again and adds the first blank row for matching.
			initDiscounts();
	
			// Each saved discount is matched by ID against the current row's combo items from
			// index 1. A match selects it, sets the amount and appends a blank row; no match
			// leaves the row for the next discount.
			for(int index = 0;index < ia.getSales().getDiscounts().size();index++)
			{
				DataSalesDetail	dsd	=
					ia.getSales().getDiscounts().get(index);
	
				JComboBox	temp	=
					(JComboBox)discounts.getValueAt(row, 0);
	
				for(int i = 1;i < temp.getItemCount();i++)
				{
					MstDiscount md = (MstDiscount)temp.getItemAt(i);
					
					// The discount ID is compared with the detail's product ID.
					if(md.getDiscountID().equals(dsd.getProduct().getProductID()))
					{
						temp.setSelectedIndex(i);
						discounts.setValueAt(dsd.getDiscountValue(), row, 1);
						addNewDiscountRow();
						row++;
						break;
					}
				}
			}
			
			// Combo selections inside cells change without model events, so the table is
			// repainted.
			discounts.repaint();
	
			// 入金詳細: the rows of an earlier slip go, leaving the fixed class rows
			row = 0;
			((DefaultTableModel)payments.getModel()).setRowCount(SystemInfo.getPaymentClasses().size());
	
			// row follows the detail index; details lacking a method or class are skipped but
			// still advance row.
			for(DataPaymentDetail dpd : ia.getSales().getPayment(0))
			{
				if(dpd.getPaymentMethod() != null && dpd.getPaymentMethod().getPaymentClass() != null)
				{
					// Only the display row is added because the detail already exists.
					if(row == payments.getRowCount())
						addNewPaymentRow(false);
					
					// The fixed rows keep their class cell; from the first free row onward the class
					// combo is selected by class name.
					if(SystemInfo.getPaymentClasses().size() <= row)
					{
						JComboBox	cb = (JComboBox)payments.getValueAt(row, 0);
						setJComboBoxItem(cb, dpd.getPaymentMethod().getPaymentClass().getPaymentClassName());
					}
					
					// Where the method cell is a combo, the method is selected by name.
					if(payments.getValueAt(row, 1) instanceof JComboBox)
					{
						JComboBox	cb = (JComboBox)payments.getValueAt(row, 1);
						setJComboBoxItem(cb, dpd.getPaymentMethod().getPaymentMethodName());
					}

					payments.setValueAt(dpd.getPaymentValue(), row, 2);
				}
				
				row++;
			}
			
			// If every row is filled, a blank row with a new detail is appended.
			if(row == payments.getRowCount())
				addNewPaymentRow(true);
			
			payments.repaint();
	
			setTotal();
		}
		catch(Exception e)
		{
			// Any exception stops filling at that point and is logged; widgets filled so far keep
			// their values.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 文字列が一致する最初のアイテムを選択する
	 * @param cb
	 * @param item
	 */
	private void setJComboBoxItem(JComboBox cb, String item)
	{
		// Selects the first item whose toString equals the text; with no match the selection is
		// left unchanged.
		for(int i = 0;i < cb.getItemCount();i++)
		{
			if(cb.getItemAt(i).toString().equals(item))
			{
				cb.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * 削除
	 */
	private void delete()
	{
		// Anything other than a yes answer cancels before the database is touched.
		if(MessageDialog.showYesNoDialog
			(this,
		 	 MessageUtil.getMessage
			 	(MessageUtil.CONFIRM_DELETE.intValue(),
			 	 new Object[]{"伝票No." + slipNo.getText()}),
			 getTitle(),
			 JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
			return;

		try
		{
			ConnectionWrapper	con	=
				SystemInfo.getConnection();

			// The sales data is deleted through a connection from SystemInfo; failures are logged
			// and shown, and the screen is not reset afterwards.
			ia.getSales().deleteAll(con);
		}
		catch(SQLException	e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this,
				MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, new Object[]{"伝票データ"}),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
