/*
 * Holds the keys and body of one mail signature. load fetches the body from mst_mail_signature for
 * the group, shop and signature number.
 */
package com.velrafen.sosia.pos.master.mail;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * メール署名（mst_mail_signature：グループ・店舗ごとに署名1～3）
 */
public class MstMailSignature
{
	private Integer groupID = null;
	/** 店舗ID（null は本部＝0） */
	private Integer shopID = null;
	private Integer mailSignaturID = null;
	private String mailSignaturBody = "";

	public void setGroupID(Integer groupID)
	{
		this.groupID = groupID;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public void setMailSignaturID(Integer mailSignaturID)
	{
		this.mailSignaturID = mailSignaturID;
	}

	public String getMailSignaturBody()
	{
		return mailSignaturBody;
	}

	public void setMailSignaturBody(String mailSignaturBody)
	{
		this.mailSignaturBody = mailSignaturBody;
	}

	/**
	 * グループ・店舗・署名番号の署名を読み込む（ないときは本文を変えない）。
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"select mail_signature_body from mst_mail_signature where group_id = ? and shop_id = ? and mail_signature_id = ?");
		// Each null key is sent as 0, so with group and shop unset and signature 2 the query looks
		// for (0, 0, 2).
		ps.setInt(1, groupID == null ? 0 : groupID);
		ps.setInt(2, shopID == null ? 0 : shopID);
		ps.setInt(3, mailSignaturID == null ? 0 : mailSignaturID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		// When no row matches, the body keeps its previous value, which is the empty string on a
		// new object.
		if (rs.next())
			mailSignaturBody = rs.getString("mail_signature_body");
		rs.close();
	}
}
