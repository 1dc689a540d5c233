/*
 * Lets the user set, change or clear the attendance-time password of the shop picked in the shop
 * combo. Picking a shop runs init, which loads that shop's record into the shared
 * StaffWorkTimePass field swtp, then updates the status text and whether the current-password
 * field is editable. Pressing the update button runs regist, which calls checkInput against the
 * password held in swtp and then calls updatePassword inside a transaction, committing or rolling
 * back depending on its result. swtp has to be loaded for the current shop before regist runs,
 * because both the check and the update read it.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.data.company.StaffWorkTimePass;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.MessageDialog;

import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Screen panel whose title, path and size are set in the constructor; the password handling is
 * driven only by the shop combo and the update button.
 */
public class StaffWorkTimePasswordPanel extends AbstractImagePanelEx
{
    /**
     * 出退勤パスワード情報クラス
     */
    private StaffWorkTimePass   swtp    =   new StaffWorkTimePass();

    /**
     * 入力欄リスナー登録済みフラグ
     */
    private boolean listenersAdded = false;


    /**
     * コンストラクタ
     */
    public StaffWorkTimePasswordPanel()
    {
        // The components have to exist before the setters and the shop setup below use them.
        initComponents();

        setPath("基本設定 >> 会社マスタ");
        setTitle("出退勤パスワード変更");
        setSize(400, 500);

        // Prepares the shop combo. init is not called here; it runs only from the combo's action
        // listener.
        SystemInfo.initGroupShopComponents(shop, 2);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        renewButton = new javax.swing.JButton();
        oldPassLabel = new javax.swing.JLabel();
        newPass2Label = new javax.swing.JLabel();
        newPass1Label = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        oldPassTxt = new javax.swing.JTextArea();
        oldPass = new javax.swing.JPasswordField();
        newPass1 = new javax.swing.JPasswordField();
        newPass2 = new javax.swing.JPasswordField();
        newPass1Label1 = new javax.swing.JLabel();
        newPass1Label2 = new javax.swing.JLabel();
        newPass1Label3 = new javax.swing.JLabel();
        newPass1Label4 = new javax.swing.JLabel();
        newPass1Label5 = new javax.swing.JLabel();
        newPass1Label6 = new javax.swing.JLabel();
        newPass1Label7 = new javax.swing.JLabel();
        newPass1Label8 = new javax.swing.JLabel();
        shopLabel = new javax.swing.JLabel();
        shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        setFocusCycleRoot(true);
        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setContentAreaFilled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        // The update button is the only path into regist.
        renewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        oldPassLabel.setText("現在のパスワード");

        // The field named newPass2Label reads "new password" but is placed beside newPass1 in the
        // vertical layout, and newPass1Label, the confirmation label, sits beside newPass2.
        newPass2Label.setText("新しいパスワード");

        newPass1Label.setText("新しいパスワード(確認)");

        oldPassTxt.setColumns(10);
        oldPassTxt.setEditable(false);
        oldPassTxt.setRows(2);
        // Placeholder shown before any shop data is loaded; setPanelComponent replaces it with one
        // of two texts.
        oldPassTxt.setText("現在パスワードは\n設定されていません");
        oldPassTxt.setBorder(null);
        // The status area cannot take focus, so keyboard navigation skips it and the user cannot
        // edit it.
        oldPassTxt.setFocusable(false);
        oldPassTxt.setOpaque(false);
        oldPassTxt.setRequestFocusEnabled(false);
        oldPassTxt.setVerifyInputWhenFocusTarget(false);
        jScrollPane2.setViewportView(oldPassTxt);

        oldPass.setColumns(8);
        oldPass.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                oldPassFocusGained(evt);
            }
        });

        newPass1.setColumns(8);

        newPass2.setColumns(8);

        // Red notice lines describe how to clear the password: enter the current one, leave both
        // new fields empty, and press update. checkInput accepts two empty new fields as equal,
        // and getPassword then turns the empty value into null before it is passed to
        // updatePassword.
        newPass1Label1.setForeground(java.awt.Color.red);
        newPass1Label1.setText("※ パスワードを設定すると、棚卸情報の過去データ修正時、");

        newPass1Label2.setForeground(java.awt.Color.red);
        newPass1Label2.setText("　　権限登録画面を開く時、出退勤時間の修正時、");

        newPass1Label3.setForeground(java.awt.Color.red);
        newPass1Label3.setText("　　管理者メールアドレス登録画面を開く時に、");

        newPass1Label4.setForeground(java.awt.Color.red);
        newPass1Label4.setText("　　パスワード入力が必要になります。");

        newPass1Label5.setForeground(java.awt.Color.red);
        newPass1Label5.setText("　　【パスワードの解除方法】");

        newPass1Label6.setForeground(java.awt.Color.red);
        newPass1Label6.setText("　　　設定しているパスワードを解除する場合は、");

        newPass1Label7.setForeground(java.awt.Color.red);
        newPass1Label7.setText("　　　現在のパスワードを入力していただき、");

        newPass1Label8.setForeground(java.awt.Color.red);
        newPass1Label8.setText("　　　そのまま「更新」ボタンを押すとリセットされます。");

        shopLabel.setText("店舗");

        shop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Every shop selection reloads that shop's password record and refreshes the panel.
        shop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a label column and a field column side by side, with the update
        // button 28 pixels to the right of the password fields. The eight notice lines are fixed
        // at 350 pixels wide under them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(newPass1Label1, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label2, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label4, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label5, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label6, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label7, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addComponent(newPass1Label8, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(shopLabel, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                            .addComponent(newPass1Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(newPass2Label, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                            .addComponent(oldPassLabel, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(shop, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(newPass2, 0, 0, Short.MAX_VALUE)
                                    .addComponent(newPass1, 0, 0, Short.MAX_VALUE)
                                    .addComponent(oldPass, 0, 0, Short.MAX_VALUE)
                                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE))
                                .addGap(28, 28, 28)
                                .addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // Vertical layout: the shop row, then the three password rows and the status area beside
        // the update button, a 43-pixel gap, four notice lines, a 62-pixel gap, and the four lines
        // about clearing the password.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(shop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shopLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(oldPassLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addComponent(oldPass, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(newPass2Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(newPass1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(newPass1Label, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addComponent(newPass2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(43, 43, 43)
                .addComponent(newPass1Label1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label4)
                .addGap(62, 62, 62)
                .addComponent(newPass1Label5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newPass1Label8)
                .addContainerGap(105, Short.MAX_VALUE))
        );
    }

    private void oldPassFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void renewButtonActionPerformed(java.awt.event.ActionEvent evt) {
        regist();
    }

    /**
     * init runs on every selection change; the key and focus listeners are added to the password
     * fields only the first time it fires.
     */
    private void shopActionPerformed(java.awt.event.ActionEvent evt) {
        init();
    }


    /**
     * 初期化
     */
    private void init()
    {
        // On the first call, adds the button cursor effect, Enter-to-next-field, and
        // select-all-on-focus to the password fields. It then loads the data and shows it.
        if (!listenersAdded)
        {
            SystemInfo.addMouseCursorChange(renewButton);

            oldPass.addKeyListener(SystemInfo.getMoveNextField());
            oldPass.addFocusListener(SystemInfo.getSelectText());

            newPass1.addKeyListener(SystemInfo.getMoveNextField());
            newPass1.addFocusListener(SystemInfo.getSelectText());

            newPass2.addKeyListener(SystemInfo.getMoveNextField());
            newPass2.addFocusListener(SystemInfo.getSelectText());

            listenersAdded = true;
        }

        // The data must be loaded before setPanelComponent, which reads the loaded password to
        // decide the panel state.
        getPasswordData();
        setPanelComponent();
    }

    /**
     * パスワードデータの取得
     */
    private void getPasswordData()
    {
        // Loads the selected shop's password record into swtp.
        ConnectionWrapper con = SystemInfo.getConnection();
        try
        {
            // The selected item is cast to MstShop. Any exception, including a failed cast or a
            // failed query, is only logged, so setPanelComponent still runs on whatever swtp
            // holds.
            swtp.setData(con, (MstShop)shop.getSelectedItem());
        }
        catch (Exception ex)
        {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
        }
    }
    /**
     * パネルコンポーネントのセット
     */
    private void setPanelComponent()
    {
        // A null stored password means none is set. A non-null value, even an empty one, counts as
        // set.
        boolean isPassword = swtp.getPassword() != null;
        // The current-password field can only be typed into when there is a stored password to
        // verify.
        oldPass.setEditable(isPassword);

        if (isPassword)
        {
            oldPassTxt.setText("パスワードが\n設定されています");
        }
        else
        {
            oldPassTxt.setText("現在パスワードは\n設定されていません");
        }
    }

    /**
     * クリア
    */
    private void clear()
    {
        oldPass.setText("");
        newPass1.setText("");
        newPass2.setText("");
    }

    /**
     * 新しいパスワードを登録する
     */
    private void regist()
    {
        // The connection is obtained before validation, but it is used only if checkInput passes.
        ConnectionWrapper   con     =   SystemInfo.getConnection();

        if (checkInput())
        {
            try
            {
                // The update runs in a transaction so that the result of updatePassword decides
                // between commit and rollback.
                con.begin();

                // Both arguments use null-check mode, so an empty current field or empty new field
                // is passed as null rather than "". newPass1 supplies the new value; checkInput
                // has already confirmed that newPass2 matches it.
                if(swtp.updatePassword(con, getPassword(oldPass.getPassword(), true), getPassword(newPass1.getPassword(), true)))
                {
                    con.commit();

                    MessageDialog.showMessageDialog(this,
                            MessageUtil.getMessage(1301, new Object[]{"パスワードの変更", "成功"}),
                            this.getTitle(),
                            JOptionPane.INFORMATION_MESSAGE);

                    // Refreshes the status text and editability from swtp, then empties the three
                    // password fields.
                    setPanelComponent();
                    clear();
                }
                else
                {
                    // A false result from updatePassword rolls back and shows the same message
                    // 1301 with "失敗" instead of "成功".
                    con.rollback();

                    MessageDialog.showMessageDialog(this,
                            MessageUtil.getMessage(1301, new Object[]{"パスワードの変更", "失敗"}),
                            this.getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            catch(SQLException e)
            {
                // An SQLException is only logged. No dialog is shown and the fields are not
                // cleared.
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * 入力チェック
    */
    private boolean checkInput()
    {
        // Null-check mode is off here, so empty fields become "" and the equals comparisons below
        // never see null.
        String old = getPassword(oldPass.getPassword(), false);
        String new1 = getPassword(newPass1.getPassword(), false);
        String new2 = getPassword(newPass2.getPassword(), false);

        // The current password is checked only when one is stored. With nothing stored, whatever
        // is in the old field is ignored.
        if (swtp.getPassword() != null)
        {
            // Empty current field: message 1100 is shown and focus returns to oldPass.
            if (old.equals(""))
            {
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1100, new Object[]{"パスワード"}),
                        this.getTitle(),
                        JOptionPane.ERROR_MESSAGE);

                oldPass.requestFocusInWindow();

                return false;
            }
            else
            {
                // A plain string comparison with the stored value. For example, stored "abc" and
                // typed "abd" shows message 1302.
                if (!old.equals(swtp.getPassword()))
                {
                    MessageDialog.showMessageDialog(this,
                            MessageUtil.getMessage(1302, new Object[0]),
                            this.getTitle(),
                            JOptionPane.ERROR_MESSAGE);

                    oldPass.requestFocusInWindow();

                    return false;
                }
            }
        }

        // Both new values must be shorter than 8 characters to reach the match check. If either
        // one has 8 or more, for example "abcdefgh", the else branch shows message 1201 and
        // focuses newPass1.
        if (8 > new1.length() && 8 > new2.length())
        {
            // Mismatched values, for example "abc" and "abd", show message 1303 and focus
            // newPass2, the confirmation field. Two empty values are equal and pass.
            if (!new1.equals(new2))
            {
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1303, new Object[0]),
                        this.getTitle(),
                        JOptionPane.ERROR_MESSAGE);

                newPass2.requestFocusInWindow();

                return false;
            }
        }
        else
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(1201, new Object[]{"新パスワード", "8文字"}),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);

            newPass1.requestFocusInWindow();

            return false;
        }

        // Reached only when the stored password, if any, was matched and the new values agree and
        // are each under 8 characters.
        return true;
    }

    /**
     * パスワード文字列を取得する
    */
    private String getPassword(char[] arrPass, boolean isNullCheck)
    {
        // With isNullCheck true, an empty array becomes null. For example, a blank newPass1 in
        // regist sends null as the new password. With isNullCheck false, the same array becomes
        // "".
        if (isNullCheck && arrPass.length == 0)
        {
            return null;
        }
        else
        {
            return new String(arrPass);
        }
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    /**
     * Field for the new password. Its value is the one regist passes to updatePassword.
     */
    private javax.swing.JPasswordField newPass1;
    private javax.swing.JLabel newPass1Label;
    private javax.swing.JLabel newPass1Label1;
    private javax.swing.JLabel newPass1Label2;
    private javax.swing.JLabel newPass1Label3;
    private javax.swing.JLabel newPass1Label4;
    private javax.swing.JLabel newPass1Label5;
    private javax.swing.JLabel newPass1Label6;
    private javax.swing.JLabel newPass1Label7;
    private javax.swing.JLabel newPass1Label8;
    /**
     * Confirmation field. It is only compared against newPass1 in checkInput.
     */
    private javax.swing.JPasswordField newPass2;
    private javax.swing.JLabel newPass2Label;
    private javax.swing.JPasswordField oldPass;
    private javax.swing.JLabel oldPassLabel;
    private javax.swing.JTextArea oldPassTxt;
    private javax.swing.JButton renewButton;
    /**
     * Shop selector whose action events drive init. Its selected item is cast to MstShop when data
     * is loaded.
     */
    private com.velrafen.sosia.pos.swing.JComboBoxLabel shop;
    private javax.swing.JLabel shopLabel;
}
