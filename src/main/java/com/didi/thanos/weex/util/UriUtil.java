/*
 * Helpers for URL query strings: collecting an Android Uri's parameters into a map, dropping the
 * query to get a lookup key, and rebuilding a URL without one named parameter.
 */
package com.didi.thanos.weex.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UriUtil {
    public static HashMap<String, String> getQueryMap(Uri uri) {
      HashMap<String, String> map = new HashMap<String, String>();
      try {
          // Any exception is logged and the map built so far is returned, so callers get an empty
          // or partial map instead of an error.
          Set<String> set = uri.getQueryParameterNames();
          for (String key : set) {
              if (key != null) {
                  // For a repeated name, getQueryParameter gives only the first decoded value, so
                  // one value per name is kept.
                  String value = uri.getQueryParameter(key);
                  if (value != null) {
                      map.put(key, value);
                  }
              }
          }
      } catch (Exception e) {
          LogUtil.log("getQueryMap error", e);
      }
      return map;
  }

    /**
     * 获取去掉查询参数后的url，作为key
     * @param url
     * @return
     */
    public static String getKey(String url){
      // Null or empty input gives an empty string, not null.
      if(TextUtils.isEmpty(url)) {
          return "";
      }

      int index = url.indexOf("?");
      if(index == -1) {
          return url;
      }

      return url.substring(0, index);
    }

    public static String removeQueryParam(String urlStr, String paramName) {
        try{
            Uri uri = Uri.parse(urlStr);
            Set<String> params = uri.getQueryParameterNames();
            // The whole query is cleared, then each name other than paramName is appended back
            // with its first value: removing x from a?x=1&y=2 gives a?y=2. On any exception the
            // input is returned unchanged.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            Iterator iterator = params.iterator();

            while(iterator.hasNext()) {
                String param = (String)iterator.next();
                if(!TextUtils.equals(param, paramName)) {
                    String value = uri.getQueryParameter(param);
                    builder.appendQueryParameter(param, value);
                }
            }

            urlStr = builder.build().toString();
        }catch (Exception e) {

        }

        return urlStr;
    }
}
