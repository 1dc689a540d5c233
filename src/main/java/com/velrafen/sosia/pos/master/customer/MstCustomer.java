/*
 * Holds one customer row and moves it to and from mst_customer. setData copies the current
 * result-set row into the fields. load picks a row by customer number, within the shop given by
 * getSearchShopID, or else by customer ID. regist inserts or updates from the fields and writes
 * the returned customer_id back. Name, kana and address are fixed-size arrays reached by index,
 * and the combined getters join them for display. A new column has to be added to COLUMNS, to
 * setData and to both statements in regist.
 */
package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

/**
 * 顧客マスタ（mst_customer の1行）
 * 連名（宛名に並べる家族）はラベル印刷が画面上で持たせるだけで、保存しない。
 */
public class MstCustomer
{
	/** 読み書きする列 */
	public static final String COLUMNS =
			"customer_id, shop_id, customer_no, customer_name1, customer_name2, customer_kana1, customer_kana2,"
			+ " sex, birthday, postal_code, address1, address2, address3, address4, phone_number, cellular_number,"
			+ " pc_mail_address, cellular_mail_address, first_coming_motive_class_id, job_id,"
			+ " introducer_id, main_staff_id, before_visit_num";

	/**
	 * Null until the row is read or inserted; regist inserts while it is null, and load uses it
	 * only when customerNo is empty.
	 */
	private Integer customerID = null;
	/**
	 * Null means not yet assigned; regist fills it from the current shop before writing.
	 */
	private Integer shopID = null;
	/**
	 * When this is non-empty, load searches by this number and ignores customerID.
	 */
	private String customerNo = "";
	/**
	 * Two slots, family name at 0 and given name at 1; any other index makes the indexed accessors
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private String[] customerName = { "", "" };
	private String[] customerKana = { "", "" };
	private Integer sex = null;
	private Date birthday = null;
	private String postalCode = "";
	/**
	 * Four slots in the order given at getAddress; regist writes them as address1 to address4.
	 */
	private String[] address = { "", "", "", "" };
	private String phoneNumber = "";
	private String cellularNumber = "";
	private String pcMailAddress = "";
	private String cellularMailAddress = "";
	private Integer firstComingMotiveClassID = null;
	private Integer jobID = null;
	private Integer introducerID = null;
	private Integer mainStaffID = null;
	/**
	 * Starts at 0, and regist writes 0 in place of null.
	 */
	private Integer beforeVisitNum = 0;
	/**
	 * Kept only in memory; no method here reads it from or writes it to the database.
	 */
	private ArrayList<MstCustomer> familyList = new ArrayList<MstCustomer>();

	public MstCustomer()
	{
	}

	public MstCustomer(Integer customerID)
	{
		this.customerID = customerID;
	}

	/**
	 * 顧客を探すときの店舗ID（顧客を店舗間で共有するとき、本部のときは null = 全店舗）
	 */
	public static Integer getSearchShopID()
	{
		// A null result drops the shop condition in load. So sharing customers, an unset shop or
		// shop 0 all search every shop; for example, shop 5 with sharing off gives 5, and shop 0
		// gives null.
		Integer shopID = SystemInfo.getCurrentShop().getShopID();
		if (SystemInfo.getSetteing().isShareCustomer() || shopID == null || shopID.intValue() == 0)
			return null;
		return shopID;
	}

	public Integer getCustomerID()
	{
		return customerID;
	}

	public void setCustomerID(Integer customerID)
	{
		this.customerID = customerID;
	}

