/*
 * Holds one place row's ID and name. MstPlaces fills it through the package-private setData, and
 * toString supplies the name for display.
 */
package com.velrafen.sosia.pos.master.product;

import java.util.Objects;

/**
 * 置場マスタ（mst_place の1行）。コンボボックスでは置場名を表示する。
 */
public class MstPlace
{
    private Integer placeID = null;
    private String placeName = "";

    public Integer getPlaceID()
    {
        return placeID;
    }

    public String getPlaceName()
    {
        return placeName;
    }

    void setData(Integer placeID, String placeName)
    {
        this.placeID = placeID;
        this.placeName = placeName;
    }

    @Override
    public String toString()
    {
        // A null name is shown as empty text rather than "null".
        return Objects.toString(placeName, "");
    }
}
