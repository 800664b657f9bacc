package com.didichuxing.rainbow.hybird.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.didi.sdk.util.ToastHelper;
import com.didi.thanos.weex.ThanosBridge;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;

/**
 * WebView的入口
 * {@link com.didichuxing.rainbow.hybird.hybird.HybridActivity}
 *
 */
public final class HybridRouter {

    /**
     * 跳转H5页面(不含参数)
     *
     * @param context   上下文
     * @param url       url
     * @param forResult 是否需要回传参数
     */
    public static void open(Context context, String url, boolean forResult) {
        open(context, "", url, null, forResult);
    }

    /**
     * 跳转H5页面(不含参数)
     *
     * @param context     上下文
     * @param url         url
     * @param forResult   是否需要回传参数
     * @param hasTitleBar 是否显示H5的title
     */
    public static void open(Context context, String url, boolean forResult, boolean hasTitleBar) {
        open(context, "", url, null, null, null, forResult, false, null, hasTitleBar, false);
    }

    /**
     * 跳转H5页面(含参数)
     *
     * @param context   上下文
     * @param title     title
     * @param url       url
     * @param param     参数
     * @param forResult 是否需要回传参数
     */
    public static void open(Context context, String title, String url, String param, boolean forResult) {
        open(context, title, url, param, null, null, forResult, true);
    }

    /**
     * 跳转H5页面
     *
     * @param context       上下文
     * @param title         title
     * @param url           url
     * @param param         参数
     * @param rightMenu     右上角的item
     * @param rightMenuLink 右上角item的链接
     * @param forResult     是否需要回传参数
     * @param wrapper       新的容器标识
     */
    public static void open(Context context, String title, String url, String param, String rightMenu,
                            String rightMenuLink, boolean forResult, boolean wrapper) {
        open(context, title, url, param, rightMenu, rightMenuLink, forResult, wrapper, null);
    }

    /**
     * 跳转H5页面
     *
     * @param context       上下文
     * @param title         title
     * @param url           url
     * @param param         参数
     * @param rightMenu     右上角的item
     * @param rightMenuLink 右上角item的链接
     * @param forResult     是否需要回传参数
     * @param wrapper       新的容器标识
     * @param targetIntent  需要跳转的目标Intent，WEB页面关闭后，需要跳转页面intent
     */
    public static void open(Context context, String title, String url, String param, String rightMenu,
                            String rightMenuLink, boolean forResult, boolean wrapper, Intent targetIntent) {
        open(context, title, url, param, rightMenu, rightMenuLink, forResult, wrapper, targetIntent, true, true);
    }

    /**
     * 跳转H5页面(不含参数)
     *
     * @param context 上下文
     * @param url     url
     */
    public static void open(Context context, String url) {
        open(context, "", url, null, null, null, false, false, null, true, false);
    }

    /**
     * 跳转H5页面，非网络地址且为Thanos页面时转到Thanos
     *
     * @param context       上下文
     * @param title         title
     * @param url           url
     * @param param         参数
     * @param rightMenu     右上角的item
     * @param rightMenuLink 右上角item的链接
     * @param forResult     是否需要回传参数
     * @param wrapper       新的容器标识
     * @param targetIntent  需要跳转的目标Intent，WEB页面关闭后，需要跳转页面intent
     * @param hasTitleBar   是否显示H5的title
     * @param hasGoBack     当页面只有一张的时候，是否显示返回按钮
     */
    public static void open(Context context, String title, String url, String param, String rightMenu,
                            String rightMenuLink, boolean forResult, boolean wrapper, Intent targetIntent,
                            boolean hasTitleBar, boolean hasGoBack) {

        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        // Non-network URLs go to Thanos when valid; otherwise the URL is blanked and
        // HybridActivity still opens with an empty url.
        if (!URLUtil.isNetworkUrl(url)) {
            if (ThanosBridge.checkValid(url)) {
                // Remote switch, defaulting to on, that gates Thanos routing; when off, only a
                // toast is shown and nothing opens.
                if (com.didichuxing.apollo.sdk.ApolloManager.getToggle("rainbow_android_thanos_switcher", true).allow()) {
                    ThanosBridge.routeToThanosPageWithUrl(context, url, null);
                } else {
                    ToastHelper.showShortInfo(context, R.string.thanos_switcher_closed_tips);
                }
                return;
            } else {
                url = "";
            }
        }


        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(rightMenu)) {
            intent.putExtra("webview_right_menu", rightMenu);
        }
        if (!TextUtils.isEmpty(rightMenuLink)) {
            intent.putExtra("webview_right_menu_link", rightMenuLink);
        }
        intent.putExtra("webview_has_title_bar", hasTitleBar);
        intent.putExtra("webview_has_go_back", hasGoBack);
        // Optional intent for HybridActivity to launch after the web page closes.
        if (targetIntent != null) {
            intent.putExtra("webview_target", targetIntent);
        }

        // Always set, so the receiver reads webview_param even when param is null.
        intent.putExtra("webview_extraparam", true);
        intent.putExtra("webview_param", param);
        // forResult assumes context is an Activity; any other context makes the cast throw
        // ClassCastException. Request code 111 identifies this result in onActivityResult.
        if (forResult) {
            ((Activity) context).startActivityForResult(intent, 111);
        } else {
            context.startActivity(intent);
        }
    }
}
