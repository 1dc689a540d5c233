/*
 * Shows and edits a 5-by-5 grid of names that is stored as one mst_cross_analysis5_setting row per
 * shop. The constructor lays out the grid at fixed positions and prepares the shop combo through
 * SystemInfo. It then calls init, which reads the current shop's row into the 25 text fields, or
 * inserts a bare row when none exists. Pressing the register button runs inputCheck, which stops
 * at the first blank cell, and then updateValue, which writes all 25 fields back in one UPDATE
 * keyed by the same shop id. The screen closes only after a successful save, and each database
 * error caught here is logged and shown in a dialog while the screen stays open.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.PlainDocument;

/**
 * Extends AbstractImagePanelEx, which supplies setPath, setTitle, getTitle and isDialog; the panel
 * can run inside a dialog or on its own, and close() handles both cases.
 */
public class RankNameSetPanel extends AbstractImagePanelEx {

    /**
     * Order matters here: initComponents must run first, because init writes into the text fields
     * and may disable btnRegist, and both stay null until initComponents creates them.
     */
    public RankNameSetPanel() {
    	initComponents();
        
        // Path and title get the same text, and getTitle() later supplies the caption of every
        // error dialog this panel shows.
        setPath("分析結果名称設定");
        setTitle("分析結果名称設定");
        // 755 by 338 fits the fixed layout: the rightmost column ends at x = 600 + 130 = 730, and
        // the bottom row ends at y = 270 + 40 = 310.
        setSize(755, 338);
        
        // The second argument to SystemInfo.initGroupShopComponents is 3 when the shared-customer
        // setting is on and 2 otherwise; what each value selects is decided inside SystemInfo.
        if(SystemInfo.getSetteing().isShareCustomer())
        {
        	SystemInfo.initGroupShopComponents(shop1, 3);
        }
        else
        {
        	SystemInfo.initGroupShopComponents(shop1, 2);
        }
        
        // Loads the stored names for SystemInfo.getCurrentShop(), not for the item chosen in
        // shop1, so the grid shows the current shop's row.
        init();
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // 39 components are created here: the shop label and combo, eleven header labels, the
        // register button and the 25 text cells.
        shopLabel = new JLabel();
        shop1 = new JComboBoxLabel();
        lblTax27 = new JLabel();
        lblTax22 = new JLabel();
        lblTax28 = new JLabel();
        lblTax25 = new JLabel();
        lblTax19 = new JLabel();
        lblTax20 = new JLabel();
        lblTax21 = new JLabel();
        lblTax23 = new JLabel();
        lblTax24 = new JLabel();
        lblTax26 = new JLabel();
        lblTax29 = new JLabel();
        btnRegist = new JButton();
        // A JTextField's default model is a PlainDocument, so the cast holds. Installing a
        // CustomFilter built with 7 routes every insert, remove and replace through that filter
        // before the text reaches the document, and all 25 cells get the same setup.
        f5m5Label = new JTextField();
        ((PlainDocument)f5m5Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f4m5Label = new JTextField();
        ((PlainDocument)f4m5Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f3m5Label = new JTextField();
        ((PlainDocument)f3m5Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f2m5Label = new JTextField();
        ((PlainDocument)f2m5Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f1m5Label = new JTextField();
        ((PlainDocument)f1m5Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f5m4Label = new JTextField();
        ((PlainDocument)f5m4Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f4m4Label = new JTextField();
        ((PlainDocument)f4m4Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f3m4Label = new JTextField();
        ((PlainDocument)f3m4Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f2m4Label = new JTextField();
        ((PlainDocument)f2m4Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f1m4Label = new JTextField();
        ((PlainDocument)f1m4Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f5m3Label = new JTextField();
        ((PlainDocument)f5m3Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f4m3Label = new JTextField();
        ((PlainDocument)f4m3Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f3m3Label = new JTextField();
        ((PlainDocument)f3m3Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f2m3Label = new JTextField();
        ((PlainDocument)f2m3Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f1m3Label = new JTextField();
        ((PlainDocument)f1m3Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f5m2Label = new JTextField();
        ((PlainDocument)f5m2Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f4m2Label = new JTextField();
        ((PlainDocument)f4m2Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f3m2Label = new JTextField();
        ((PlainDocument)f3m2Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f2m2Label = new JTextField();
        ((PlainDocument)f2m2Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f1m2Label = new JTextField();
        ((PlainDocument)f1m2Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f5m1Label = new JTextField();
        ((PlainDocument)f5m1Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f4m1Label = new JTextField();
        ((PlainDocument)f4m1Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f3m1Label = new JTextField();
        ((PlainDocument)f3m1Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f2m1Label = new JTextField();
        ((PlainDocument)f2m1Label.getDocument()).setDocumentFilter(new CustomFilter(7));
        f1m1Label = new JTextField();
        ((PlainDocument)f1m1Label.getDocument()).setDocumentFilter(new CustomFilter(7));

        // A null layout means fixed positions: every component added below needs its own
        // setBounds, or it keeps a zero size and does not appear.
        setLayout(null);

        // The shop label and combo form the top row at y = 20, above the header row at y = 70.
        shopLabel.setText("店舗");
        add(shopLabel);
        shopLabel.setBounds(20, 20, 60, 22);

        shop1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        shop1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shop1ActionPerformed(evt);
            }
        });
        add(shop1);
        shop1.setBounds(80, 20, 223, 25);

        // Eleven header labels follow with the same dark fill, bold white text and black border.
        // setOpaque(true) is required, because a JLabel is transparent by default and would not
        // paint its background color.
        lblTax27.setBackground(new Color(49, 65, 77));
        // Style 1 is Font.BOLD; the cells later use style 0, Font.PLAIN.
        lblTax27.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax27.setForeground(new Color(255, 255, 255));
        lblTax27.setHorizontalAlignment(SwingConstants.CENTER);
        // Row headers stack down the left column at x = 20, from ５ at y = 110 to １ at y = 270, so
        // this １ label marks the bottom row that holds the f1 cells.
        lblTax27.setText("１");
        lblTax27.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax27.setFocusCycleRoot(true);
        lblTax27.setOpaque(true);
        add(lblTax27);
        lblTax27.setBounds(20, 270, 60, 40);

        lblTax22.setBackground(new Color(49, 65, 77));
        lblTax22.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax22.setForeground(new Color(255, 255, 255));
        lblTax22.setHorizontalAlignment(SwingConstants.CENTER);
        // This ３ header sits at y = 190, level with the f3 cells.
        lblTax22.setText("３");
        lblTax22.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax22.setFocusCycleRoot(true);
        lblTax22.setOpaque(true);
        add(lblTax22);
        lblTax22.setBounds(20, 190, 60, 40);

        lblTax28.setBackground(new Color(49, 65, 77));
        lblTax28.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax28.setForeground(new Color(255, 255, 255));
        lblTax28.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax28.setText("２");
        lblTax28.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax28.setFocusCycleRoot(true);
        lblTax28.setOpaque(true);
        add(lblTax28);
        lblTax28.setBounds(20, 230, 60, 40);

        lblTax25.setBackground(new Color(49, 65, 77));
        // The corner label at (20, 70) uses size 16 instead of 14 and fills the spot where the
        // row-header column meets the column-header row.
        lblTax25.setFont(new Font("MS UI Gothic", 1, 16)); // NOI18N
        lblTax25.setForeground(new Color(255, 255, 255));
        lblTax25.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax25.setText("ランク");
        lblTax25.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax25.setFocusCycleRoot(true);
        lblTax25.setOpaque(true);
        add(lblTax25);
        lblTax25.setBounds(20, 70, 60, 40);

        lblTax19.setBackground(new Color(49, 65, 77));
        lblTax19.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax19.setForeground(new Color(255, 255, 255));
        lblTax19.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax19.setText("３");
        lblTax19.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax19.setFocusCycleRoot(true);
        lblTax19.setOpaque(true);
        add(lblTax19);
        // Column headers run along y = 70, each 130 wide to match the cells below; this ３ header
        // sits over the m3 cells at x = 340.
        lblTax19.setBounds(340, 70, 130, 40);

        lblTax20.setBackground(new Color(49, 65, 77));
        lblTax20.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax20.setForeground(new Color(255, 255, 255));
        lblTax20.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax20.setText("２");
        lblTax20.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax20.setFocusCycleRoot(true);
        lblTax20.setOpaque(true);
        add(lblTax20);
        lblTax20.setBounds(470, 70, 130, 40);

        lblTax21.setBackground(new Color(49, 65, 77));
        lblTax21.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax21.setForeground(new Color(255, 255, 255));
        lblTax21.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax21.setText("１");
        lblTax21.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax21.setFocusCycleRoot(true);
        lblTax21.setOpaque(true);
        add(lblTax21);
        lblTax21.setBounds(600, 70, 130, 40);

        lblTax23.setBackground(new Color(49, 65, 77));
        lblTax23.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax23.setForeground(new Color(255, 255, 255));
        lblTax23.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax23.setText("４");
        lblTax23.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax23.setFocusCycleRoot(true);
        lblTax23.setOpaque(true);
        add(lblTax23);
        lblTax23.setBounds(20, 150, 60, 40);

        lblTax24.setBackground(new Color(49, 65, 77));
        lblTax24.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax24.setForeground(new Color(255, 255, 255));
        lblTax24.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax24.setText("５");
        lblTax24.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax24.setFocusCycleRoot(true);
        lblTax24.setOpaque(true);
        add(lblTax24);
        // The top data row is labeled ５ and holds the f5 cells, so row numbers count down from ５
        // to １ going downward.
        lblTax24.setBounds(20, 110, 60, 40);

        lblTax26.setBackground(new Color(49, 65, 77));
        lblTax26.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax26.setForeground(new Color(255, 255, 255));
        lblTax26.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax26.setText("４");
        lblTax26.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax26.setFocusCycleRoot(true);
        lblTax26.setOpaque(true);
        add(lblTax26);
        lblTax26.setBounds(210, 70, 130, 40);

        lblTax29.setBackground(new Color(49, 65, 77));
        lblTax29.setFont(new Font("MS UI Gothic", 1, 14)); // NOI18N
        lblTax29.setForeground(new Color(255, 255, 255));
        lblTax29.setHorizontalAlignment(SwingConstants.CENTER);
        lblTax29.setText("５");
        lblTax29.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblTax29.setFocusCycleRoot(true);
        lblTax29.setOpaque(true);
        add(lblTax29);
        // Columns also count down from left to right: ５ over the m5 cells at x = 80, then ４, ３ and
        // ２, and １ at x = 600.
        lblTax29.setBounds(80, 70, 130, 40);

        // Both icons come from SystemInfo.getImageIcon, and the pressed icon replaces the normal
        // one while the button is held. With the border not painted, only the image shows.
        btnRegist.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        btnRegist.setBorderPainted(false);
        btnRegist.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        // A click runs btnRegistActionPerformed, the only path in this panel that saves.
        btnRegist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRegistActionPerformed(evt);
            }
        });
        add(btnRegist);
        // The button sits at the top right, from x = 630 to 722, inside the 755-wide panel.
        btnRegist.setBounds(630, 20, 92, 25);

        // Cell text is plain 14 point and left-aligned; the 25 cells share this setup and differ
        // only in name and bounds.
        f5m5Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f5m5Label.setHorizontalAlignment(JTextField.LEFT);
        f5m5Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // If a cell is ever disabled, its text stays black instead of taking the look-and-feel's
        // grayed color.
        f5m5Label.setDisabledTextColor(new Color(0, 0, 0));
        // The component name set here is shared by several cells (f5m5Label, f4m5Label and
        // f3m5Label all get the same one), so a lookup by getName cannot tell them apart; go by
        // the field instead.
        f5m5Label.setName("f3m3");
        add(f5m5Label);
        // Cell position follows the field name. The m digit picks the column (m5 at x = 80 through
        // m1 at x = 600, in steps of 130), and the f digit picks the row (f5 at y = 110 through f1
        // at y = 270, in steps of 40). For example, f2m3Label sits at (340, 230).
        f5m5Label.setBounds(80, 110, 130, 40);

        f4m5Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f4m5Label.setHorizontalAlignment(JTextField.LEFT);
        f4m5Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f4m5Label.setDisabledTextColor(new Color(0, 0, 0));
        f4m5Label.setName("f3m3");
        add(f4m5Label);
        f4m5Label.setBounds(80, 150, 130, 40);

        f3m5Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f3m5Label.setHorizontalAlignment(JTextField.LEFT);
        f3m5Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f3m5Label.setDisabledTextColor(new Color(0, 0, 0));
        f3m5Label.setName("f3m3");
        // Pressing Enter in this cell fires an ActionEvent that goes to f3m5LabelActionPerformed;
        // only this cell and f2m5Label register such a listener.
        f3m5Label.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                f3m5LabelActionPerformed(evt);
            }
        });
        add(f3m5Label);
        f3m5Label.setBounds(80, 190, 130, 40);

        f2m5Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f2m5Label.setHorizontalAlignment(JTextField.LEFT);
        f2m5Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f2m5Label.setDisabledTextColor(new Color(0, 0, 0));
        f2m5Label.setName("f2m3");
        f2m5Label.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                f2m5LabelActionPerformed(evt);
            }
        });
        add(f2m5Label);
        f2m5Label.setBounds(80, 230, 130, 40);

        f1m5Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f1m5Label.setHorizontalAlignment(JTextField.LEFT);
        f1m5Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f1m5Label.setDisabledTextColor(new Color(0, 0, 0));
        f1m5Label.setName("f1m3");
        add(f1m5Label);
        f1m5Label.setBounds(80, 270, 130, 40);

        // Column m4 starts here at x = 210, with its five cells in the same row order as the m5
        // column.
        f5m4Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f5m4Label.setHorizontalAlignment(JTextField.LEFT);
        f5m4Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f5m4Label.setDisabledTextColor(new Color(0, 0, 0));
        f5m4Label.setName("f3m3");
        add(f5m4Label);
        f5m4Label.setBounds(210, 110, 130, 40);

        f4m4Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f4m4Label.setHorizontalAlignment(JTextField.LEFT);
        f4m4Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f4m4Label.setDisabledTextColor(new Color(0, 0, 0));
        f4m4Label.setName("f3m3");
        add(f4m4Label);
        f4m4Label.setBounds(210, 150, 130, 40);

        f3m4Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f3m4Label.setHorizontalAlignment(JTextField.LEFT);
        f3m4Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f3m4Label.setDisabledTextColor(new Color(0, 0, 0));
        f3m4Label.setName("f3m3");
        add(f3m4Label);
        f3m4Label.setBounds(210, 190, 130, 40);

        f2m4Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f2m4Label.setHorizontalAlignment(JTextField.LEFT);
        f2m4Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f2m4Label.setDisabledTextColor(new Color(0, 0, 0));
        f2m4Label.setName("f2m3");
        add(f2m4Label);
        f2m4Label.setBounds(210, 230, 130, 40);

        f1m4Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f1m4Label.setHorizontalAlignment(JTextField.LEFT);
        f1m4Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f1m4Label.setDisabledTextColor(new Color(0, 0, 0));
        f1m4Label.setName("f1m3");
        add(f1m4Label);
        f1m4Label.setBounds(210, 270, 130, 40);

        // Column m3 starts here at x = 340.
        f5m3Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f5m3Label.setHorizontalAlignment(JTextField.LEFT);
        f5m3Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f5m3Label.setDisabledTextColor(new Color(0, 0, 0));
        f5m3Label.setName("f3m3");
        add(f5m3Label);
        f5m3Label.setBounds(340, 110, 130, 40);

        f4m3Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f4m3Label.setHorizontalAlignment(JTextField.LEFT);
        f4m3Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f4m3Label.setDisabledTextColor(new Color(0, 0, 0));
        f4m3Label.setName("f3m3");
        add(f4m3Label);
        f4m3Label.setBounds(340, 150, 130, 40);

        f3m3Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f3m3Label.setHorizontalAlignment(JTextField.LEFT);
        f3m3Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f3m3Label.setDisabledTextColor(new Color(0, 0, 0));
        f3m3Label.setName("f3m3");
        add(f3m3Label);
        f3m3Label.setBounds(340, 190, 130, 40);

        f2m3Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f2m3Label.setHorizontalAlignment(JTextField.LEFT);
        f2m3Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f2m3Label.setDisabledTextColor(new Color(0, 0, 0));
        f2m3Label.setName("f2m3");
        add(f2m3Label);
        f2m3Label.setBounds(340, 230, 130, 40);

        f1m3Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f1m3Label.setHorizontalAlignment(JTextField.LEFT);
        f1m3Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f1m3Label.setDisabledTextColor(new Color(0, 0, 0));
        f1m3Label.setName("f1m3");
        add(f1m3Label);
        f1m3Label.setBounds(340, 270, 130, 40);

        // Column m2 starts here at x = 470.
        f5m2Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f5m2Label.setHorizontalAlignment(JTextField.LEFT);
        f5m2Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f5m2Label.setDisabledTextColor(new Color(0, 0, 0));
        f5m2Label.setName("f3m2");
        add(f5m2Label);
        f5m2Label.setBounds(470, 110, 130, 40);

        f4m2Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f4m2Label.setHorizontalAlignment(JTextField.LEFT);
        f4m2Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f4m2Label.setDisabledTextColor(new Color(0, 0, 0));
        f4m2Label.setName("f3m2");
        add(f4m2Label);
        f4m2Label.setBounds(470, 150, 130, 40);

        f3m2Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f3m2Label.setHorizontalAlignment(JTextField.LEFT);
        f3m2Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f3m2Label.setDisabledTextColor(new Color(0, 0, 0));
        f3m2Label.setName("f3m2");
        add(f3m2Label);
        f3m2Label.setBounds(470, 190, 130, 40);

        f2m2Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f2m2Label.setHorizontalAlignment(JTextField.LEFT);
        f2m2Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f2m2Label.setDisabledTextColor(new Color(0, 0, 0));
        f2m2Label.setName("f2m2");
        add(f2m2Label);
        f2m2Label.setBounds(470, 230, 130, 40);

        f1m2Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f1m2Label.setHorizontalAlignment(JTextField.LEFT);
        f1m2Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f1m2Label.setDisabledTextColor(new Color(0, 0, 0));
        f1m2Label.setName("f1m2");
        add(f1m2Label);
        f1m2Label.setBounds(470, 270, 130, 40);

        // Column m1 at x = 600 is the last one; its right edge at 730 sets the panel width used in
        // the constructor.
        f5m1Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f5m1Label.setHorizontalAlignment(JTextField.LEFT);
        f5m1Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f5m1Label.setDisabledTextColor(new Color(0, 0, 0));
        f5m1Label.setName("f3m1");
        add(f5m1Label);
        f5m1Label.setBounds(600, 110, 130, 40);

        f4m1Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f4m1Label.setHorizontalAlignment(JTextField.LEFT);
        f4m1Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f4m1Label.setDisabledTextColor(new Color(0, 0, 0));
        f4m1Label.setName("f3m1");
        add(f4m1Label);
        f4m1Label.setBounds(600, 150, 130, 40);

        f3m1Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f3m1Label.setHorizontalAlignment(JTextField.LEFT);
        f3m1Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f3m1Label.setDisabledTextColor(new Color(0, 0, 0));
        f3m1Label.setName("f3m1");
        add(f3m1Label);
        f3m1Label.setBounds(600, 190, 130, 40);

        f2m1Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f2m1Label.setHorizontalAlignment(JTextField.LEFT);
        f2m1Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f2m1Label.setDisabledTextColor(new Color(0, 0, 0));
        f2m1Label.setName("f2m1");
        add(f2m1Label);
        f2m1Label.setBounds(600, 230, 130, 40);

        f1m1Label.setFont(new Font("MS UI Gothic", 0, 14)); // NOI18N
        f1m1Label.setHorizontalAlignment(JTextField.LEFT);
        f1m1Label.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        f1m1Label.setDisabledTextColor(new Color(0, 0, 0));
        f1m1Label.setName("f1m1");
        add(f1m1Label);
        f1m1Label.setBounds(600, 270, 130, 40);
    }// </editor-fold>//GEN-END:initComponents

    private void shop1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shop1ActionPerformed
    	  	
    }//GEN-LAST:event_shop1ActionPerformed

    private void f2m5LabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_f2m5LabelActionPerformed

}//GEN-LAST:event_f2m5LabelActionPerformed

    private void f3m5LabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_f3m5LabelActionPerformed

}//GEN-LAST:event_f3m5LabelActionPerformed

    /**
     * Saves and closes only when all 25 cells are non-empty. updateValue catches its own
     * exceptions, and close() runs only when the update succeeded.
     */
    private void btnRegistActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRegistActionPerformed
        if (inputCheck())
        {
            // setCursor(null) makes the button inherit its parent's cursor again.
            btnRegist.setCursor(null);
            // On failure, updateValue has already shown its own error dialog before returning
            // false, so the screen simply stays open with the user's input intact.
            if (updateValue())
                close();
        }
    }//GEN-LAST:event_btnRegistActionPerformed

    /**
     * Reads the settings row for the current shop, using only the first record if rs holds any. If
     * no row exists, it inserts an empty one, so that the later UPDATE in updateValue, which never
     * inserts, has a row to change.
     */
    private void init() {
    	String sql = "";
    	try {
    		
    		// The shop id is appended straight into the text; the insert below and updateValue use
    		// the same key, and all three must stay in step.
    		sql = "select * from mst_cross_analysis5_setting where shop_id = " + SystemInfo.getCurrentShop().getShopID();
    		
    		ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql);
    		
			// rs.next() moves to the first row; false means this shop has no settings yet.
			if(rs.next()){
				// Each field takes the column with its own prefix plus "name", for example
				// f4m2Label from f4m2name, and the UPDATE in updateValue uses the same pairing.
				f5m5Label.setText(rs.getString("f5m5name"));
				f5m4Label.setText(rs.getString("f5m4name"));
				f5m3Label.setText(rs.getString("f5m3name"));
				f5m2Label.setText(rs.getString("f5m2name"));
				f5m1Label.setText(rs.getString("f5m1name"));
				f4m5Label.setText(rs.getString("f4m5name"));
				f4m4Label.setText(rs.getString("f4m4name"));
				f4m3Label.setText(rs.getString("f4m3name"));
				f4m2Label.setText(rs.getString("f4m2name"));
				f4m1Label.setText(rs.getString("f4m1name"));
				f3m5Label.setText(rs.getString("f3m5name"));
				f3m4Label.setText(rs.getString("f3m4name"));
				f3m3Label.setText(rs.getString("f3m3name"));
				f3m2Label.setText(rs.getString("f3m2name"));
				f3m1Label.setText(rs.getString("f3m1name"));
				f2m5Label.setText(rs.getString("f2m5name"));
				f2m4Label.setText(rs.getString("f2m4name"));
				f2m3Label.setText(rs.getString("f2m3name"));
				f2m2Label.setText(rs.getString("f2m2name"));
				f2m1Label.setText(rs.getString("f2m1name"));
				f1m5Label.setText(rs.getString("f1m5name"));
				f1m4Label.setText(rs.getString("f1m4name"));
				f1m3Label.setText(rs.getString("f1m3name"));
				f1m2Label.setText(rs.getString("f1m2name"));
				f1m1Label.setText(rs.getString("f1m1name"));
			}
			else{
				// no settings row for this shop yet: create an empty one
				sql = "insert into mst_cross_analysis5_setting (shop_id) values(" + SystemInfo.getCurrentShop().getShopID() + ")";
				// Creates the row with only shop_id set, so the name columns take whatever
				// defaults the table defines. The fields stay empty, and inputCheck will block
				// saving until every cell is filled.
				SystemInfo.getConnection().executeUpdate(sql);
			}
			
			// The result set is closed only when no exception occurs before this point. The catch
			// below logs and reports any error and disables the register button.
			rs.close();
			
		} catch (Exception e) {
			// The log entry keeps the full stack trace, while the dialog shows only e.toString().
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			// Disabling the button blocks saving after a failed load, because the row may not
			// exist and the fields may hold nothing loaded.
			btnRegist.setEnabled(false);
			MessageDialog.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
    }
    
    /**
     * Checks the 25 cells in a fixed order: row ５ to row １, and within each row column ５ to column
     * １. It stops at the first cell whose text is exactly empty; a cell holding only spaces
     * passes. On a blank it shows one message naming the cell as rank row-column, moves focus
     * there and returns false.
     */
    private boolean inputCheck()
    {
        String chkname = "";
        
        // For example, with f5m5Label filled and f5m4Label empty, the check stops at the second
        // cell, reports ランク５-４ and focuses f5m4Label; later blanks are not reported until this one
        // is filled.
        chkname = f5m5Label.getText();
        if (chkname.equals(""))
        {
            // The cell name uses full-width digits, row first and then column, matching the
            // headers on screen.
            blankShowMessage("ランク５-５");
            f5m5Label.requestFocusInWindow();
            return false;
        }
        chkname = f5m4Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク５-４");
            f5m4Label.requestFocusInWindow();
            return false;
        }
        chkname = f5m3Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク５-３");
            f5m3Label.requestFocusInWindow();
            return false;
        }
        chkname = f5m2Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク５-２");
            f5m2Label.requestFocusInWindow();
            return false;
        }
        chkname = f5m1Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク５-１");
            f5m1Label.requestFocusInWindow();
            return false;
        }
        chkname = f4m5Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク４-５");
            f4m5Label.requestFocusInWindow();
            return false;
        }
        chkname = f4m4Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク４-４");
            f4m4Label.requestFocusInWindow();
            return false;
        }
        chkname = f4m3Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク４-３");
            f4m3Label.requestFocusInWindow();
            return false;
        }
        chkname = f4m2Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク４-２");
            f4m2Label.requestFocusInWindow();
            return false;
        }
        chkname = f4m1Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク４-１");
            f4m1Label.requestFocusInWindow();
            return false;
        }
        chkname = f3m5Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク３-５");
            f3m5Label.requestFocusInWindow();
            return false;
        }
        chkname = f3m4Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク３-４");
            f3m4Label.requestFocusInWindow();
            return false;
        }
        chkname = f3m3Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク３-３");
            f3m3Label.requestFocusInWindow();
            return false;
        }
        chkname = f3m2Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク３-２");
            f3m2Label.requestFocusInWindow();
            return false;
        }
        chkname = f3m1Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク３-１");
            f3m1Label.requestFocusInWindow();
            return false;
        }
        chkname = f2m5Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク２-５");
            f2m5Label.requestFocusInWindow();
            return false;
        }
        chkname = f2m4Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク２-４");
            f2m4Label.requestFocusInWindow();
            return false;
        }
        chkname = f2m3Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク２-３");
            f2m3Label.requestFocusInWindow();
            return false;
        }
        chkname = f2m2Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク２-２");
            f2m2Label.requestFocusInWindow();
            return false;
        }
        chkname = f2m1Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク２-１");
            f2m1Label.requestFocusInWindow();
            return false;
        }
        chkname = f1m5Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク１-５");
            f1m5Label.requestFocusInWindow();
            return false;
        }
        chkname = f1m4Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク１-４");
            f1m4Label.requestFocusInWindow();
            return false;
        }
        chkname = f1m3Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク１-３");
            f1m3Label.requestFocusInWindow();
            return false;
        }
        chkname = f1m2Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク１-２");
            f1m2Label.requestFocusInWindow();
            return false;
        }
        chkname = f1m1Label.getText();
        if (chkname.equals(""))
        {
            blankShowMessage("ランク１-１");
            f1m1Label.requestFocusInWindow();
            return false;
        }
        // Reached only when all 25 cells are non-empty.
        return true;
    }
    
    /**
     * Puts msg, the cell's name, into the ERROR_INPUT_EMPTY message from MessageUtil and shows it
     * as an error dialog captioned with the panel title.
     */
    private void blankShowMessage(String msg)
    {        
        MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, msg),
                getTitle(),
                JOptionPane.ERROR_MESSAGE);
    }
    
   /**
    * Writes all 25 cells back in one UPDATE keyed on the current shop's id and returns true once
    * executeUpdate returns. On any exception it logs, shows the error and returns false. The
    * statement only changes an existing row, so it depends on init having inserted one when none
    * existed.
    */
   private boolean updateValue()
   {
        try
        {	
        	// 1000 is only the starting capacity, and the builder grows if the converted values
        	// make the text longer.
        	StringBuilder sql = new StringBuilder(1000);
        	
        	// Every fragment starts with spaces, so the appended pieces never run together. The
        	// first column has no comma, and each later one starts with one.
        	sql.append(" update mst_cross_analysis5_setting");
        	sql.append(" set");
        	// Each cell's text passes through SQLUtil.convertForSQL before it is joined into the
        	// statement, and the column order matches init's read order, row ５ first.
        	sql.append("      f5m5name = " + SQLUtil.convertForSQL(f5m5Label.getText()));
        	sql.append("      ,f5m4name = " + SQLUtil.convertForSQL(f5m4Label.getText()));
        	sql.append("      ,f5m3name = " + SQLUtil.convertForSQL(f5m3Label.getText()));
        	sql.append("      ,f5m2name = " + SQLUtil.convertForSQL(f5m2Label.getText()));
        	sql.append("      ,f5m1name = " + SQLUtil.convertForSQL(f5m1Label.getText()));
        	sql.append("      ,f4m5name = " + SQLUtil.convertForSQL(f4m5Label.getText()));
        	sql.append("      ,f4m4name = " + SQLUtil.convertForSQL(f4m4Label.getText()));
        	sql.append("      ,f4m3name = " + SQLUtil.convertForSQL(f4m3Label.getText()));
        	sql.append("      ,f4m2name = " + SQLUtil.convertForSQL(f4m2Label.getText()));
        	sql.append("      ,f4m1name = " + SQLUtil.convertForSQL(f4m1Label.getText()));
        	sql.append("      ,f3m5name = " + SQLUtil.convertForSQL(f3m5Label.getText()));
        	sql.append("      ,f3m4name = " + SQLUtil.convertForSQL(f3m4Label.getText()));
        	sql.append("      ,f3m3name = " + SQLUtil.convertForSQL(f3m3Label.getText()));
        	sql.append("      ,f3m2name = " + SQLUtil.convertForSQL(f3m2Label.getText()));
        	sql.append("      ,f3m1name = " + SQLUtil.convertForSQL(f3m1Label.getText()));
        	sql.append("      ,f2m5name = " + SQLUtil.convertForSQL(f2m5Label.getText()));
        	sql.append("      ,f2m4name = " + SQLUtil.convertForSQL(f2m4Label.getText()));
        	sql.append("      ,f2m3name = " + SQLUtil.convertForSQL(f2m3Label.getText()));
        	sql.append("      ,f2m2name = " + SQLUtil.convertForSQL(f2m2Label.getText()));
        	sql.append("      ,f2m1name = " + SQLUtil.convertForSQL(f2m1Label.getText()));
        	sql.append("      ,f1m5name = " + SQLUtil.convertForSQL(f1m5Label.getText()));
        	sql.append("      ,f1m4name = " + SQLUtil.convertForSQL(f1m4Label.getText()));
        	sql.append("      ,f1m3name = " + SQLUtil.convertForSQL(f1m3Label.getText()));
        	sql.append("      ,f1m2name = " + SQLUtil.convertForSQL(f1m2Label.getText()));
        	sql.append("      ,f1m1name = " + SQLUtil.convertForSQL(f1m1Label.getText()));
        	sql.append(" where");
        	// The shop id is read again at save time rather than kept from init, so it is whatever
        	// SystemInfo.getCurrentShop() returns at the moment of the click.
        	sql.append("     shop_id = " + SystemInfo.getCurrentShop().getShopID());
        	
        	// Any exception here is logged at SEVERE and shown to the user.
        	SystemInfo.getConnection().executeUpdate(sql.toString());
        	return true;
        }
        catch(Exception e)
        {
        	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        	MessageDialog.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
        	// False tells btnRegistActionPerformed to keep the screen open.
        	return false;
        }
   }
   
   /**
    * Hides the panel rather than disposing of it. When isDialog() is true, the fourth ancestor is
    * cast to JDialog, so the panel must sit exactly four levels below it: content pane, then
    * layered pane, then root pane, then the JDialog. Any other nesting throws ClassCastException.
    */
   private void close()
   {
       if (isDialog())
           ((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
       else
           this.setVisible(false);
   }

    
    /**
     * Saves the grid; init disables it when loading fails.
     */
    private JButton btnRegist;
    /**
     * The 25 name cells, one per grid position. The digits in each field's name give its place on
     * screen as laid out in initComponents, and each field maps to the database column with the
     * same prefix plus "name".
     */
    private JTextField f1m1Label;
    private JTextField f1m2Label;
    private JTextField f1m3Label;
    private JTextField f1m4Label;
    private JTextField f1m5Label;
    private JTextField f2m1Label;
    private JTextField f2m2Label;
    private JTextField f2m3Label;
    private JTextField f2m4Label;
    private JTextField f2m5Label;
    private JTextField f3m1Label;
    private JTextField f3m2Label;
    private JTextField f3m3Label;
    private JTextField f3m4Label;
    private JTextField f3m5Label;
    private JTextField f4m1Label;
    private JTextField f4m2Label;
    private JTextField f4m3Label;
    private JTextField f4m4Label;
    private JTextField f4m5Label;
    private JTextField f5m1Label;
    private JTextField f5m2Label;
    private JTextField f5m3Label;
    private JTextField f5m4Label;
    private JTextField f5m5Label;

    /**
     * Header labels with no behavior of their own. Their numbers do not follow grid order; for
     * example, lblTax29 heads the leftmost column and lblTax27 the bottom row.
     */
    private JLabel lblTax19;
    private JLabel lblTax20;
    private JLabel lblTax21;
    private JLabel lblTax22;
    private JLabel lblTax23;
    private JLabel lblTax24;
    private JLabel lblTax25;
    private JLabel lblTax26;
    private JLabel lblTax27;
    private JLabel lblTax28;
    private JLabel lblTax29;
    /**
     * Shop selector filled by SystemInfo.initGroupShopComponents; load and save both key on
     * SystemInfo.getCurrentShop() rather than its selection.
     */
    private JComboBoxLabel shop1;
    private JLabel shopLabel;
    // End of variables declaration//GEN-END:variables
}
