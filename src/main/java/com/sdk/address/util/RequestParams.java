/*
 * Fills a request parameter map with the device and app fields that address requests share, and
 * checks an AddressParam before use. Channel, IMEI, MAC, CPU serial and version code are read once
 * into static fields when the class loads. Model, Android id, network type, OS release, time and
 * language are read on each call.
 */
package com.sdk.address.util;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

import java.util.HashMap;

public class RequestParams {

    private static String channelId = SystemUtil.getChannelId();
    private static String imei = SystemUtil.getIMEI();
    private static String macSerial = SystemUtil.getMacSerialno();
    private static String cpuSerial = SystemUtil.getCPUSerialno();
    private static int versionCode = SystemUtil.getVersionCode();

    public static HashMap<String, Object> buildCommonParams(Context context, HashMap<String, Object> params) {
        // A null map gets a new one; otherwise the caller's map is filled in place, existing
        // values under these keys are overwritten, and the same map is returned.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        try {
            // Any exception while getting the id leaves suuid empty so the rest of the map is
            // still built.
            params.put("suuid", UuidProvider.getUuid(context));
        } catch (Exception e) {
            params.put("suuid", "");
        }
        // appversion is set only when a context is given, although the value itself is not read
        // from it.
        if (context != null) {
            String ver = SystemUtil.getVersionName();
            params.put("appversion", ver);
        }
        params.put("channel", channelId);
        params.put("vcode", versionCode);
        params.put("model", SystemUtil.getModel());
        params.put("imei", imei);
        params.put("mac", macSerial);
        params.put("cpu", filterPrintable(cpuSerial));
        params.put("android_id", SystemUtil.getAndroidID());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("os", Build.VERSION.RELEASE);
        params.put("datatype", 1);
        params.put("time", System.currentTimeMillis());
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        return params;
    }
    /**
     * 过滤掉不可见字符
     */
    private static String filterPrintable(String cpu) {

        char[] chars = cpu.toCharArray();
        char[] filtered = new char[chars.length];
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > 31 && chars[i] < 127) {
                filtered[count] = chars[i];
                count++;
            }
        }
        return new String(filtered, 0, count);
    }



    public static void validateParam(AddressParam param) throws AddressException {
        // Throws for a null param, or for one whose targetAddress is null; otherwise returns
        // quietly.
        if(param == null)
            throw new AddressException("AddressParam is null");
        if(param.targetAddress == null)
            throw new AddressException("AddressParam.targetAddress is null");
    }
}
