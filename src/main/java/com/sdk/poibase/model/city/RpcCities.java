package com.sdk.poibase.model.city;

import android.content.Context;

import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * The city list, in index groups, and its version (0 asks the server for the whole list).
 */
public class RpcCities extends HttpResultBase {
    public int version;
    public ArrayList<Group> groups;

    /**
     * Every city of every group, in order, each tagged with its group's name.
     */
    public ArrayList<RpcCity> getCities(Context context) {
        ArrayList<RpcCity> cities = new ArrayList<>();
        if (groups == null) {
            return cities;
        }
        for (Group group : groups) {
            if (group == null || group.cities == null) {
                continue;
            }
            for (RpcCity city : group.cities) {
                if (city != null) {
                    city.group = group.name;
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * The cities for a product's list; the server already answers for the product asked for.
     */
    public ArrayList<RpcCity> getCities(Context context, int productId, boolean gatherCity, boolean showAllCity) {
        return getCities(context);
    }

    public static class Group implements java.io.Serializable {
        public String name;
        public ArrayList<RpcCity> cities;
    }
}
