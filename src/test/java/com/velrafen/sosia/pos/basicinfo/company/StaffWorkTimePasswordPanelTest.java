/*
 * Exercises the attendance-password change screen for shop 1 against mst_work_time_password. Each
 * test empties that table and may seed it with 'abc' before opening the screen. update fills the
 * current password and both new-password fields, then presses the renew button. The tests then
 * read the last message and the stored password.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import org.junit.Before;
import org.junit.Test;

public class StaffWorkTimePasswordPanelTest
{
	private StaffWorkTimePasswordPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("delete from mst_work_time_password");
	}

	private void open()
	{
		// Tests call this only after any seed row has been inserted, so the screen opens on the
		// state the test set up.
		panel = (StaffWorkTimePasswordPanel)MstCompanyPanelTest.open("出退勤パスワード変更");
	}

	private void update(String old, String new1, String new2)
	{
		((JPasswordField)field(panel, "oldPass")).setText(old);
		((JPasswordField)field(panel, "newPass1")).setText(new1);
		((JPasswordField)field(panel, "newPass2")).setText(new2);
		((JButton)field(panel, "renewButton")).doClick();
	}

	private String stored() throws Exception
	{
		// coalesce shows a null password as (null), and the rows are joined with commas. So a row
		// with a cleared password reads "(null)", while a missing row gives an empty string.
		return String.join(",", rows("select coalesce(password, '(null)') from mst_work_time_password where shop_id = 1"));
	}

	@Test(timeout = 60000)
	public void setWhereNoneIsStored() throws Exception
	{
		open();
		// With no stored password the current-password field is read-only, which is why an empty
		// old value is passed.
		assertFalse(((JPasswordField)field(panel, "oldPass")).isEditable());
		update("", "abc", "abc");
		assertEquals("パスワードの変更に成功しました。", lastMessage());
		assertEquals("abc", stored());
		assertEquals("パスワードが\n設定されています", ((JTextArea)field(panel, "oldPassTxt")).getText());
	}

	@Test(timeout = 60000)
	public void changeWithCurrentPassword() throws Exception
	{
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
		open();
		update("abc", "xyz", "xyz");
		assertEquals("パスワードの変更に成功しました。", lastMessage());
		assertEquals("xyz", stored());
	}

	@Test(timeout = 60000)
	public void wrongCurrentPasswordChangesNothing() throws Exception
	{
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
		open();
		// A current password one character off ('abd' for 'abc') must be rejected, leaving abc
		// stored.
		update("abd", "xyz", "xyz");
		assertEquals("現在のパスワードが正しくありません。", lastMessage());
		assertEquals("abc", stored());
	}

	@Test(timeout = 60000)
	public void differentNewEntriesChangeNothing() throws Exception
	{
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
		open();
		// New entries that differ in their last character must be rejected without touching the
		// stored value.
		update("abc", "xyz", "xyw");
		assertEquals("新しいパスワードと確認用のパスワードが一致しません。", lastMessage());
		assertEquals("abc", stored());
	}

	@Test(timeout = 60000)
	public void bothNewFieldsEmptyClearsIt() throws Exception
	{
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
		open();
		// Two empty new entries clear the password. The row stays with a null value, so stored
		// gives (null), and the label switches to the not-set text.
		update("abc", "", "");
		assertEquals("パスワードの変更に成功しました。", lastMessage());
		assertEquals("(null)", stored());
		assertEquals("現在パスワードは\n設定されていません", ((JTextArea)field(panel, "oldPassTxt")).getText());
		assertEquals(Arrays.asList(), rows("select 1 from mst_work_time_password where password is not null"));
	}
}
