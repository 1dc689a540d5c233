/*
 * Asks in a modal dialog for the current shop's management password and records whether it
 * matched. isAuthPassword is the entry point: it reads the stored password and shows the dialog
 * only when one is set, returning false on a query error. The dialog blocks until OK runs check or
 * Cancel hides it, and then the result is read. check queries the stored password again, so the
 * comparison uses the value stored at the moment OK is pressed.
 */
package com.velrafen.sosia.pos.basicinfo;

import com.velrafen.sosia.pos.data.company.StaffWorkTimePass;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 管理者パスワード（出退勤パスワード変更で店舗ごとに設定するパスワード）を尋ねるダイアログ。
 * ログイン店舗のパスワードと一致したとき isAuth() が true。パスワードが未設定なら何を入れても true。
 */
public class WorkTimePasswordDialog extends JDialog
{
	private final JPasswordField password = new JPasswordField(10);
	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("キャンセル");
	/**
	 * Stays false unless check succeeds, so Cancel or closing the window reads as not
	 * authenticated.
	 */
	private boolean auth = false;

	public WorkTimePasswordDialog(Frame parent, boolean modal)
	{
		super(parent, "パスワード入力", modal);

		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel("管理者パスワード"));
		fields.add(password);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(fields);
		content.add(buttons);
		setContentPane(content);
		// Pressing Enter in the password field triggers OK through the default button.
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener((ActionEvent e) -> check());
		cancelButton.addActionListener((ActionEvent e) -> setVisible(false));

		pack();
		SwingUtil.moveCenter(this);
	}

	/**
	 * 正しいパスワードが入力されたか
	 */
	public boolean isAuth()
	{
		return auth;
	}

	private void check()
	{
		try
		{
			String stored = getStoredPassword();
			// A null stored password accepts any input; otherwise the typed characters must equal
			// it exactly.
			auth = stored == null || stored.equals(new String(password.getPassword()));
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			auth = false;
		}
		if (!auth)
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "パスワード"),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		// The dialog hides after every OK, success or not, so a wrong password ends the prompt
		// with isAuth false.
		setVisible(false);
	}

	/**
	 * ログイン店舗の管理者パスワード（未設定ならnull）
	 */
	private static String getStoredPassword() throws SQLException
	{
		StaffWorkTimePass pass = new StaffWorkTimePass();
		pass.setData(SystemInfo.getConnection(), SystemInfo.getCurrentShop());
		return pass.getPassword();
	}

	/**
	 * 管理者パスワードを確認する。未設定なら尋ねずに true、設定されていればダイアログで尋ねる。
	 * @return 確認できればtrue
	 */
	public static boolean isAuthPassword()
	{
		try
		{
			if (getStoredPassword() == null)
				return true;
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			return false;
		}

		WorkTimePasswordDialog dialog = new WorkTimePasswordDialog(AbstractImagePanelEx.parentFrame, true);
		// The dialog is modal, so setVisible(true) returns only after it is hidden; auth can still
		// be read after dispose.
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.isAuth();
	}
}
