/*
 * Holds a sold item line together with its delivery record, and can also carry search criteria. A
 * caller sets the criteria on one instance and calls loadDeliver. That builds a filtered query
 * over non-deleted item lines (product_division 2) of non-deleted slips, left-joining customers
 * and delivery rows, and returns a fresh instance per row. updateStatusDelivery upserts one
 * instance's delivery row, keyed by shop, slip number and slip detail number. Lines without a
 * delivery row come back with counts 0 and status NOT_DELIVERED.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import com.velrafen.sosia.pos.data.account.DataSalesDetail;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 販売した商品明細とその配送（data_sales_delivery: 住所、配送日時、宅送数、ステータス）。検索条件も持つ。
 */
public class MstProductDeliveryManagement
{
	/** 未配送 */
	public static final int NOT_DELIVERED = 1;

	private DataSalesDetail salesDetail = new DataSalesDetail();
	private MstCustomer customer = new MstCustomer();
	private String productName = "";
	private Integer salesNum = 0;
	private String postalCode = "";
	/**
	 * Four address lines: index 0 to 3 map to address1 to address4, and any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] address = { "", "", "", "" };
	private Date deliverDate = null;
	private Integer delivertNum = 0;
	/** 店頭で渡した数 */
	private int pickNum = 0;
	/** 1: 未配送、2: 配送済 */
	private int status = NOT_DELIVERED;

	// 検索条件
	private Integer shopID = null;
	/**
	 * Comma-separated shop IDs; used only when shopID is 0.
	 */
	private String shopIDList = "";
	private Date startDate = null;
	private Date endDate = null;

	public DataSalesDetail getSalesDetail()
	{
		return salesDetail;
	}

	public MstCustomer getCustomer()
	{
		return customer;
	}

	public String getProductName()
	{
		return productName;
	}

