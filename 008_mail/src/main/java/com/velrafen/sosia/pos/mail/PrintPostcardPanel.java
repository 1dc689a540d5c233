package com.velrafen.sosia.pos.mail;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import java.util.ArrayList;

/**
 * ハガキ作成。顧客一覧が開くために要る形だけ（メールの issue が印刷を書く）。
 */
public class PrintPostcardPanel extends AbstractImagePanelEx
{
	private ArrayList<MstCustomer> customers;

	public PrintPostcardPanel(ArrayList<MstCustomer> customers)
	{
		this.customers = customers;
		setPath("メール");
		setTitle("ハガキ作成");
	}
}
