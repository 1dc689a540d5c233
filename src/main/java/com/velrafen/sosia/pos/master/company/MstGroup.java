/*
 * Holds one group's contact fields and its live shops; loadData reads them from mst_group and
 * mst_shop, and regist writes the contact fields back to mst_group. The shop list that loadData
 * fills feeds getShopIDListAll, the combo box filler and the tree builder, so those return nothing
 * until loadData has run. regist tries an update first and inserts only when no row matched,
 * binding the same parameters to both statements through setRegistParameters.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * グループ（会社）マスタ（mst_group の1行）とグループに属する店舗。
 * 店舗は本部（店舗ID 0）を除き、削除されていないものを店舗ID順に持つ。
 */
public class MstGroup
{
	private Integer groupID = null;
	private String groupName = "";
	private String postalCode = "";
	/**
	 * Four address lines where index 0 maps to column address1, so any index outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException in the getter and setter.
	 */
	private String[] address = { "", "", "", "" };
	private String phoneNumber = "";
	private String faxNumber = "";
	private String mailAddress = "";
	/**
	 * Filled only by loadData, which clears it before each read.
	 */
	private ArrayList<MstShop> shops = new ArrayList<MstShop>();

	public Integer getGroupID()
	{
		return groupID;
	}

	public void setGroupID(int groupID)
	{
		this.groupID = groupID;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	/**
	 * 住所
	 * @param index 0〜3（住所1〜住所4）
	 */
	public String getAddress(int index)
	{
		return address[index];
	}

	/**
	 * 住所
	 * @param index 0〜3（住所1〜住所4）
	 */
	public void setAddress(int index, String address)
	{
		this.address[index] = address;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getFaxNumber()
	{
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber)
	{
		this.faxNumber = faxNumber;
	}

	public String getMailAddress()
	{
		return mailAddress;
	}

	public void setMailAddress(String mailAddress)
	{
		this.mailAddress = mailAddress;
	}

	/**
	 * グループの全店舗のIDをカンマ区切りで返す（例: "1,2,3"、店舗がなければ ""）。
	 */
	public String getShopIDListAll()
	{
		StringBuilder list = new StringBuilder();
		for (MstShop shop : shops)
		{
			// The comma is written before each ID after the first, which is why no trailing
			// separator appears.
			if (list.length() > 0)
				list.append(",");
			list.append(shop.getShopID());
		}
		return list.toString();
	}

	/**
	 * グループの店舗をコンボボックスに追加する。
	 * mode 2（店舗）でも 3（グループと店舗）でも追加するのは店舗だけで、
	 * グループ自身の項目は呼び出し側が先に追加する。
	 */
	public void addGroupDataToJComboBox(JComboBoxLabel combo, int mode)
	{
		for (MstShop shop : shops)
		{
			combo.addItem(shop);
		}
	}

	/**
	 * グループのツリーノードを作る。ノードの値はこのグループ。
	 * @param withShop trueなら店舗を子ノードとして付ける
	 */
	public DefaultMutableTreeNode createTreeNode(boolean withShop)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (withShop)
		{
			for (MstShop shop : shops)
			{
				// Shop nodes are created with allowsChildren false, so they are leaves that cannot
				// take children.
				node.add(new DefaultMutableTreeNode(shop, false));
			}
		}
		return node;
	}

	/**
	 * グループIDのグループとその店舗を読み込む。
	 */
	public void loadData(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"select group_name, postal_code, address1, address2, address3, address4,"
				+ " phone_number, fax_number, mail_address"
				+ " from mst_group where group_id = ?");
		try
		{
			ps.setObject(1, groupID, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// When no group row matches, the fields keep their earlier values and the shop query
			// below still runs.
			if (rs.next())
			{
				// nvl turns SQL NULL into an empty string, so the getters and toString never see
				// null from a loaded row.
				groupName = MstShop.nvl(rs.getString("group_name"));
				postalCode = MstShop.nvl(rs.getString("postal_code"));
				for (int i = 0; i < address.length; i++)
				{
					// Column names are built from the index, so address[0] reads address1 through
					// address[3], which reads address4.
					address[i] = MstShop.nvl(rs.getString("address" + (i + 1)));
				}
				phoneNumber = MstShop.nvl(rs.getString("phone_number"));
				faxNumber = MstShop.nvl(rs.getString("fax_number"));
				mailAddress = MstShop.nvl(rs.getString("mail_address"));
			}
		}
		finally
		{
			ps.close();
		}

		// Cleared before querying so that reloading replaces the shops instead of appending
		// duplicates.
		shops.clear();
		ps = con.prepareStatement(
				"select " + MstShop.COLUMNS + " from mst_shop"
				+ " where group_id = ? and shop_id <> 0 and delete_date is null"
				+ " order by display_seq, shop_id");
		try
		{
			ps.setObject(1, groupID, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstShop shop = new MstShop();
				shop.setData(rs);
				shops.add(shop);
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * グループ情報を登録する（なければ追加、あれば更新）。店舗は登録しない。
	 * @return 1行登録できればtrue
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_group set group_name = ?, postal_code = ?,"
				+ " address1 = ?, address2 = ?, address3 = ?, address4 = ?,"
				+ " phone_number = ?, fax_number = ?, mail_address = ?, update_date = current_timestamp"
				+ " where group_id = ?");
		int count;
		try
		{
			setRegistParameters(ps);
			count = ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		// Zero updated rows means no group with this ID exists yet, so the same values are
		// inserted instead.
		if (count == 0)
		{
			ps = con.prepareStatement(
					"insert into mst_group (group_name, postal_code, address1, address2, address3, address4,"
					+ " phone_number, fax_number, mail_address, group_id)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			try
			{
				setRegistParameters(ps);
				count = ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}
		return count == 1;
	}

	/**
	 * Parameter positions suit both the update and the insert: the nine value columns take 1 to 9,
	 * and group_id is always 10, the last placeholder in each statement.
	 */
	private void setRegistParameters(PreparedStatement ps) throws SQLException
	{
		ps.setString(1, groupName);
		ps.setString(2, postalCode);
		for (int i = 0; i < address.length; i++)
		{
			// Address line i goes to position 3 + i, so address1 to address4 fill positions 3 to
			// 6.
			ps.setString(3 + i, address[i]);
		}
		ps.setString(7, phoneNumber);
		ps.setString(8, faxNumber);
		ps.setString(9, mailAddress);
		ps.setObject(10, groupID, java.sql.Types.INTEGER);
	}

	@Override
	public String toString()
	{
		return groupName == null ? "" : groupName;
	}
}