	public Integer getShopID()
	{
		return shopID;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public String getCustomerNo()
	{
		return customerNo;
	}

	public void setCustomerNo(String customerNo)
	{
		this.customerNo = customerNo;
	}

	/**
	 * 氏名
	 * @param index 0: 姓、1: 名
	 */
	public String getCustomerName(int index)
	{
		return customerName[index];
	}

	public void setCustomerName(int index, String customerName)
	{
		this.customerName[index] = customerName;
	}

	public void setCustomerName(String[] customerName)
	{
		// Stores the caller's array itself, so later indexed writes change that array too; regist
		// reads indexes 0 and 1, so a shorter array makes it throw.
		this.customerName = customerName;
	}

	/**
	 * 姓と名を全角空白でつないだ氏名（空の部分は省く）
	 */
	public String getFullCustomerName()
	{
		StringBuilder name = new StringBuilder();
		for (String s : customerName)
		{
			if (s == null || s.equals(""))
				continue;
			if (name.length() > 0)
				name.append("　");
			name.append(s);
		}
		return name.toString();
	}

	@Override
	public String toString()
	{
		return getFullCustomerName();
	}

	/**
	 * フリガナ
	 * @param index 0: 姓、1: 名
	 */
	public String getCustomerKana(int index)
	{
		return customerKana[index];
	}

	public void setCustomerKana(int index, String customerKana)
	{
		this.customerKana[index] = customerKana;
	}

	/**
	 * 性別（1: 男性、2: 女性、null: 未設定）
	 */
	public Integer getSex()
	{
		return sex;
	}

	public void setSex(Integer sex)
	{
		this.sex = sex;
	}

	public Date getBirthday()
	{
		return birthday;
	}

	public void setBirthday(Date birthday)
	{
		this.birthday = birthday;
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
	 * 「123-4567」の形の郵便番号（7桁でなければそのまま）
	 */
	public String getFormatedPostalCode()
	{
		// Only exactly seven characters are split after the third: "1234567" becomes "123-4567",
		// while "123-4567" (eight characters) is returned unchanged.
		if (postalCode != null && postalCode.length() == 7)
			return postalCode.substring(0, 3) + "-" + postalCode.substring(3);
		return postalCode == null ? "" : postalCode;
	}

	/**
	 * 住所
	 * @param index 0: 都道府県、1: 市区町村、2: 町域・番地、3: 建物名
	 */
	public String getAddress(int index)
	{
		return address[index];
	}

	public void setAddress(int index, String address)
	{
		this.address[index] = address;
	}

	public void setAddress(String[] address)
	{
		// Stores the caller's array itself; regist reads indexes 0 to 3, so the array needs four
		// elements.
		this.address = address;
	}

	/**
	 * 住所1～4をつないだ住所
	 */
	public String getFullAddress()
	{
		StringBuilder sb = new StringBuilder();
		// Parts are joined with no separator and only null is skipped, so an empty part adds
		// nothing.
		for (String s : address)
		{
			if (s != null)
				sb.append(s);
		}
		return sb.toString();
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getCellularNumber()
	{
		return cellularNumber;
	}

	public void setCellularNumber(String cellularNumber)
	{
		this.cellularNumber = cellularNumber;
	}

	public String getPCMailAddress()
	{
		return pcMailAddress;
	}

	public void setPCMailAddress(String pcMailAddress)
	{
		this.pcMailAddress = pcMailAddress;
	}

	public String getCellularMailAddress()
	{
		return cellularMailAddress;
	}

	public void setCellularMailAddress(String cellularMailAddress)
	{
		this.cellularMailAddress = cellularMailAddress;
	}

	public Integer getFirstComingMotiveClassID()
	{
		return firstComingMotiveClassID;
	}

	public void setFirstComingMotiveClassID(Integer firstComingMotiveClassID)
	{
		this.firstComingMotiveClassID = firstComingMotiveClassID;
	}

	public Integer getJobID()
	{
		return jobID;
	}

	public void setJobID(Integer jobID)
	{
		this.jobID = jobID;
	}

	/**
	 * 紹介者（顧客ID）
	 */
	public Integer getIntroducerID()
	{
		return introducerID;
	}

	public void setIntroducerID(Integer introducerID)
	{
		this.introducerID = introducerID;
	}

	public Integer getMainStaffID()
	{
		return mainStaffID;
	}

	public void setMainStaffID(Integer mainStaffID)
	{
		this.mainStaffID = mainStaffID;
	}

	/**
	 * 導入前の来店回数
	 */
	public Integer getBeforeVisitNum()
	{
		return beforeVisitNum;
	}

	public void setBeforeVisitNum(Integer beforeVisitNum)
	{
		this.beforeVisitNum = beforeVisitNum;
	}

	public ArrayList<MstCustomer> getFamilyList()
	{
		return familyList;
	}

	public void setFamilyList(ArrayList<MstCustomer> familyList)
	{
		this.familyList = familyList;
	}

	/**
	 * 連名があるか
	 */
	public boolean existsFamily()
	{
		// A null list counts as no family, the same as an empty one.
		return familyList != null && !familyList.isEmpty();
	}

	/**
	 * 結果セットの現在行を読み込む
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		// Reads whichever row the cursor is on, so the caller must have called next() first; the
		// arrays are replaced with new ones, which ends any sharing with arrays passed to the
		// setters.
		customerID = rs.getInt("customer_id");
		shopID = rs.getInt("shop_id");
		customerNo = rs.getString("customer_no");
		customerName = new String[] { rs.getString("customer_name1"), rs.getString("customer_name2") };
		customerKana = new String[] { rs.getString("customer_kana1"), rs.getString("customer_kana2") };
		// Nullable columns are fetched with getObject and cast, so their values must come back as
		// Integer or the cast throws ClassCastException.
		sex = (Integer)rs.getObject("sex");
		birthday = rs.getDate("birthday");
		postalCode = rs.getString("postal_code");
		address = new String[] { rs.getString("address1"), rs.getString("address2"), rs.getString("address3"), rs.getString("address4") };
		phoneNumber = rs.getString("phone_number");
		cellularNumber = rs.getString("cellular_number");
		pcMailAddress = rs.getString("pc_mail_address");
		cellularMailAddress = rs.getString("cellular_mail_address");
		firstComingMotiveClassID = (Integer)rs.getObject("first_coming_motive_class_id");
		jobID = (Integer)rs.getObject("job_id");
		introducerID = (Integer)rs.getObject("introducer_id");
		mainStaffID = (Integer)rs.getObject("main_staff_id");
		beforeVisitNum = rs.getInt("before_visit_num");
	}

	/**
	 * 顧客を読み込む。顧客Noが入っていれば顧客Noで（顧客を探す店舗の中から）、なければ顧客IDで探す。
	 * 削除済みの顧客は読み込まない。
	 * @return 見つかったか
	 */
	public boolean load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps;
		// The customer number takes precedence: when both keys are set, the ID is not used in the
		// query.
		if (customerNo != null && !customerNo.equals(""))
		{
			Integer shop = getSearchShopID();
			// When several rows match, ordering by customer_id makes the lowest ID the one that is
			// read.
			ps = con.prepareStatement("select " + COLUMNS + " from mst_customer"
					+ " where customer_no = ? and delete_date is null"
					+ (shop == null ? "" : " and shop_id = ?")
					+ " order by customer_id");
			ps.setString(1, customerNo);
			// The second parameter exists only when the shop condition was appended, so it is
			// bound only then.
			if (shop != null)
				ps.setInt(2, shop);
		}
		else if (customerID != null)
		{
			ps = con.prepareStatement("select " + COLUMNS + " from mst_customer"
					+ " where customer_id = ? and delete_date is null");
			ps.setInt(1, customerID);
		}
		else
		{
			// Neither key is set: no query runs and the fields stay unchanged.
			return false;
		}

		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean found = rs.next();
		// When nothing matches, the object keeps its current values, including the key used for
		// the search.
		if (found)
			setData(rs);
		rs.close();
		return found;
	}

	/**
	 * この顧客ID の顧客（削除済みを除く）があるか
	 */
	public boolean isExists(ConnectionWrapper con) throws SQLException
	{
		// Without an ID there is nothing to look up, so false is returned without a query.
		if (customerID == null)
			return false;
		PreparedStatement ps = con.prepareStatement(
				"select 1 from mst_customer where customer_id = ? and delete_date is null");
		ps.setInt(1, customerID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean exists = rs.next();
		rs.close();
		return exists;
	}

	/**
	 * 登録する（顧客IDがなければ追加して顧客IDを受け取り、あれば更新する）
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps;
		// A null ID means a new row; both statements end with returning customer_id, so the same
		// executeQuery path reads the ID back.
		if (customerID == null)
		{
			ps = con.prepareStatement("insert into mst_customer (shop_id, customer_no, customer_name1, customer_name2,"
					+ " customer_kana1, customer_kana2, sex, birthday, postal_code, address1, address2, address3, address4,"
					+ " phone_number, cellular_number, pc_mail_address, cellular_mail_address,"
					+ " first_coming_motive_class_id, job_id, introducer_id, main_staff_id, before_visit_num)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning customer_id");
		}
		else
		{
			ps = con.prepareStatement("update mst_customer set shop_id = ?, customer_no = ?, customer_name1 = ?, customer_name2 = ?,"
					+ " customer_kana1 = ?, customer_kana2 = ?, sex = ?, birthday = ?, postal_code = ?, address1 = ?,"
					+ " address2 = ?, address3 = ?, address4 = ?, phone_number = ?, cellular_number = ?, pc_mail_address = ?,"
					+ " cellular_mail_address = ?, first_coming_motive_class_id = ?, job_id = ?,"
					+ " introducer_id = ?, main_staff_id = ?, before_visit_num = ?, update_date = current_timestamp"
					+ " where customer_id = ? returning customer_id");
			// The WHERE parameter comes after the 22 column parameters shared with the insert, so
			// it is index 23.
			ps.setInt(23, customerID);
		}
		// Filling the default here also stores the current shop on this object, so later calls see
		// it.
		if (shopID == null)
			shopID = SystemInfo.getCurrentShop().getShopID();
		ps.setInt(1, shopID);
		ps.setString(2, customerNo);
		// The name, kana, postal, address and contact strings go through nvl, so null is written
		// as an empty string; customerNo is passed unchanged.
		ps.setString(3, nvl(customerName[0]));
		ps.setString(4, nvl(customerName[1]));
		ps.setString(5, nvl(customerKana[0]));
		ps.setString(6, nvl(customerKana[1]));
		ps.setObject(7, sex, Types.INTEGER);
		// java.util.Date is converted through its millisecond time into java.sql.Date for the DATE
		// column.
		ps.setObject(8, birthday == null ? null : new java.sql.Date(birthday.getTime()), Types.DATE);
		ps.setString(9, nvl(postalCode));
		// Indexes 10 to 13 take address1 to address4.
		for (int i = 0; i < 4; i++)
			ps.setString(10 + i, nvl(address[i]));
		ps.setString(14, nvl(phoneNumber));
		ps.setString(15, nvl(cellularNumber));
		ps.setString(16, nvl(pcMailAddress));
		ps.setString(17, nvl(cellularMailAddress));
		ps.setObject(18, firstComingMotiveClassID, Types.INTEGER);
		ps.setObject(19, jobID, Types.INTEGER);
		ps.setObject(20, introducerID, Types.INTEGER);
		ps.setObject(21, mainStaffID, Types.INTEGER);
		ps.setInt(22, beforeVisitNum == null ? 0 : beforeVisitNum);

		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean done = rs.next();
		// An update whose customer_id matches no row returns no row, so done is false and
		// customerID stays as it was.
		if (done)
			customerID = rs.getInt("customer_id");
		rs.close();
		return done;
	}

	/**
	 * Maps null to "" and returns every other string unchanged.
	 */
	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}

}
