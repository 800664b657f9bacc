package com.didi.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class ParseUrlParamUtil {
    /**
     * 截取url中?之后的参数部分
     */
    private static String truncateUrlPage(String url) {
        if (TextUtil.isEmpty(url)) {
            return null;
        }
        String strAllParam = null;
        String[] arrSplit = null;

        url = url.trim().toString();
        arrSplit = url.split("[?]");
        // Without a '?' the split has one element and null is returned; text after a second '?' is
        // dropped.
        if (arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }
        }
        return strAllParam;
    }

    /**
     * 解析出url参数中的键值对
     * key=value&key=value*
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;
        String strUrlParam = truncateUrlPage(url);
        if (strUrlParam == null) {
            // Null, empty or query-less URLs give an empty map rather than null.
            return mapRequest;
        }
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值，只有参数没有值的不加入
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return mapRequest;
    }
}
