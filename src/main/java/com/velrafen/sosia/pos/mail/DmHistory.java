/*
 * Records that a direct mail was sent by inserting one data_dm_history row per customer.
 * checkInput validates the trimmed title, showRegistDialog asks for confirmation and shows the
 * customer count, and regist writes all rows in one transaction. None of these calls another, so
 * the caller sequences them. Each step reports to the user through a message dialog on the parent
 * component.
 */
package com.velrafen.sosia.pos.mail;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.MessageDialog;
import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * DM履歴（DM を送った顧客ごとに1行、data_dm_history）
 */
public class DmHistory
{
	/** DMタイトルの最大文字数 */
	private static final int TITLE_LENGTH = 50;

	private Component parent;
	private ArrayList<MstCustomer> customers;
	private String title;
	/** DMの種類 1: ハガキ、2: 宛名ラベル、3: メール */
	private int dmType;

	public DmHistory(Component parent, ArrayList<MstCustomer> customers, String title, int dmType)
	{
		this.parent = parent;
		this.customers = customers;
		// A null title becomes empty, so checkInput rejects it as not entered instead of failing
		// on null.
		this.title = (title == null ? "" : title.trim());
		this.dmType = dmType;
	}

	/**
	 * DMタイトルの入力チェック（未入力・長すぎるときはメッセージを出して false）
	 */
	public boolean checkInput()
	{
		if (title.equals(""))
		{
			showMessage(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "DMタイトル"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// A title of exactly 50 characters is accepted; 51 characters is rejected.
		if (title.length() > TITLE_LENGTH)
		{
			showMessage(MessageUtil.getMessage(1201, "DMタイトル", TITLE_LENGTH + "文字"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 登録してよいかを尋ねる。
	 */
	public boolean showRegistDialog()
	{
		return MessageDialog.showYesNoDialog(parent,
				MessageUtil.getMessage(MessageUtil.CONFIRM_REGIST, "DM履歴（" + customers.size() + "人）"),
				getTitle(), JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/**
	 * 顧客ごとに DM履歴を1行ずつ登録する（全員分を1つのトランザクションで）。
	 */
	public void regist()
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		PreparedStatement ps = null;
		try
		{
			con.begin();
			ps = con.prepareStatement(
					"insert into data_dm_history (shop_id, customer_id, dm_type, dm_title, make_date) values (?, ?, ?, ?, current_date)");
			for (MstCustomer mc : customers)
			{
				// The shop ID is read from the current shop for each row, and the date is the
				// database's current_date.
				ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
				ps.setInt(2, mc.getCustomerID());
				ps.setInt(3, dmType);
				ps.setString(4, title);
				ps.executeUpdate();
			}
			con.commit();
			// With an empty customer list nothing is inserted, yet the commit still runs and
			// success is reported.
			showMessage(MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, "DM履歴"), JOptionPane.INFORMATION_MESSAGE);
		}
		catch (SQLException e)
		{
			try
			{
				// A failure on any row rolls back all rows. A rollback error is ignored, so the
				// original exception is the one that gets logged.
				con.rollback();
			}
			catch (SQLException e2)
			{
			}
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			showMessage(MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "DM履歴"), JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			SystemInfo.closeQuietly(ps);
		}
	}

	private String getTitle()
	{
		return "DM履歴登録";
	}

	private void showMessage(String message, int type)
	{
		MessageDialog.showMessageDialog(parent, message, getTitle(), type);
	}
}
