/*
 * Tests the company information screen, which edits group 1 in mst_group and the shop settings in
 * mst_account_setting, along with its address search and the password-guarded WEBチェック button. open
 * is shared with BasicShiftPanelTest: each call builds a new MainFrame and clicks the item with
 * the given text in any menu. setUp resets group 1 and the account settings to known values and
 * removes stored passwords before opening. Dialogs are handled with ScreenDriver.drive, given the
 * dialog class, the actions to take in it and the click that opens it. The 60-second timeouts turn
 * a dialog left open into a failure.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.search.SearchAddressDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MstCompanyPanelTest
{
	/** Opens a screen from the main menu by its title (in any of the menus). */
	static AbstractImagePanelEx open(String title)
	{
		MainFrame frame = new MainFrame();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++)
				if (title.equals(frame.getJMenuBar().getMenu(m).getItem(i).getText()))
					frame.getJMenuBar().getMenu(m).getItem(i).doClick();
		// When no item matches, nothing is clicked and whatever the new frame currently shows is
		// returned.
		return frame.getContents();
	}

	private MstCompanyPanel panel;

	@Before
	public void setUp() throws Exception
	{
		start();
		exec("update mst_group set group_name = '本部', postal_code = '', address1 = '', address2 = '', address3 = '',"
				+ " address4 = '', phone_number = '', fax_number = '', mail_address = '' where group_id = 1",
				"update mst_account_setting set display_price_type = 0, discount_type = 0, cutoff_day = 31,"
				+ " report_price_type = 0, prev_sales_update = 0, display_switch_technic = 2",
				"delete from mst_work_time_password");
		// Called after the table updates, and again before reopening in the update test, so each
		// panel is opened after SystemInfo.reset has run on the latest data.
		SystemInfo.reset();
		panel = (MstCompanyPanel)open("会社情報登録");
	}

	@After
	public void tearDown()
	{
		// Only the WEBチェック test sets webcheck; clearing it keeps the property from reaching later
		// tests.
		System.clearProperty("webcheck");
	}

	private String text(String name)
	{
		return ((JTextField)field(panel, name)).getText();
	}

	private void set(String name, String value)
	{
		((JTextField)field(panel, name)).setText(value);
	}

	@Test(timeout = 60000)
	public void updateStoresCompanyAndSettingsAndReopenShowsThem() throws Exception
	{
		set("groupName", "サロン本店");
		set("postalCode", "1000005");
		// The focusLost listeners are called directly so the postal code lookup runs; 1000005
		// fills 東京都, 千代田区 and 丸の内.
		for (FocusListener l : ((JTextField)field(panel, "postalCode")).getFocusListeners())
			l.focusLost(new FocusEvent((JTextField)field(panel, "postalCode"), FocusEvent.FOCUS_LOST));
		assertEquals(Arrays.asList("東京都", "千代田区", "丸の内"),
				Arrays.asList(text("address1"), text("address2"), text("address3")));
		set("address4", "丸ビル1F");
		set("phoneNumber", "0312345678");
		set("mailAddress", "info@example.jp");
		((JRadioButton)field(panel, "outTax")).setSelected(true);
		((JRadioButton)field(panel, "discountType1")).setSelected(true);
		((JRadioButton)field(panel, "outTaxR")).setSelected(true);
		((JRadioButton)field(panel, "updateOK")).setSelected(true);
		((JRadioButton)field(panel, "rdoDisplaySwitchTechnic3")).setSelected(true);
		set("cutoffDay", "20");
		((JButton)field(panel, "renewButton")).doClick();

		assertEquals("会社情報を登録しました。", lastMessage());
		assertEquals(Arrays.asList("サロン本店|1000005|東京都|千代田区|丸の内|丸ビル1F|0312345678|info@example.jp"),
				rows("select group_name, postal_code, address1, address2, address3, address4, phone_number,"
						+ " mail_address from mst_group where group_id = 1"));
		// Compared with the zeros from setUp: outTax gives display_price_type 1, discountType1
		// gives discount_type 1, outTaxR gives report_price_type 1, updateOK gives
		// prev_sales_update 1, rdoDisplaySwitchTechnic3 gives display_switch_technic 3, and
		// cutoff_day becomes 20.
		assertEquals(Arrays.asList("1|1|20|1|1|3"),
				rows("select display_price_type, discount_type, cutoff_day, report_price_type, prev_sales_update,"
						+ " display_switch_technic from mst_account_setting"));

		SystemInfo.reset();
		panel = (MstCompanyPanel)open("会社情報登録");
		assertEquals("サロン本店", text("groupName"));
		assertEquals("丸の内", text("address3"));
		assertEquals("20", text("cutoffDay"));
		assertTrue(((JRadioButton)field(panel, "outTax")).isSelected());
		assertTrue(((JRadioButton)field(panel, "rdoDisplaySwitchTechnic3")).isSelected());
	}

	private void searchAddress(Consumer<SearchAddressDialog> action) throws Exception
	{
		// The search button's doClick is the call that opens the dialog; the actions end by
		// closing it with select or back.
		ScreenDriver.drive(SearchAddressDialog.class, action, ((JButton)field(panel, "searchAddressButton"))::doClick);
	}

	@Test(timeout = 60000)
	public void addressSearchFillsFormAndCloseLeavesIt() throws Exception
	{
		searchAddress(d -> {
			((JList)field(d, "prefectures")).setSelectedValue("東京都", true);
			((JList)field(d, "consonant1")).setSelectedIndex(3);	// サ行
			JList cities = field(d, "cities");
			// With 東京都 and the サ行 filter, exactly two cities are listed, in this order.
			assertEquals(Arrays.asList("新宿区", "渋谷区"),
					Arrays.asList(cities.getModel().getElementAt(0), cities.getModel().getElementAt(1)));
			assertEquals(2, cities.getModel().getSize());
			cities.setSelectedValue("新宿区", true);
			((JList)field(d, "towns")).setSelectedValue("西新宿（次のビルを除く）", true);
			((JButton)field(d, "selectButton")).doClick();
		});
		// Choosing the town 西新宿（次のビルを除く） fills address3 without the part in brackets, and
		// postalCode in the 160-0023 form.
		assertEquals(Arrays.asList("160-0023", "東京都", "新宿区", "西新宿"),
				Arrays.asList(text("postalCode"), text("address1"), text("address2"), text("address3")));

		searchAddress(d -> {
			((JList)field(d, "prefectures")).setSelectedValue("大阪府", true);
			((JList)field(d, "cities")).setSelectedIndex(0);
			((JButton)field(d, "backButton")).doClick();
		});
		// Closing with backButton after choosing 大阪府 leaves every field as the first search set
		// it.
		assertEquals(Arrays.asList("160-0023", "東京都", "新宿区", "西新宿"),
				Arrays.asList(text("postalCode"), text("address1"), text("address2"), text("address3")));
	}

	/** Clicks WEBチェック and answers the password dialog (the click returns when every window it opened is closed). */
	private void webcheck(String password) throws Exception
	{
		ScreenDriver.drive(WorkTimePasswordDialog.class, d -> {
			((JPasswordField)field(d, "password")).setText(password);
			((JButton)field(d, "okButton")).doClick();
		}, ((JButton)field(panel, "webcheckButton"))::doClick);
	}

	@Test(timeout = 60000)
	public void webcheckOpensOnlyWithTheAdministratorPassword() throws Exception
	{
		// The property is set and the panel reopened so the button is visible; password abc is
		// stored for shop 1.
		System.setProperty("webcheck", "true");
		exec("insert into mst_work_time_password (shop_id, password) values (1, 'abc')");
		panel = (MstCompanyPanel)open("会社情報登録");
		assertTrue(((JButton)field(panel, "webcheckButton")).isVisible());

		// 違うパスワード: 拒否され、WEBチェック設定は開かない（開けばクリックが戻らずタイムアウト）
		webcheck("xyz");
		assertEquals("パスワードの入力が正しくありません。", lastMessage());

		// An AtomicBoolean is used because a local captured by the lambda must be effectively
		// final; it records that the settings panel actually appeared.
		AtomicBoolean opened = new AtomicBoolean(false);
		ScreenDriver.drive(WebcheckSettingPanel.class, p -> {
			opened.set(true);
			((JButton)field(p, "closeButton")).doClick();
		}, () -> {
			try
			{
				webcheck("abc");
			}
			catch (Exception e)
			{
				// The lambda cannot throw webcheck's checked exception, so it is wrapped in an
				// unchecked one.
				throw new IllegalStateException(e);
			}
		});
		assertTrue(opened.get());
	}

	@Test(timeout = 60000)
	public void emptyCompanyNameShowsErrorAndStoresNothing() throws Exception
	{
		set("groupName", "");
		set("phoneNumber", "0399999999");
		((JButton)field(panel, "renewButton")).doClick();
		assertEquals("会社名を入力してください。", lastMessage());
		// Nothing is written: the row keeps the empty phone number from setUp, which appears after
		// the "|".
		assertEquals(Arrays.asList("本部|"), rows("select group_name, phone_number from mst_group where group_id = 1"));
	}
}
