/*
 * Thin wrappers over NetUtil POST and GET that return only the response body bytes. They return
 * null when NetUtil gives no response, and any exception from NetUtil propagates to the caller.
 */
package com.didi.map.travel;

import com.didi.hawaii.net.NetUtil;

public class TravelNetUtil {

    public static byte[] doPost2(String urlStr, byte[] param) throws Exception {
        NetUtil.NetResponse netResponse = NetUtil.doPost(urlStr, param);
        if (netResponse == null) {
            return null;
        } else {
            return netResponse.bytResponse;
        }
    }

    public static byte[] doGet2(String urlStr) throws Exception {
        NetUtil.NetResponse netResponse = NetUtil.doGet(urlStr);
        if (netResponse == null) {
            return null;
        } else {
            return netResponse.bytResponse;
        }
    }
}
