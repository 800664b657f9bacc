/*
 * Serializable set of options passed to the city list screen through an Intent extra. It holds the
 * product id, the hot-city and all-city flags, the current city, an optional preloaded city list,
 * the request code, the font scale and two display toggles. toString reports only some of these
 * fields.
 */
package com.sdk.address.city;

import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityParam implements Serializable {
    /**
     * Extra key that CityActivity reads with getSerializableExtra to get this object.
     */
    public static final String EXTRA_CITY_PARAM = "ExtraCityParam";

    public int productId = -1;
    public boolean isGatherCity = false;
    public boolean isShowAllCity = false;
    public RpcCity currentCity;
    /**
     * CityActivity passes this list on to the fragment only when it is non-empty.
     */
    private ArrayList<RpcCity> cities;
    public AddressManagerCallback managerCallback;
    // 打开城市列表页面的RequestCode
    public int requestCode = -1;
    /**
     * The value 0 means no override: CityActivity changes the font scale only when this is
     * non-zero.
     */
    public float fontScale = 0.0f;
    public boolean isDisplayTopCityTab = true; // 城市列表顶部的tab信息，用来隐藏国内和国外
    public boolean isShowCityIndexControlView = true; // 城市右侧导航条。

    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
    }

    public ArrayList<RpcCity> getCities() {
        return this.cities;
    }

    @Override public String toString() {
        final StringBuilder sb =
            new StringBuilder("CityParam{" + "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities + ", fontScale=" + fontScale + '}');
        return sb.toString();
    }
}
