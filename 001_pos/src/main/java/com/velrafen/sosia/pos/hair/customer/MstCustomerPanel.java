package com.velrafen.sosia.pos.hair.customer;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.GridLayout;
import java.sql.SQLException;
import java.util.logging.Level;
import javax.swing.JLabel;

/**
 * 顧客情報（顧客カード）。顧客一覧のボタンから開く最小の形：顧客No・氏名・住所・メールを表示する
 * （顧客の issue がカード全体を書く）。
 */
public class MstCustomerPanel extends AbstractImagePanelEx
{
	private MstCustomer customer;

	public MstCustomerPanel(Integer customerID, boolean isShowOnly, boolean isPopup)
	{
		setPath("顧客管理");
		setTitle("顧客情報");
		setSize(500, 200);
		customer = new MstCustomer(customerID);
		try
		{
			customer.load(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		setLayout(new GridLayout(4, 1));
		add(new JLabel("顧客No ： " + customer.getCustomerNo()));
		add(new JLabel("顧客名 ： " + customer.getFullCustomerName()));
		add(new JLabel("住所 ： " + customer.getFormatedPostalCode() + " " + customer.getFullAddress()));
		add(new JLabel("メール ： " + customer.getPCMailAddress() + " " + customer.getCellularMailAddress()));
	}

	public MstCustomer getCustomer()
	{
		return customer;
	}
}
