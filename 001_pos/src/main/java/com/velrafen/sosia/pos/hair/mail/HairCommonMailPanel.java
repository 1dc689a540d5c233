package com.velrafen.sosia.pos.hair.mail;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import java.util.ArrayList;

/**
 * メール作成。顧客一覧が開くために要る形だけ（メールの issue が画面と送信を書く）。
 */
public class HairCommonMailPanel extends AbstractImagePanelEx
{
	private Object target;
	private ArrayList<MstCustomer> customers;

	public HairCommonMailPanel(Object target, ArrayList<MstCustomer> customers)
	{
		this.target = target;
		this.customers = customers;
		setPath("メール");
		setTitle("メール作成");
	}
}
