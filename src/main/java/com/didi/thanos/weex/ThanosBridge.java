/*
 * Routes URLs to a Weex page host. Each entry point first asks ThanosBundleManager whether a local
 * bundle matches the URL. It then either starts the page activity with the URL, its query
 * parameters and a defaultJs extra, or builds a ThanosView in place. The activity passes the
 * defaultJs extra to ThanosView.setRemoteUrl, so an empty value means a local page and a non-empty
 * one carries the remote script. The class keeps no state and cannot be instantiated.
 */
package com.didi.thanos.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 提供外界调用接口的桥梁类
 */

public final class ThanosBridge {

    private ThanosBridge() {
    }

    /**
     * A local bundle matches when ThanosBundleManager maps the URL to a non-empty bundle path; the
     * routing and view methods below branch on this result.
     */
    public static boolean checkValid(String originalURL) {
        String urlPath = ThanosBundleManager.getBundleUrlByUrl(originalURL);
        return !TextUtils.isEmpty(urlPath);
    }

    /**
     * 对外API
     *
     * @param context
     * @param originalURL：加载的url
     * @param switchCheck            判断开关
     * @return
     */
    public static boolean routeToThanosPageWithUrl(Context context, String originalURL,String defaultJs, ISwitchCheck switchCheck) {
        //如果远程打开本次传入的url与defaultJs相等，直接返回失败，否则死循环
        if (compareUrl(originalURL,defaultJs)){
            return false;
        }
        // A caller-supplied switch can veto the route, while a null switch lets every URL through.
        if (switchCheck != null && !switchCheck.switchCheck(originalURL)) {
            return false;
        }
        //如果在本地有匹配就在本地打开
        if (checkValid(originalURL)) {
            //传一个空的defaultJs用来标记其是打开本地的资源
            return startPageInnerFromLocalBundle(context, originalURL,"");
        } else {
            // With no local match, the remote script comes only from the URL's own defaultJs query
            // parameter, not from the defaultJs argument. A URL without that parameter, or one
            // that fails to parse, returns false and starts no page.
            Uri uri = Uri.parse(originalURL);
            String js;
            try {
                js = uri.getQueryParameter("defaultJs");
                if (TextUtils.isEmpty(js)){
                    return false;
                }
                return startPageInnerFromLocalBundle(context, originalURL, js);
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * 本地有匹配时打开本地资源，否则用defaultJs远程打开
     *
     * @param context
     * @param originalURL
     * @param defaultJs
     * @return
     */
    public static boolean routeToThanosPageWithDefUrl(Context context, String originalURL,
                                                      String defaultJs) {
        // Both URLs are required here, and unlike the other route the remote script is taken
        // straight from the defaultJs argument.
        if (TextUtils.isEmpty(originalURL) || TextUtils.isEmpty(defaultJs)) {
            return false;
        }

        if (checkValid(originalURL)) {
            return startPageInnerFromLocalBundle(context, originalURL, "");
        } else {
            return startPageInnerFromLocalBundle(context, originalURL, defaultJs);
        }
    }


    /**
     * 比较通过scheme和defaultJs两个url去后缀后是否相等,如果相等就死循环了
     *
     * @param originalURL
     * @param defaultJs
     * @return
     */
    private static boolean compareUrl(String originalURL, String defaultJs) {
        try {
            if (TextUtils.isEmpty(defaultJs)) {
                return false;
            }
            // Query strings are cut off before comparing, so "a/b.js?x=1" and "a/b.js?y=2" both
            // become "a/b.js" and the route is refused. A null originalURL throws here and is
            // caught as not equal.
            int index = originalURL.indexOf('?');
            String url1 = index != -1 ? originalURL.substring(0, index) : originalURL;

            int index2 = defaultJs.indexOf('?');
            String url2 = index2 != -1 ? defaultJs.substring(0, index2) : defaultJs;
            return TextUtils.equals(url2, url1);

        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 对外API
     *
     * @param context
     * @param originalURL：加载的url
     * @return
     */
    public static boolean routeToThanosPageWithUrl(Context context, String originalURL, ISwitchCheck switchCheck) {
        // A null defaultJs makes compareUrl return false at once, so only the switch and the
        // bundle checks apply.
        return routeToThanosPageWithUrl(context, originalURL, null, switchCheck);
    }


    public static ThanosView thanosViewWithOriginalURL(Context context, String originalURL) {
        return thanosViewWithOriginalURL(context, originalURL, null);
    }

    /**
     * 对外api，根据originalURL返回一个weexview
     *
     * @param context
     * @param originalURL
     * @return
     */
    public static ThanosView thanosViewWithOriginalURL(Context context, String originalURL,
                                                       HashMap<String, String> map) {
        // Returns null when no local bundle matches, so callers must check for null before using
        // the view.
        if (checkValid(originalURL)) {
            return thanosViewWithOriginalURLInner(context, originalURL, map);
        } else {

            return null;
        }
    }

    /**
     * 实际创建ThanosView
     *
     * @param context
     * @param originalURL
     * @param map
     * @return
     */
    private static ThanosView thanosViewWithOriginalURLInner(Context context, String originalURL,
                                                             HashMap<String, String> map) {
        // parseUrl returns its input unchanged, so the view receives the URL exactly as given.
        String urlPath = parseUrl(originalURL);
        return new ThanosView(context, urlPath, map);
    }


    /**
     * 启动ThanosPageActivity,加载本地或远程的资源
     *
     * @param context
     * @param originalURL
     * @return
     */
    private static boolean startPageInnerFromLocalBundle(Context context, String originalURL, String defaultJs) {
        try {
            // getParams never throws and returns an empty map on bad input, so a malformed URL
            // still starts the page, just without parameters.
            HashMap<String, String> params = getParams(originalURL);
            // ThanosPageActivity is used unless the registered ThanosContext supplies its own
            // activity class.
            Class<? extends AbsThanosActivity> activityClass = ThanosPageActivity.class;
            ThanosContext thanosContext = ThanosManager.getInstance().getThanosContext();
            if (thanosContext != null && thanosContext.getThanosActivityClass() != null) {
                activityClass = thanosContext.getThanosActivityClass();
            }
            Intent intent = new Intent(context, activityClass);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_bundle_params", params);
            bundle.putString("key_bundle_url", originalURL);
            //添加标记是否远程打开的标志
            bundle.putString("defaultJs",defaultJs);
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context such as an Application requires a
            // new task. Without this flag Android throws, and the catch below turns that into
            // false.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 调用式页面开关判断
     */
    public interface ISwitchCheck {
        /**
         * Return false to stop routeToThanosPageWithUrl from opening the given URL.
         */
        boolean switchCheck(String originalURL);
    }

    private static HashMap<String, String> getParams(String originalURL) {
        try {
            Uri uri = Uri.parse(originalURL);
            Set<String> args = uri.getQueryParameterNames();
            HashMap<String, String> params = new HashMap<>();
            // Empty keys or values are dropped, and for a repeated key getQueryParameter keeps
            // only the first value; for example "?a=1&a=2&b=" gives {a=1}.
            for (String key : args) {
                String value = uri.getQueryParameter(key);
                if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
                    continue;
                }
                params.put(key, value);
            }
            return params;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * url原封不动不需要转换
     *
     * @param originalURL
     * @return
     */
    private static String parseUrl(String originalURL) {
        return originalURL;
    }


}
