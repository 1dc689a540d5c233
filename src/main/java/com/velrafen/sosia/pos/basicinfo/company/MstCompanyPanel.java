/*
 * Edits the single company record with group ID 1 and the account settings held by SystemInfo,
 * shown on one panel of text fields and radio-button groups. The constructor builds the widgets in
 * initComponents, then init loads both records and copies them into the widgets through
 * showCompanyData and showAccountSetting. Pressing the update button runs checkInput, then regist,
 * which copies the widgets back through setInputData and writes both records in one transaction,
 * committed only if both writes report success. Leaving the postal code field looks the code up
 * and fills the first three address fields, and an inner FocusTraversalPolicy fixes the Tab order.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.master.account.MstAccountSetting;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.search.SearchAddressDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.AddressUtil;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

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
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 会社情報登録
 *
 */
public class MstCompanyPanel extends AbstractImagePanelEx
{

	private ButtonGroup accountGroup;
	private JFormattedTextFieldEx address1;
	private JFormattedTextFieldEx address2;
	private JFormattedTextFieldEx address3;
	private JFormattedTextFieldEx address4;
	/**
	 * cutoffDay's text is later parsed with Integer.parseInt in setInputData, so it must be
	 * non-empty and numeric by the time a save runs; checkInput covers only the empty case.
	 */
	private JFormattedTextFieldEx cutoffDay;
	private JRadioButton discountType0;
	private JRadioButton discountType1;
    private ButtonGroup discountTypeGroup;
	private ButtonGroup displayGroup;
	private JFormattedTextFieldEx faxNumber;
	/**
	 * groupName is a plain JFormattedTextField and no CustomFilter is installed on it, unlike the
	 * other text fields; checkInput rejects it only when empty.
	 */
	private JFormattedTextField groupName;
	private JRadioButton inTax;
	private JRadioButton inTaxR;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JLabel lblDisplaySwitchTechnic;
	private JFormattedTextFieldEx mailAddress;
	private JRadioButton outTax;
	private JRadioButton outTaxR;
	private JFormattedTextFieldEx phoneNumber;
	private JFormattedTextFieldEx postalCode;
    private ButtonGroup preSalesUpdateGroup;
	private JRadioButton rdoDisplaySwitchTechnic2;
	private JRadioButton rdoDisplaySwitchTechnic3;
	private JButton renewButton;
	private JRadioButton round;
    private JRadioButton roundDown;
    private ButtonGroup roundGroup;
    private JRadioButton roundUp;
	private JButton searchAddressButton;
	private ButtonGroup taxGroup;
    private ButtonGroup taxReportGroup;
	private JRadioButton unitOne;
	private JRadioButton unitTen;
    private JRadioButton updateNG;
    private JRadioButton updateOK;
	/**
	 * Shown only when SystemInfo's setting reports isWebcheck, and that check runs once in the
	 * constructor.
	 */
	private JButton webcheckButton;

    /*
     * Creates new form MstCompanyPanel
     */
    public MstCompanyPanel()
    {
        // initComponents must run first, because init reads and writes the widgets it creates and
        // would hit fields that are still null.
        initComponents();
        init();
        setSize(435, 520);
        // getTitle later supplies the caption of every message dialog that checkInput and regist
        // show.
        setPath("基本設定 >> 会社マスタ");
        setTitle("会社情報登録");
        // Evaluated once at construction, so a later change to the setting does not show or hide
        // the button on a panel that is already open.
        webcheckButton.setVisible(SystemInfo.getSetteing().isWebcheck());

        // The rounding and accounting-unit rows are hidden, but showAccountSetting still selects
        // their buttons and setInputData writes them back, so known codes survive a save
        // unchanged; for example rounding 2 selects roundUp and is saved again as 2, while an
        // unknown rounding code is saved as 0.
        jLabel13.setVisible(false);
        roundDown.setVisible(false);
        round.setVisible(false);
        roundUp.setVisible(false);
        jLabel14.setVisible(false);
        unitOne.setVisible(false);
        unitTen.setVisible(false);
    }

