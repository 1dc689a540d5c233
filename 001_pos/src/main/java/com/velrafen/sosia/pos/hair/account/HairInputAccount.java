package com.velrafen.sosia.pos.hair.account;

import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 伝票入力（美容）の入力内容
 */
public class HairInputAccount
{
	/**
	 * 伝票に指定できるスタッフ: 先頭は「指定なし」（スタッフIDがnull）、続いてログイン店舗
	 * （本部ならグループの全店舗）のスタッフ。読み込めなければ「指定なし」だけ。
	 */
	public ArrayList<MstStaff> getStaffs()
	{
		MstStaffs staffs = new MstStaffs();
		staffs.setShopIDList(SystemInfo.isGroup()
				? SystemInfo.getGroup().getShopIDListAll()
				: SystemInfo.getCurrentShop().getShopID().toString());
		try
		{
			staffs.load(SystemInfo.getConnection(), true);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			staffs.clear();
			staffs.add(new MstStaff());
		}
		return staffs;
	}
}