	public Integer getSalesNum()
	{
		return salesNum;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getAddress(int index)
	{
		return address[index];
	}

	public void setAddress(int index, String address)
	{
		this.address[index] = address;
	}

	public Date getDeliverDate()
	{
		return deliverDate;
	}

	public void setDeliverDate(Date deliverDate)
	{
		this.deliverDate = deliverDate;
	}

	public Integer getDelivertNum()
	{
		return delivertNum;
	}

	public void setDelivertNum(int delivertNum)
	{
		this.delivertNum = delivertNum;
	}

	public int getPickNum()
	{
		return pickNum;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/** 検索: 店舗ID（0 なら店舗IDの一覧で探す）。結果: 明細の店舗ID */
	public Integer getShopID()
	{
		return shopID;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public String getShopIDList()
	{
		return shopIDList;
	}

	public void setShopIDList(String shopIDList)
	{
		this.shopIDList = shopIDList;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * 期間（売上日）に販売した商品明細（削除されていない伝票の）を配送情報とともに読む
	 * @param status 0: 全て、1: 未配送、2: 配送済
	 */
	public ArrayList<MstProductDeliveryManagement> loadDeliver(ConnectionWrapper con, Integer status) throws SQLException
	{
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select d.shop_id, ms.shop_name, d.slip_no, d.slip_detail_no, d.product_num, i.item_name,")
			.append(" c.customer_id, c.customer_no, c.customer_name1, c.customer_name2,")
			.append(" dl.postal_code, dl.address1, dl.address2, dl.address3, dl.address4, dl.deliver_date,")
			.append(" coalesce(dl.deliver_num, 0) as deliver_num, coalesce(dl.pick_num, 0) as pick_num,")
			.append(" coalesce(dl.status, ").append(NOT_DELIVERED).append(") as status")
			.append(" from data_sales_detail d")
			.append(" join data_sales ds on ds.shop_id = d.shop_id and ds.slip_no = d.slip_no and ds.delete_date is null")
			.append(" join mst_shop ms on ms.shop_id = d.shop_id")
			.append(" join mst_item i on i.item_id = d.product_id")
			.append(" left join mst_customer c on c.customer_id = ds.customer_id")
			.append(" left join data_sales_delivery dl on dl.shop_id = d.shop_id and dl.slip_no = d.slip_no and dl.slip_detail_no = d.slip_detail_no")
			.append(" where d.delete_date is null and d.product_division = 2");
		// With shopID 0 and a list of "3, 5", this yields "in (?, ?)" bound to 3 and 5. A shopID
		// of 0 with an empty list falls through to the equality branch. A null shopID applies no
		// shop filter. A non-numeric list entry throws NumberFormatException.
		if (shopID != null && shopID == 0 && shopIDList != null && !shopIDList.equals(""))
		{
			sql.append(" and d.shop_id in (");
			String[] ids = shopIDList.split(",");
			for (int i = 0; i < ids.length; i++)
			{
				sql.append(i == 0 ? "?" : ", ?");
				params.add(Integer.valueOf(ids[i].trim()));
			}
			sql.append(")");
		}
		else if (shopID != null)
		{
			sql.append(" and d.shop_id = ?");
			params.add(shopID);
		}
		if (startDate != null)
		{
			sql.append(" and ds.sales_date >= ?");
			// Both bounds are bound as java.sql.Date and compared inclusively, so only the day
			// part of each Date matters.
			params.add(new java.sql.Date(startDate.getTime()));
		}
		if (endDate != null)
		{
			sql.append(" and ds.sales_date <= ?");
			params.add(new java.sql.Date(endDate.getTime()));
		}
		// The filter uses the same coalesce as the selected column, so a line with no delivery row
		// matches status 1.
		if (status != null && status != 0)
		{
			sql.append(" and coalesce(dl.status, ").append(NOT_DELIVERED).append(") = ?");
			params.add(status);
		}
		sql.append(" order by ds.sales_date, d.shop_id, d.slip_no, d.slip_detail_no");

		PreparedStatement ps = con.prepareStatement(sql.toString());
		try
		{
		// Parameters were collected in the order their placeholders were appended, so binding by
		// list position matches the SQL.
		for (int i = 0; i < params.size(); i++)
			ps.setObject(i + 1, params.get(i));
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		ArrayList<MstProductDeliveryManagement> list = new ArrayList<MstProductDeliveryManagement>();
		while (rs.next())
		{
			MstProductDeliveryManagement m = new MstProductDeliveryManagement();
			MstShop shop = new MstShop();
			shop.setShopID(rs.getInt("shop_id"));
			shop.setShopName(rs.getString("shop_name"));
			// A result's shopID mirrors its detail's shop, so the row's shop can be read without
			// going through salesDetail.
			m.shopID = shop.getShopID();
			m.salesDetail.setShop(shop);
			m.salesDetail.setSlipNo(rs.getInt("slip_no"));
			m.salesDetail.setSlipDetailNo(rs.getInt("slip_detail_no"));
			m.salesNum = rs.getInt("product_num");
			m.productName = rs.getString("item_name");
			// The customer join is a left join, so the ID can be null; the number and names are
			// copied only when a customer exists.
			m.customer = new MstCustomer((Integer)rs.getObject("customer_id"));
			if (m.customer.getCustomerID() != null)
			{
				m.customer.setCustomerNo(rs.getString("customer_no"));
				m.customer.setCustomerName(0, rs.getString("customer_name1"));
				m.customer.setCustomerName(1, rs.getString("customer_name2"));
			}
			m.postalCode = rs.getString("postal_code");
			for (int i = 0; i < 4; i++)
				m.address[i] = rs.getString("address" + (i + 1));
			m.deliverDate = rs.getTimestamp("deliver_date");
			m.delivertNum = rs.getInt("deliver_num");
			m.pickNum = rs.getInt("pick_num");
			m.status = rs.getInt("status");
			list.add(m);
		}
		rs.close();
		return list;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 配送情報を登録する（明細にまだ無ければ加える）
	 * @return 1行登録できたか
	 */
	public boolean updateStatusDelivery(ConnectionWrapper con) throws SQLException
	{
		// On a key conflict, the address, date, count and status are overwritten and update_date
		// is stamped; pick_num is written only when a new row is inserted.
		PreparedStatement ps = con.prepareStatement("insert into data_sales_delivery (shop_id, slip_no, slip_detail_no,"
				+ " postal_code, address1, address2, address3, address4, deliver_date, deliver_num, pick_num, status)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) on conflict (shop_id, slip_no, slip_detail_no) do update set"
				+ " postal_code = excluded.postal_code, address1 = excluded.address1, address2 = excluded.address2,"
				+ " address3 = excluded.address3, address4 = excluded.address4, deliver_date = excluded.deliver_date,"
				+ " deliver_num = excluded.deliver_num, status = excluded.status, update_date = current_timestamp");
		try
		{
		ps.setInt(1, salesDetail.getShop().getShopID());
		ps.setInt(2, salesDetail.getSlipNo());
		ps.setInt(3, salesDetail.getSlipDetailNo());
		ps.setString(4, postalCode);
		for (int i = 0; i < 4; i++)
			ps.setString(5 + i, address[i]);
		// A missing delivery date is stored as SQL NULL.
		if (deliverDate == null)
			ps.setNull(9, Types.TIMESTAMP);
		else
			ps.setTimestamp(9, new Timestamp(deliverDate.getTime()));
		ps.setInt(10, delivertNum);
		ps.setInt(11, pickNum);
		ps.setInt(12, status);
		// Returns true when exactly one row is reported as inserted or updated.
		return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}
}