    /*
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // The groups exist before any button is added to them further down; each group allows only
        // one of its buttons to be selected at a time.
        taxGroup = new ButtonGroup();
        discountTypeGroup = new ButtonGroup();
        roundGroup = new ButtonGroup();
        accountGroup = new ButtonGroup();
        taxReportGroup = new ButtonGroup();
        preSalesUpdateGroup = new ButtonGroup();
        displayGroup = new ButtonGroup();

        // The CustomFilter arguments pair a count, here 64 and the same as setColumns below, with
        // a regular-expression character class; the address fields further down pass only a count.
        mailAddress = new JFormattedTextFieldEx();
        ((PlainDocument)this.mailAddress.getDocument()).setDocumentFilter(new CustomFilter(64, "\\p{Alnum}-\\._@"));

        jLabel7 = new JLabel();
        jLabel6 = new JLabel();
        // Phone and fax get identical filter arguments, a count of 20 and a class of digits, hash
        // and asterisk.
        faxNumber = new JFormattedTextFieldEx();
        ((PlainDocument)this.faxNumber.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9#\\*"));
        phoneNumber = new JFormattedTextFieldEx();
        ((PlainDocument)this.phoneNumber.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9#\\*"));
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        // Address filters take only a count, and it differs by field: 128 for address4 and
        // address3, 64 for address2 and 16 for address1.
        address4 = new JFormattedTextFieldEx();
        ((PlainDocument)this.address4.getDocument()).setDocumentFilter(new CustomFilter(128));
        jLabel9 = new JLabel();
        address3 = new JFormattedTextFieldEx();
        ((PlainDocument)this.address3.getDocument()).setDocumentFilter(new CustomFilter(128));
        jLabel8 = new JLabel();
        address2 = new JFormattedTextFieldEx();
        ((PlainDocument)this.address2.getDocument()).setDocumentFilter(new CustomFilter(64));
        jLabel4 = new JLabel();
        address1 = new JFormattedTextFieldEx();
        ((PlainDocument)this.address1.getDocument()).setDocumentFilter(new CustomFilter(16));
        jLabel3 = new JLabel();
        // Both postalCodeFocusLost and getPostalCode remove only '-' and '_' from this field's
        // text, so any other non-digit character the formatter leaves would remain in the stored
        // code.
        postalCode = new JFormattedTextFieldEx(FormatterCreator.createPostalCodeFormatter());
        jLabel2 = new JLabel();
        groupName = new JFormattedTextField();
        searchAddressButton = new JButton();
        renewButton = new JButton();
        jPanel1 = new JPanel();
        discountType0 = new JRadioButton();
        discountType1 = new JRadioButton();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        inTax = new JRadioButton();
        outTax = new JRadioButton();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        unitOne = new JRadioButton();
        roundDown = new JRadioButton();
        round = new JRadioButton();
        roundUp = new JRadioButton();
        unitTen = new JRadioButton();
        jLabel15 = new JLabel();
        cutoffDay = new JFormattedTextFieldEx(FormatterCreator.createNumberFormatter(2, 1, 31));
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        inTaxR = new JRadioButton();
        outTaxR = new JRadioButton();
        jLabel18 = new JLabel();
        updateOK = new JRadioButton();
        updateNG = new JRadioButton();
        lblDisplaySwitchTechnic = new JLabel();
        rdoDisplaySwitchTechnic2 = new JRadioButton();
        rdoDisplaySwitchTechnic3 = new JRadioButton();
        webcheckButton = new JButton();

        // Making the panel a focus cycle root lets the policy returned by getFocusTraversalPolicy,
        // rather than the window's policy, decide Tab order inside it.
        setFocusCycleRoot(true);
        this.mailAddress.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.mailAddress.setColumns(64);
        this.mailAddress.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                mailAddressActionPerformed(evt);
            }
        });

        jLabel7.setText("メールアドレス");
        jLabel6.setText("FAX番号");
        this.faxNumber.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.faxNumber.setColumns(20);
        this.phoneNumber.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel5.setText("電話番号");
        jLabel10.setText("マンション名等");
        this.address4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.address4.setColumns(128);
        // setInputKanji(true) is applied to the four address fields only; the name, postal code,
        // phone, fax, mail and cutoff fields are left without it.
        this.address4.setInputKanji(true);
        this.address4.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                address4ActionPerformed(evt);
            }
        });

        jLabel9.setText("町域・番地");
        this.address3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.address3.setInputKanji(true);
        jLabel8.setText("市区町村");
        this.address2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.address2.setInputKanji(true);
        jLabel4.setText("都道府県");
        this.address1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.address1.setInputKanji(true);
        jLabel3.setText("郵便番号");
        this.postalCode.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // 3 is JFormattedTextField.PERSIST, so on focus loss the typed text stays as typed,
        // neither committed nor reverted, and postalCodeFocusLost reads that raw text.
        this.postalCode.setFocusLostBehavior(3);
        // This listener is the only trigger for the address lookup; setText calls elsewhere, such
        // as after the search dialog, do not fire it.
        this.postalCode.addFocusListener(new FocusAdapter()
        {

            public void focusLost(FocusEvent evt)
            {
                postalCodeFocusLost(evt);
            }
        });

        jLabel2.setText("会社名");
        this.groupName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        this.groupName.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                groupNameActionPerformed(evt);
            }
        });

        // The search button draws only its images and is not focusable, so Tab never stops on it
        // even though the traversal policy has entries for it.
        this.searchAddressButton.setIcon(SystemInfo.getImageIcon("/button/search/search_address_off.jpg"));
        this.searchAddressButton.setBorderPainted(false);
        this.searchAddressButton.setContentAreaFilled(false);
        this.searchAddressButton.setFocusable(false);
        this.searchAddressButton.setPressedIcon(SystemInfo.getImageIcon("/button/search/search_address_on.jpg"));
        this.searchAddressButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                searchAddressButtonActionPerformed(evt);
            }
        });

        this.renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        this.renewButton.setBorderPainted(false);
        this.renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        this.renewButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                renewButtonActionPerformed(evt);
            }
        });

        // jPanel1 is non-opaque, like every radio button below, so whatever the parent panel
        // paints shows through.
        this.jPanel1.setOpaque(false);
        this.discountTypeGroup.add(this.discountType0);
        // These initial selections are only defaults; init later calls showAccountSetting, which
        // overwrites the selection of every group from the stored settings.
        this.discountType0.setSelected(true);
        this.discountType0.setText("税込額から割引");
        this.discountType0.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.discountType0.setMargin(new Insets(0, 0, 0, 0));
        this.discountType0.setOpaque(false);
        this.discountTypeGroup.add(this.discountType1);
        this.discountType1.setText("税抜額から割引");
        this.discountType1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.discountType1.setMargin(new Insets(0, 0, 0, 0));
        this.discountType1.setOpaque(false);
        this.jLabel11.setText("メニュー表示");
        this.jLabel12.setText("割引設定");
        // inTax and outTax share taxGroup, so selecting one clears the other; choices in these
        // groups are read only when setInputData runs at save time.
        this.taxGroup.add(this.inTax);
        this.inTax.setText("税込表示");
        this.inTax.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.inTax.setMargin(new Insets(0, 0, 0, 0));
        this.inTax.setOpaque(false);
        this.taxGroup.add(this.outTax);
        this.outTax.setText("税抜表示");
        this.outTax.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.outTax.setMargin(new Insets(0, 0, 0, 0));
        this.outTax.setOpaque(false);
        this.outTax.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                outTaxActionPerformed(evt);
            }
        });

        this.jLabel13.setText("端数丸め");
        this.jLabel14.setText("会計単位");
        this.accountGroup.add(this.unitOne);
        this.unitOne.setSelected(true);
        this.unitOne.setText("1円単位");
        this.unitOne.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.unitOne.setMargin(new Insets(0, 0, 0, 0));
        this.unitOne.setOpaque(false);
        this.roundGroup.add(this.roundDown);
        this.roundDown.setSelected(true);
        this.roundDown.setText("切り捨て");
        this.roundDown.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.roundDown.setMargin(new Insets(0, 0, 0, 0));
        this.roundDown.setOpaque(false);
        this.roundDown.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                roundDownActionPerformed(evt);
            }
        });

        this.roundGroup.add(this.round);
        this.round.setText("四捨五入");
        this.round.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.round.setMargin(new Insets(0, 0, 0, 0));
        this.round.setOpaque(false);
        this.roundGroup.add(this.roundUp);
        this.roundUp.setText("切り上げ");
        this.roundUp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.roundUp.setMargin(new Insets(0, 0, 0, 0));
        this.roundUp.setOpaque(false);
        this.accountGroup.add(this.unitTen);
        this.unitTen.setText("10円単位");
        this.unitTen.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.unitTen.setMargin(new Insets(0, 0, 0, 0));
        this.unitTen.setOpaque(false);
        this.jLabel15.setText("締め日");
        this.cutoffDay.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // 4 is SwingConstants.RIGHT, so the day number sits at the right edge of its 32-pixel-wide
        // field.
        this.cutoffDay.setHorizontalAlignment(4);
        this.jLabel16.setText("日");
        this.jLabel17.setText("帳票税表示");
        this.taxReportGroup.add(this.inTaxR);
        this.inTaxR.setSelected(true);
        this.inTaxR.setText("税込");
        this.inTaxR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.inTaxR.setMargin(new Insets(0, 0, 0, 0));
        this.inTaxR.setOpaque(false);
        this.taxReportGroup.add(this.outTaxR);
        this.outTaxR.setText("税抜");
        this.outTaxR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.outTaxR.setMargin(new Insets(0, 0, 0, 0));
        this.outTaxR.setOpaque(false);
        this.outTaxR.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                outTaxRActionPerformed(evt);
            }
        });

        this.jLabel18.setText("前月以前のデータ更新");
        this.preSalesUpdateGroup.add(this.updateOK);
        this.updateOK.setSelected(true);
        this.updateOK.setText("可");
        this.updateOK.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.updateOK.setMargin(new Insets(0, 0, 0, 0));
        this.updateOK.setOpaque(false);
        this.updateOK.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                updateOKActionPerformed(evt);
            }
        });

        this.preSalesUpdateGroup.add(this.updateNG);
        this.updateNG.setText("不可");
        this.updateNG.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.updateNG.setMargin(new Insets(0, 0, 0, 0));
        this.updateNG.setOpaque(false);
        this.updateNG.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                updateNGActionPerformed(evt);
            }
        });

        this.lblDisplaySwitchTechnic.setText("技術情報で統合情報を使い、三階層表示にする");
        this.displayGroup.add(this.rdoDisplaySwitchTechnic2);
        this.rdoDisplaySwitchTechnic2.setSelected(true);
        this.rdoDisplaySwitchTechnic2.setText("二階層表示(標準)");
        this.rdoDisplaySwitchTechnic2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdoDisplaySwitchTechnic2.setMargin(new Insets(0, 0, 0, 0));
        this.rdoDisplaySwitchTechnic2.setOpaque(false);
        this.rdoDisplaySwitchTechnic2.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                rdoDisplaySwitchTechnic2ActionPerformed(evt);
            }
        });

        this.displayGroup.add(this.rdoDisplaySwitchTechnic3);
        this.rdoDisplaySwitchTechnic3.setText("三階層表示");
        this.rdoDisplaySwitchTechnic3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdoDisplaySwitchTechnic3.setMargin(new Insets(0, 0, 0, 0));
        this.rdoDisplaySwitchTechnic3.setOpaque(false);
        this.rdoDisplaySwitchTechnic3.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                rdoDisplaySwitchTechnic3ActionPerformed(evt);
            }
        });

        // jPanel1 stacks the settings rows top to bottom: menu tax display, discount, report tax
        // display, cutoff day, past-month update, the display-switch label and buttons, then the
        // hidden rounding and accounting-unit rows.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Row labels are fixed at 80 pixels and most radio buttons at 100, so buttons line up in
        // columns; the trailing gap of 0 to 92 pixels, stretchable to Short.MAX_VALUE, takes up
        // extra width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel17, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(inTaxR, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jLabel15, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cutoffDay, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel16))).addPreferredGap(LayoutStyle.RELATED).add(outTaxR, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel11, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(inTax, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(outTax, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jLabel14, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(unitOne, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(unitTen, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jLabel12, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(discountType0, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(discountType1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jLabel18).add(32, 32, 32).add(updateOK, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(updateNG)).add(jPanel1Layout.createSequentialGroup().add(jLabel13, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(roundDown, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(round, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(roundUp, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel1Layout.createSequentialGroup().add(rdoDisplaySwitchTechnic2).addPreferredGap(LayoutStyle.RELATED).add(rdoDisplaySwitchTechnic3, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE).add(4, 4, 4)).add(lblDisplaySwitchTechnic, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))).add(0, 92, Short.MAX_VALUE))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel11, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(inTax).add(outTax)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel12, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(discountType0).add(discountType1)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel17, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(inTaxR).add(outTaxR)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel15, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(cutoffDay, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(jLabel16, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel18, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(updateNG).add(updateOK)).addPreferredGap(LayoutStyle.RELATED).add(lblDisplaySwitchTechnic, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(rdoDisplaySwitchTechnic3).add(rdoDisplaySwitchTechnic2)).add(28, 28, 28).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(roundDown).add(round).add(roundUp)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel14, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(unitOne).add(unitTen)).add(36, 36, 36)));
        this.webcheckButton.setIcon(SystemInfo.getImageIcon("/button/common/webcheck_off.jpg"));
        this.webcheckButton.setBorderPainted(false);
        this.webcheckButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/webcheck_on.jpg"));
        this.webcheckButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                webcheckButtonActionPerformed(evt);
            }
        });

        // The outer layout places the webcheck and update buttons in a top row, then a label
        // column beside the company text fields, then jPanel1 stretching to fill the remaining
        // height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel10, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).add(jLabel5).add(jLabel6).add(jLabel7, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(jLabel2).add(jLabel9, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel8, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(postalCode, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(searchAddressButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)).add(address1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE).add(phoneNumber, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE).add(faxNumber, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE).add(address4, 0, 1, Short.MAX_VALUE).add(address3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, groupName).add(address2, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE).add(mailAddress, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))).add(2, layout.createSequentialGroup().add(webcheckButton, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // linkSize gives all nine field labels one width, so the text fields start at the same x
        // position whatever each label's text length.
        layout.linkSize(new Component[] {jLabel10, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9}, GroupLayout.HORIZONTAL);

        // The vertical order here, name, postal code, prefecture, city, town, building, phone,
        // fax, mail, matches the forward Tab order in MstCompanyFocusTraversalPolicy.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(webcheckButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(groupName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(postalCode, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(searchAddressButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(address1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel8).add(address2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel9).add(address3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel10).add(address4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5).add(phoneNumber, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(faxNumber, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(mailAddress, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    }

    private void renewButtonActionPerformed(ActionEvent evt)
    {
    	// checkInput already shows its own message and moves focus on failure, so nothing else
    	// happens here when it returns false.
    	if(this.checkInput())
    		this.regist();
    }

    private void postalCodeFocusLost(FocusEvent evt)
    {
		// Hyphens and underscores are removed before the length test, so "123-4567" becomes
		// "1234567" and is looked up, while a partly typed "123-____" becomes "123" and goes to
		// the else branch.
		String temp = this.postalCode.getText().replaceAll("[-_]", "");

		// Any result other than exactly seven characters, including an empty field, clears the
		// first three address fields; address4 is not touched anywhere in this method.
		if(!temp.equals("") && temp.length() == 7)
		{
			// A new AddressUtil per lookup holds the stripped code and, once getDataByPostalCode
			// succeeds, the prefecture, city and town names read below.
			AddressUtil au = new AddressUtil();
			
			au.setPostalCode(temp);

			try
			{
				// The lookup uses SystemInfo.getBaseConnection, not the getConnection used by init
				// and regist.
				ConnectionWrapper con = SystemInfo.getBaseConnection();
				
				if(au.getDataByPostalCode(con))
				{
					this.address1.setText(au.getPrefectureName());
					this.address2.setText(au.getCityName());
					// The regex drops everything from the first full-width opening parenthesis to
					// the end, so "中央（１丁目）" becomes "中央"; a town name without that parenthesis is
					// kept whole.
					this.address3.setText(au.getTownName().replaceAll("（.+", ""));
				}
				else
				{
					// A code with no matching row clears the three fields, so an address left over
					// from an earlier code is not kept.
					this.address1.setText("");
					this.address2.setText("");
					this.address3.setText("");
				}
			}
			catch (SQLException e)
			{
				// On a database error only the log receives the exception; the address fields keep
				// what they held and no dialog is shown.
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		else
		{
			this.address1.setText("");
			this.address2.setText("");
			this.address3.setText("");
		}

    }

    private void searchAddressButtonActionPerformed(ActionEvent evt)
    {
    	// The code below reads the selection right after setVisible, which relies on the dialog,
    	// opened with true as its second argument, blocking until it is closed.
    	SearchAddressDialog sa = new SearchAddressDialog(parentFrame, true);

    	sa.setVisible(true);

    	// An empty prefecture is taken as no selection and leaves all fields as they were; a
    	// selection overwrites the postal code and the first three address fields but not
    	// address4.
    	if(!sa.getSelectedPrefecture().equals(""))
    	{
	    	// setText here does not fire postalCodeFocusLost, so no second lookup runs.
	    	this.postalCode.setText(sa.getSelectedPostalCode());
	    	this.address1.setText(sa.getSelectedPrefecture());
	    	this.address2.setText(sa.getSelectedCity());
	    	// Same parenthesis trimming as in postalCodeFocusLost, so both routes fill the town
	    	// field the same way.
	    	this.address3.setText(sa.getSelectedTown().replaceAll("（.+", ""));
    	}

    	sa = null;
	}

    private void webcheckButtonActionPerformed(ActionEvent evt)
    {
    	// The settings panel opens only after WorkTimePasswordDialog.isAuthPassword returns true;
    	// otherwise the click has no effect.
    	if(WorkTimePasswordDialog.isAuthPassword())
    	{
	    	WebcheckSettingPanel p = new WebcheckSettingPanel();

	    	// setOpener hands this panel to the settings panel before the dialog is opened.
	    	p.setOpener(this);

			SwingUtil.openAnchorDialog(null,
	        					   true,
	        					   p,
	        					   "WEBチェック設定",
	        					   3);
    	}

    }

	private void mailAddressActionPerformed(ActionEvent evt)
	{
	}

    private void rdoDisplaySwitchTechnic3ActionPerformed(ActionEvent evt)
    {
	}

    private void rdoDisplaySwitchTechnic2ActionPerformed(ActionEvent evt)
    {
	}

    private void updateNGActionPerformed(ActionEvent evt)
    {
	}

    private void updateOKActionPerformed(ActionEvent evt)
    {
	}

    private void outTaxRActionPerformed(ActionEvent evt)
    {
	}

    private void roundDownActionPerformed(ActionEvent evt)
    {
	}

    private void outTaxActionPerformed(ActionEvent evt)
    {
	}

	private void groupNameActionPerformed(ActionEvent evt)
	{
	}

	private void address4ActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * These initializers run before the constructor body even though they appear after it in the
	 * source, so init can already use companyData, accountSetting and ftp.
	 */
	private MstGroup	companyData			= new MstGroup();
	/**
	 * init replaces this reference with SystemInfo.getAccountSetting unconditionally, so the
	 * instance created here is discarded once init runs.
	 */
	private MstAccountSetting	accountSetting	= new MstAccountSetting();
	private MstCompanyFocusTraversalPolicy ftp	= new MstCompanyFocusTraversalPolicy();

