package com.sdk.poibase.model.city;

import com.sdk.poibase.LayoutItem;
import com.sdk.poibase.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * A city of the city list: its id, name, centre and index group (a letter, "$" for the head
 * group). A roaming city (roaming 1) is one abroad, shown with its country.
 */
public class RpcCity implements Serializable, LayoutItem {
    public int cityId;
    public String name;
    public double lat;
    public double lng;
    public String group;
    public String country_name;
    public String extra_city_name;
    public String extra_country_name;
    public int roaming;

    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_item_city;
    }

    public boolean isRoamingCity() {
        return roaming == 1;
    }

    /**
     * Whether the city's name holds the query, ignoring case.
     */
    public boolean contains(String query) {
        if (name == null || query == null) {
            return false;
        }
        return name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return "RpcCity{" + cityId + ", " + name + "}";
    }
}
