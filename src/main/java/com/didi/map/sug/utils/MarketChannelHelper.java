/*
 * Holds a channel id string next to a lazily made singleton.
 */
package com.didi.map.sug.utils;

import android.content.Context;

public class MarketChannelHelper {

    private static MarketChannelHelper sInstance = null;
    private static String sChannelId = "2010000001";

    public synchronized static MarketChannelHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MarketChannelHelper();
            // The first getInstance call clears the id, so getChannelID returns the initial
            // constant only before that call and null afterwards.
            sChannelId = null;
        }
        return sInstance;
    }

    /**
     * 获取渠道号
     *
     */
    public static String getChannelID() {
        return sChannelId;
    }
}
