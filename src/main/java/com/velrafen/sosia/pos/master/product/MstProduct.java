/*
 * Represents one sellable product and gives techniques, items and courses a single shape.
 * getSelectAllSQL builds one query over the three master tables for a single combined class ID.
 * setData reads one row of that query into a product and its MstProductClass. A shop's price from
 * mst_use_product replaces the master price when it is present and not zero.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;

/**
 * 商品（技術・商品・コースをまとめたもの）。伝票の明細が売るもの。
 */
public class MstProduct
{
	/** 区分 技術 */
	public static final int TECHNIC = 1;
	/** 区分 商品 */
	public static final int ITEM = 2;
	/** 区分 コース（伝票明細の区分。店舗の価格 mst_use_product では 3） */
	public static final int COURSE = 5;

	/**
	 * One of TECHNIC, ITEM or COURSE, and 0 until set.
	 */
	private int productDivision = 0;
	private Integer productID = null;
	private String productName = "";
	/** 売価（税込） */
	private Long price = 0L;
	/** コースの回数 */
	private Integer num = 1;
	/**
	 * Non-null by default, and replaced by setData.
	 */
	private MstProductClass productClass = new MstProductClass();

	/**
	 * 分類の商品を取得するSQL（売価は店舗の価格があればそれ、なければマスタの価格）
	 * @param productClassID MstProductClass の分類ID（null なら 0 件）
	 */
	public static String getSelectAllSQL(Integer productClassID)
	{
		// The current shop's ID, or 0 when it has none. The join then matches only price rows
		// stored with shop_id 0.
		int shopID = SystemInfo.getCurrentShop().getShopID() == null ? 0 : SystemInfo.getCurrentShop().getShopID();
		// nullif turns a shop price of 0 into null, so both a missing row and a zero price fall
		// back to the master price. For example, a shop price of 0 and a master price of 3000
		// gives 3000.
		String price = "coalesce(nullif(up.price, 0), p.price) as price";
		// The division is appended in each branch: 1, 2 and 3 as mst_use_product stores them,
		// while the course branch reports product_division 5.
		String use = " left join mst_use_product up on up.shop_id = " + shopID
				+ " and up.delete_date is null and up.product_division = ";
		// Class IDs are combined as division × DIVISION_UNIT plus the table's class ID, as in
		// MstProductClass.getSelectAllSQL. For example, item class 7 becomes 200007. A null class
		// ID produces "= null", which matches no row.
		return "select * from ("
				+ " select 1 as product_division, p.technic_id as product_id, p.technic_name as product_name, " + price + ","
				+ " 1 as num, " + MstProductClass.DIVISION_UNIT + " + c.technic_class_id as product_class_id,"
				+ " c.technic_class_name as product_class_name, p.display_seq"
				+ " from mst_technic p join mst_technic_class c using (technic_class_id)"
				+ use + "1 and up.product_id = p.technic_id where p.delete_date is null"
				+ " union all"
				+ " select 2, p.item_id, p.item_name, " + price + ", 1, " + (2 * MstProductClass.DIVISION_UNIT) + " + c.item_class_id,"
				+ " c.item_class_name, p.display_seq"
				+ " from mst_item p join mst_item_class c using (item_class_id)"
				+ use + "2 and up.product_id = p.item_id where p.delete_date is null"
				+ " union all"
				+ " select 5, p.course_id, p.course_name, " + price + ", p.num, " + (3 * MstProductClass.DIVISION_UNIT) + " + c.course_class_id,"
				+ " c.course_class_name, p.display_seq"
				+ " from mst_course p join mst_course_class c using (course_class_id)"
				+ use + "3 and up.product_id = p.course_id where p.delete_date is null"
				+ ") pr where product_class_id = " + (productClassID == null ? "null" : productClassID.toString())
				+ " order by display_seq, product_id";
	}

	public int getProductDivision()
	{
		return productDivision;
	}

	public void setProductDivision(int productDivision)
	{
		this.productDivision = productDivision;
	}

	public Integer getProductID()
	{
		return productID;
	}

	public void setProductID(Integer productID)
	{
		this.productID = productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public Long getPrice()
	{
		return price;
	}

	public Integer getNum()
	{
		return num;
	}

	public void setNum(Integer num)
	{
		this.num = num;
	}

	public MstProductClass getProductClass()
	{
		return productClass;
	}

	public void setProductClass(MstProductClass productClass)
	{
		this.productClass = productClass;
	}

	/**
	 * getSelectAllSQL の行から読み込む
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		// Column names follow the aliases set by the first branch of the union in getSelectAllSQL.
		productDivision = rs.getInt("product_division");
		productID = rs.getInt("product_id");
		productName = rs.getString("product_name");
		price = rs.getLong("price");
		// 1 for techniques and items, and the course's own num for courses.
		num = rs.getInt("num");
		// A fresh class object is made per row so that products never share one.
		productClass = new MstProductClass();
		productClass.setData(rs);
	}
}
