/*
 * Static helpers for the address screens: dp-to-pixel conversion, screen height, mapping between a
 * poi's base info and a city record, trimming a trailing city suffix, and a log string for
 * way-point pairs.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public class AddressUtils {
    public AddressUtils() {
        super();
    }

    /**
     * Adds 0.5 before the int cast so the result rounds: at density 2.0, 10.3 dp gives 20.6 + 0.5
     * = 21.1, so 21 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Returns null when the name is empty or the id is 0; coordinates are narrowed to float.
     */
    public static RpcCity toRpcCity(RpcPoiBaseInfo baseInfo) {
        if(TextUtils.isEmpty(baseInfo.city_name) || baseInfo.city_id == 0) {
            return null;
        }
        RpcCity city = new RpcCity();
        city.cityId = baseInfo.city_id;
        city.name = baseInfo.city_name;
        city.lat = ((float)baseInfo.lat);
        city.lng = ((float)baseInfo.lng);
        return city;
    }

    public static RpcPoiBaseInfo toRpcPoiBaseInfo(RpcCity city, Context context) {
        RpcPoiBaseInfo baseInfo = null;
        if(city != null) {
            baseInfo = new RpcPoiBaseInfo();
            baseInfo.city_name = AddressUtils.trimCitySuffix(context, city.name);
            baseInfo.city_id = city.cityId;
            baseInfo.lat = city.lat;
            baseInfo.lng = city.lng;
        }
        return baseInfo;
    }

    /**
     * Returns "" for null or empty input; the suffix is dropped only when the text is over two
     * characters, so a two-character name keeps it.
     */
    public static String trimCitySuffix(Context context, CharSequence charSequence) {
        String ret = "";
        if(!TextUtils.isEmpty(charSequence)) {
            CharSequence oneChar = charSequence.subSequence(charSequence.length() - 1, charSequence.length());
            //如果"市"字隐藏,比如北京市,兰州市
            if(context.getResources().getString(R.string.poi_one_address_city).equals(oneChar)) {
                if(charSequence.length() > 2) {
                    charSequence = charSequence.subSequence(0, charSequence.length() - 1);
                }
            }
            ret = charSequence.toString();
        }
        return ret;
    }

    /**
     * Each non-null pair is wrapped in eight dashes on each side; null entries are skipped, and a
     * null or empty list gives "".
     */
    public static String pairsToString(ArrayList<WayPointDataPair> pairs) {
        String string = "";
        if(!CollectionUtils.isEmpty(pairs)) {
            for(WayPointDataPair pair : pairs) {
                if(pair != null) {
                    string += "--------" + pair.toString() + "--------";
                }
            }
        }
        return string;
    }
}
