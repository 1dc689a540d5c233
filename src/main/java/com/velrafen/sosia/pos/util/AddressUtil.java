/*
 * Looks up one address for a seven-digit postal code and keeps its prefecture, city and town in
 * fields. Set the code, call getDataByPostalCode, then read the getters. When there is no match,
 * the fields keep their previous values.
 */
package com.velrafen.sosia.pos.util;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 郵便番号から住所を引く（mst_postal_code）
 */
public class AddressUtil
{
    /**
     * These start as empty strings, so the getters never return null before a successful lookup.
     */
    private String postalCode = "";
    private String prefectureName = "";
    private String cityName = "";
    private String townName = "";

    /** 郵便番号（7桁、区切りなし） */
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
     * 郵便番号の住所を読み込む
     * @return 見つかったとき true
     */
    public boolean getDataByPostalCode(ConnectionWrapper con) throws SQLException
    {
        // coalesce turns a missing city or town into an empty string; when a code has several
        // rows, order by code limit 1 keeps the one with the lowest code.
        PreparedStatement ps = con.prepareStatement("select prefecture_name, coalesce(city_name, '') as city_name,"
                + " coalesce(town_name, '') as town_name from mst_postal_code where postal_code = ? order by code limit 1");
        try
        {
            ps.setString(1, postalCode);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            try
            {
                boolean found = rs.next();
                if (found)
                {
                    prefectureName = rs.getString("prefecture_name");
                    cityName = rs.getString("city_name");
                    townName = rs.getString("town_name");
                }
                return found;
            }
            finally
            {
                // The result set and the statement are closed in nested finally blocks, even if
                // reading a column throws.
                rs.close();
            }
        }
        finally
        {
            ps.close();
        }
    }
}
