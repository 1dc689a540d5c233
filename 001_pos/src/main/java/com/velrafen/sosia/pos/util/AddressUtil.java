package com.velrafen.sosia.pos.util;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 郵便番号から住所（都道府県・市区町村・町域）を求める（mst_postal_code）
 */
public class AddressUtil
{
	private String postalCode = "";
	private String prefectureName = "";
	private String cityName = "";
	private String townName = "";

	/**
	 * 郵便番号（ハイフンなし7桁）
	 */
	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getPrefectureName()
	{
		return prefectureName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getTownName()
	{
		return townName;
	}

	/**
	 * 郵便番号の住所を読み込む。同じ郵便番号が複数あれば地域コード順の最初のもの。
	 * @return 見つかればtrue（見つからなければ住所は空）
	 */
	public boolean getDataByPostalCode(ConnectionWrapper con) throws SQLException
	{
		prefectureName = "";
		cityName = "";
		townName = "";

		PreparedStatement ps = con.prepareStatement(
				"select prefecture_name, city_name, town_name from mst_postal_code"
				+ " where postal_code = ? order by code, town_kana limit 1");
		try
		{
			ps.setString(1, postalCode);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (!rs.next())
				return false;
			prefectureName = nvl(rs.getString("prefecture_name"));
			cityName = nvl(rs.getString("city_name"));
			townName = nvl(rs.getString("town_name"));
			return true;
		}
		finally
		{
			ps.close();
		}
	}

	private static String nvl(String s)
	{
		return s == null ? "" : s;
	}
}