	/**
	 * Overrides the getter instead of calling setFocusTraversalPolicy; the narrower return type is
	 * allowed by Java's covariant return rule.
	 */
	@Override
	public MstCompanyFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

    /**
     * Order matters: listeners are attached first, then the records are loaded, then both show
     * methods copy them into the widgets.
     */
    private void init()
    {
		// Only the three image buttons get the cursor change.
		this.addMouseCursorChange();

    	this.setListener();

		// Group ID 1 selects the one company record that this panel loads and later saves through
		// regist.
		this.companyData.setGroupID(1);

		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();

			// If loading throws, the show methods below still run and fill the fields from
			// whatever companyData holds at that point.
			this.companyData.loadData(con);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			// Keep the stored row from being overwritten with the empty fields.
			this.renewButton.setEnabled(false);
			MessageDialog.showMessageDialog(this, e.getLocalizedMessage(), "会社情報登録", 0);
		}

		// アカウント情報取得
    	this.accountSetting	= SystemInfo.getAccountSetting();

    	// Runs after accountSetting has been reassigned to SystemInfo's object, so the radio
    	// buttons show that object's values and regist later writes through the same reference.
    	this.showCompanyData();

    	this.showAccountSetting();
    }

    private void addMouseCursorChange()
    {
		SystemInfo.addMouseCursorChange(this.searchAddressButton);
		SystemInfo.addMouseCursorChange(this.renewButton);

		SystemInfo.addMouseCursorChange(this.webcheckButton);
    }

    private void setListener()
    {
    	// Every text field, cutoffDay included, gets both listeners; the radio buttons below get
    	// only the key listener, and the two display-switch buttons and the three image buttons
    	// get neither.
    	this.address1.addKeyListener(SystemInfo.getMoveNextField());
        address1.addFocusListener(SystemInfo.getSelectText());
    	this.address2.addKeyListener(SystemInfo.getMoveNextField());
        address2.addFocusListener(SystemInfo.getSelectText());
    	this.address3.addKeyListener(SystemInfo.getMoveNextField());
        address3.addFocusListener(SystemInfo.getSelectText());
    	this.address4.addKeyListener(SystemInfo.getMoveNextField());
        address4.addFocusListener(SystemInfo.getSelectText());
    	this.faxNumber.addKeyListener(SystemInfo.getMoveNextField());
        faxNumber.addFocusListener(SystemInfo.getSelectText());
    	this.mailAddress.addKeyListener(SystemInfo.getMoveNextField());
        mailAddress.addFocusListener(SystemInfo.getSelectText());
    	this.phoneNumber.addKeyListener(SystemInfo.getMoveNextField());
        phoneNumber.addFocusListener(SystemInfo.getSelectText());
    	this.postalCode.addKeyListener(SystemInfo.getMoveNextField());
        postalCode.addFocusListener(SystemInfo.getSelectText());
    	this.groupName.addKeyListener(SystemInfo.getMoveNextField());
        groupName.addFocusListener(SystemInfo.getSelectText());

    	this.inTax.addKeyListener(SystemInfo.getMoveNextField());
    	this.outTax.addKeyListener(SystemInfo.getMoveNextField());
    	this.discountType0.addKeyListener(SystemInfo.getMoveNextField());
    	this.discountType1.addKeyListener(SystemInfo.getMoveNextField());
    	this.roundDown.addKeyListener(SystemInfo.getMoveNextField());
    	this.round.addKeyListener(SystemInfo.getMoveNextField());
    	this.roundUp.addKeyListener(SystemInfo.getMoveNextField());
    	this.unitOne.addKeyListener(SystemInfo.getMoveNextField());
    	this.unitTen.addKeyListener(SystemInfo.getMoveNextField());
    	this.cutoffDay.addKeyListener(SystemInfo.getMoveNextField());
        cutoffDay.addFocusListener(SystemInfo.getSelectText());
    	this.inTaxR.addKeyListener(SystemInfo.getMoveNextField());
    	this.outTaxR.addKeyListener(SystemInfo.getMoveNextField());
    	this.updateOK.addKeyListener(SystemInfo.getMoveNextField());
    	this.updateNG.addKeyListener(SystemInfo.getMoveNextField());
    }

    /**
     * 会社情報の表示
     */
    private void showCompanyData()
    {
    	this.groupName.setText(this.companyData.getGroupName());
    	this.postalCode.setText(this.companyData.getPostalCode());
    	// Address indexes 0 to 3 map to address1 to address4, the same mapping setInputData uses
    	// when writing back.
    	this.address1.setText(this.companyData.getAddress(0));
    	this.address2.setText(this.companyData.getAddress(1));
    	this.address3.setText(this.companyData.getAddress(2));
    	this.address4.setText(this.companyData.getAddress(3));
    	this.phoneNumber.setText(this.companyData.getPhoneNumber());
    	this.faxNumber.setText(this.companyData.getFaxNumber());
    	this.mailAddress.setText(this.companyData.getMailAddress());
    }

    /**
     * 会社アカウント情報の表示
     */
    private void showAccountSetting()
    {
    	// Each stored code selects one button: code 1 picks the second option, outTax here, and
    	// any other value, not only 0, picks the default.
    	if(this.accountSetting.getDisplayPriceType() == 1)
    		this.outTax.setSelected(true);
    	else
    		this.inTax.setSelected(true);

    	if(this.accountSetting.getDiscountType() == 1)
    		this.discountType1.setSelected(true);
    	else
    		this.discountType0.setSelected(true);

    	// Rounding has three codes: 1 selects round, 2 selects roundUp, and any other value falls
    	// through to roundDown.
    	if(this.accountSetting.getRounding() == 1)
    		this.round.setSelected(true);
    	else if(this.accountSetting.getRounding() == 2)
    		this.roundUp.setSelected(true);
    	else
    		this.roundDown.setSelected(true);

    	if(this.accountSetting.getAccountingUnit() == 1)
    		this.unitTen.setSelected(true);
    	else
    		this.unitOne.setSelected(true);

    	// A null cutoff day leaves the field empty, which checkInput rejects, so such a record
    	// cannot be saved until a day is typed.
    	if(accountSetting.getCutoffDay() != null)
    		this.cutoffDay.setText(accountSetting.getCutoffDay().toString());
    	else
    		this.cutoffDay.setText("");

    	if(this.accountSetting.getReportPriceType() == 1)
    		this.outTaxR.setSelected(true);
    	else
    		this.inTaxR.setSelected(true);

    	// isPrevSalesUpdate is read as a boolean here, but setInputData writes the choice back as
    	// the integer 1 or 0.
    	if(this.accountSetting.isPrevSalesUpdate())
    		this.updateOK.setSelected(true);
    	else
    		this.updateNG.setSelected(true);

    	// Here 3 is the special value and anything else means two levels; setInputData writes 2
    	// for two levels, so a stored value other than 2 or 3 comes back as 2 after a save.
    	if(this.accountSetting.getDisplaySwitchTechnic() == 3)
    		this.rdoDisplaySwitchTechnic3.setSelected(true);
    	else
    		this.rdoDisplaySwitchTechnic2.setSelected(true);
    }

    /**
     * 入力内容チェック
     *
     * @return
     */
    private boolean checkInput()
    {
    	// Only the company name and cutoff day are required, checked in that order; the first
    	// empty one shows an error, takes focus and ends the check. The test compares with ""
    	// exactly, so text made of spaces passes.
    	if(this.groupName.getText().equals(""))
    	{
    		MessageDialog.showMessageDialog(this,
									  		MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "会社名"),
									  		this.getTitle(),
									  		0);
    		this.groupName.requestFocusInWindow();

    		return false;
    	}

    	if(this.cutoffDay.getText().equals(""))
    	{
    		MessageDialog.showMessageDialog(this,
									  		MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "締日"),
									  		this.getTitle(),
									  		0);
    		this.cutoffDay.requestFocusInWindow();

    		return false;
    	}

    	return true;
    }

    /**
     * 登録
     */
    private void regist()
    {
    	// Widget values are copied into companyData and accountSetting before the transaction
    	// starts, so the objects keep the edits even when the save fails or is rolled back.
    	this.setInputData();

		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();

			// Both writes go through one transaction on the connection returned by
			// SystemInfo.getConnection.
			con.begin();

			// && stops at the first false, so accountSetting.regist is skipped when
			// companyData.regist fails, and the rollback below discards whatever either call had
			// already written.
			if(this.companyData.regist(con) && this.accountSetting.regist(con))
			{
				con.commit();

	    		// Focus returns to the name field before the success dialog is shown.
	    		this.groupName.requestFocusInWindow();

	    		MessageDialog.showMessageDialog(this,
				    							MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS,
				    																"会社情報"),
				    							this.getTitle(),
				    							1);
			}
			else
			{
				// Reached when either regist call returns false; the message matches the one the
				// SQLException path shows.
				con.rollback();

				MessageDialog.showMessageDialog(this,
		    									MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
		    																	    "会社情報"),
		    									this.getTitle(),
		    									0);
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

			try
			{
				// con is declared inside the try block and is out of scope here, so the rollback
				// fetches the connection from SystemInfo again.
				SystemInfo.getConnection().rollback();
			}
			catch (Exception ex)
			{
				// A failed rollback is only logged, so the user still sees the failure dialog
				// below.
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}

			MessageDialog.showMessageDialog(this,
	    									MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
	    																    "会社情報"),
	    									this.getTitle(),
	    									0);
		}
    }

    /**
     * テーブルデータの設定
     */
    private void setInputData()
    {
		// The nine company values are copied as raw text with no trimming; only the postal code is
		// altered, by getPostalCode.
		this.companyData.setGroupName(this.groupName.getText());
		this.companyData.setPostalCode(this.getPostalCode());
		this.companyData.setAddress(0, this.address1.getText());
		this.companyData.setAddress(1, this.address2.getText());
		this.companyData.setAddress(2, this.address3.getText());
		this.companyData.setAddress(3, this.address4.getText());
		this.companyData.setPhoneNumber(this.phoneNumber.getText());
		this.companyData.setFaxNumber(this.faxNumber.getText());
		this.companyData.setMailAddress(this.mailAddress.getText());

    	// Display price type, discount type, accounting unit and report price type are each
    	// written as 1 for the second button and 0 otherwise, the reverse of showAccountSetting.
    	if(this.outTax.isSelected())
    		this.accountSetting.setDisplayPriceType(1);
    	else
    		this.accountSetting.setDisplayPriceType(0);

    	if(this.discountType1.isSelected())
    		this.accountSetting.setDiscountType(1);
    	else
    		this.accountSetting.setDiscountType(0);

    	// Rounding is written as 1 for round, 2 for roundUp and 0 otherwise, mirroring the three
    	// codes read in showAccountSetting.
    	if(this.round.isSelected())
    	{
    		this.round.setSelected(true);
    		this.accountSetting.setRounding(1);
    	}
    	else if(roundUp.isSelected())
    		this.accountSetting.setRounding(2);
    	else
    		this.accountSetting.setRounding(0);

    	if(this.unitTen.isSelected())
    		this.accountSetting.setAccountingUnit(1);
    	else
    		this.accountSetting.setAccountingUnit(0);

    	if(this.outTaxR.isSelected())
    		this.accountSetting.setReportPriceType(1);
    	else
    		this.accountSetting.setReportPriceType(0);

		// Relies on checkInput having rejected empty text, since Integer.parseInt("") throws
		// NumberFormatException, which the SQLException handler in regist does not catch.
		this.accountSetting.setCutoffDay(Integer.parseInt(this.cutoffDay.getText()));

    	// Past-month update is written as 1 for updateOK and 0 for updateNG.
    	if(this.updateOK.isSelected())
    		this.accountSetting.setPrevSalesUpdate(1);
    	else
    		this.accountSetting.setPrevSalesUpdate(0);

    	if(this.rdoDisplaySwitchTechnic2.isSelected())
    		this.accountSetting.setDisplaySwitchTechnic(2);
    	else
    		this.accountSetting.setDisplaySwitchTechnic(3);
	}

    /**
     * 郵便番号取得
     *
     * @return
     */
    private String getPostalCode()
    {
    	// For example "123-4567" is returned as "1234567"; characters other than '-' and '_' are
    	// left in place.
    	return this.postalCode.getText().replaceAll("[-_]", "");
    }

    /**
     * Tab order is decided by identity checks on the component being left, tested top to bottom,
     * with groupName as the fallback for anything not listed.
     */
    private class MstCompanyFocusTraversalPolicy extends FocusTraversalPolicy
	{
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(groupName))		return postalCode;
			if(aComponent.equals(postalCode))		return address1;
			// searchAddressButton is not focusable, but if it ever holds focus, Tab goes to
			// address1 and Shift+Tab goes to postalCode.
			if(aComponent.equals(searchAddressButton))		return address1;
			if(aComponent.equals(address1))			return address2;
			if(aComponent.equals(address2))			return address3;
			if(aComponent.equals(address3))			return address4;
			if(aComponent.equals(address4))			return phoneNumber;
			if(aComponent.equals(phoneNumber))		return faxNumber;
			if(aComponent.equals(faxNumber))		return mailAddress;
			// For a radio group, Tab lands on whichever button of the next group is selected, so
			// focus enters each group at its current choice; for example, with outTax selected,
			// Tab from mailAddress goes to outTax.
			if(aComponent.equals(mailAddress))
				if(inTax.isSelected())
					return inTax;
				else
					return outTax;
			if(aComponent.equals(inTax) || aComponent.equals(outTax))
				if(discountType0.isSelected())
					return discountType0;
				else
					return discountType1;
			if(aComponent.equals(discountType0) || aComponent.equals(discountType1))
				if(inTaxR.isSelected())
					return inTaxR;
				else
					return outTaxR;
			// Either report button leads to cutoffDay, and cutoffDay leads into the past-month
			// update group at its selected button.
			if(aComponent.equals(inTaxR) || aComponent.equals(outTaxR))
				return cutoffDay;
			if(aComponent.equals(cutoffDay))
				if(updateOK.isSelected())
					return updateOK;
				else
					return updateNG;
			// After updateOK or updateNG, and from the display-switch, rounding and unit buttons,
			// which this chain never returns, Tab wraps to groupName.
			return groupName;
		}

		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			// Shift+Tab only walks back through the text fields; groupName returns itself, so
			// backward traversal stops there instead of wrapping.
			if(aComponent.equals(groupName))		return groupName;
			if(aComponent.equals(postalCode))		return groupName;
			if(aComponent.equals(searchAddressButton))		return postalCode;
			if(aComponent.equals(address1))			return postalCode;
			if(aComponent.equals(address2))			return address1;
			if(aComponent.equals(address3))			return address2;
			if(aComponent.equals(address4))			return address3;
			if(aComponent.equals(phoneNumber))		return address4;
			if(aComponent.equals(faxNumber))		return phoneNumber;
			if(aComponent.equals(mailAddress))		return faxNumber;
			// Every component after mailAddress, including the radio buttons and cutoffDay, goes
			// back to groupName rather than to its forward predecessor.
			return groupName;
		}

		public Component getFirstComponent(Container aContainer)
		{
			return groupName;
		}

		/**
		 * mailAddress is named as the last component, though forward Tab continues past it into
		 * the radio groups and cutoffDay.
		 */
		public Component getLastComponent(Container aContainer)
		{
			return mailAddress;
		}

		/**
		 * groupName is also the first and initial component, so focus starts in the name field.
		 */
		public Component getDefaultComponent(Container aContainer)
		{
			return groupName;
		}

		public Component getInitialComponent(Window window)
		{
			return groupName;
		}

	}

}
