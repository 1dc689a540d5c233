/*
 * Opens the screen for correcting a staff member's clock-in and clock-out. It first passes through
 * the password check, then asks for a staff member and a working date in one confirm dialog. It
 * parses the date strictly, loads that staff member's StaffWorkTime for the current shop and date,
 * and wraps it in a StaffWorkTimeUpdatePanel. Every step that fails or is cancelled ends with
 * null; a bad date or a failed load also shows an error dialog first.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.data.company.StaffWorkTime;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;

import java.awt.GridLayout;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 出退勤変更の開き方（これを開く画面は最初のコミットにない）：管理者パスワードを確かめ、
 * スタッフと出勤日を尋ね、その日の出退勤を読み込んで StaffWorkTimeUpdatePanel を作る。
 */
public class StaffWorkTimeUpdateStart
{
	/**
	 * There are no instances; open is the only entry point.
	 */
	private StaffWorkTimeUpdateStart()
	{
	}

	/**
	 * @return 出退勤変更の画面（パスワードが違う、出勤日が正しくない、または取り消されたらnull）
	 */
	public static StaffWorkTimeUpdatePanel open()
	{
		if (!WorkTimePasswordDialog.isAuthPassword())
			return null;

		JComboBox staff = new JComboBox();
		SystemInfo.initStaffComponent(staff);
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		// Strict parsing rejects an out-of-range day instead of rolling it into the next month.
		format.setLenient(false);
		JFormattedTextField date = new JFormattedTextField(format);
		// OKへフォーカスが移っても正しくない日付を今の値に戻さない（下で確かめる）
		date.setFocusLostBehavior(JFormattedTextField.COMMIT);
		date.setValue(SystemInfo.getSystemDate());

		JPanel panel = new JPanel(new GridLayout(2, 2, 8, 8));
		panel.add(new JLabel("スタッフ名"));
		panel.add(staff);
		panel.add(new JLabel("出勤日"));
		panel.add(date);

		// Cancelling, closing the dialog, or having no staff selected all return null before the
		// date is parsed.
		if (JOptionPane.showConfirmDialog(AbstractImagePanelEx.parentFrame, panel, "出退勤変更",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || staff.getSelectedItem() == null)
			return null;

		try
		{
			// With COMMIT focus-lost behaviour, invalid text can still be in the field, so this
			// explicit commit is where a bad date raises ParseException and turns into the error
			// message.
			date.commitEdit();
		}
		catch (ParseException e)
		{
			MessageDialog.showMessageDialog(AbstractImagePanelEx.parentFrame,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "出勤日"), "出退勤変更", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		StaffWorkTime swt = new StaffWorkTime();
		swt.setStaff((MstStaff)staff.getSelectedItem());
		swt.setShopID(SystemInfo.getCurrentShop().getShopID());
		// After a successful commit the value is a Date, because the field's formatter is the
		// SimpleDateFormat.
		swt.setWorkingDate((Date)date.getValue());
		try
		{
			// On a SQL error the exception is logged at SEVERE and a message is shown, and no
			// panel is built.
			swt.load(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(AbstractImagePanelEx.parentFrame,
					"出退勤を読み込めませんでした。", "出退勤変更", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return new StaffWorkTimeUpdatePanel(SystemInfo.getCurrentShop(), swt);
	}
}
