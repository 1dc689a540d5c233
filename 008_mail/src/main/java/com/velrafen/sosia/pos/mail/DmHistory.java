package com.velrafen.sosia.pos.mail;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import java.awt.Component;
import java.util.ArrayList;

/**
 * DM履歴。宛名ラベル作成が使う形だけ（メールの issue が登録を書く）。
 */
public class DmHistory
{
	private Component parent;
	private ArrayList<MstCustomer> customers;
	private String title;
	private int type;

	public DmHistory(Component parent, ArrayList<MstCustomer> customers, String title, int type)
	{
		this.parent = parent;
		this.customers = customers;
		this.title = title;
		this.type = type;
	}

	public boolean checkInput() { return title != null && title.length() > 0; }
	public boolean showRegistDialog() { return false; }
	public void regist() { }
}
