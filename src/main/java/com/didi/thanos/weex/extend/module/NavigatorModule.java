/*
 * Replaces Weex navigator calls so they act on the hosting Thanos activity. push opens a Thanos
 * page for the URL when routing accepts it, and otherwise hands the URL to the Bridge module's
 * openWebViewURL method. The nav bar methods forward their config to AbsThanosActivity and answer
 * WX_SUCCESS or WX_FAILED. When the instance context is not an AbsThanosActivity, the title and
 * item methods fail without changing anything, while setNavBarHidden still reports success.
 */
package com.didi.thanos.weex.extend.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosBridge;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigatorModule extends WXNavigatorModule {
    private static final String URL = "url";

    @JSMethod
    @Override
    public void push(String config, JSCallback callback) {
        try {
            // Invalid JSON or a failure while routing ends the call silently, since all exceptions
            // are swallowed below.
            JSONObject jsonObject = new JSONObject(config);
            String url = jsonObject.optString(URL);

            if (TextUtils.isEmpty(url)) return;

            // The URL is handed on only when routeToThanosPageWithUrl returns false.
            boolean handle = ThanosBridge.routeToThanosPageWithUrl(mWXSDKInstance.getContext(), url, null);
            if (!handle) {
                String instanceId = mWXSDKInstance.getInstanceId();
                JSONArray args = new JSONArray();
                args.add(url);
                // The URL goes through the Weex bridge to the Bridge module's openWebViewURL
                // method as a one-element argument array, addressed to this instance.
                WXBridgeManager.getInstance().callModuleMethod(instanceId, "Bridge", "openWebViewURL", args);
            }
        } catch (Exception e) {
        }
    }

    @JSMethod
    @Override
    public void setNavBarHidden(String config, String callback) {
        // The callback here is an id string, so the reply goes through WXBridgeManager instead of
        // a JSCallback; the result stays WX_FAILED only when config is not valid JSON.
        String result = "WX_FAILED";
        try {
            JSONObject jsonObject = new JSONObject(config);
            // optInt gives 0 when hidden is missing, so {} shows the title; 1 hides it, and any
            // other number leaves the title as it is.
            int hidden = jsonObject.optInt("hidden");
            if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
                try {
                    AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                    switch (hidden) {
                        case 0:
                            activity.showTitle();
                            break;
                        case 1:
                            activity.hideTitle();
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {

                }
            }
            // Success is reported once the config has parsed, even when the context is not an
            // AbsThanosActivity or the activity call threw.
            result = "WX_SUCCESS";
        } catch (JSONException e) {
        }
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, result);
    }

    @JSMethod
    @Override
    public void setNavBarTitle(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                JSONObject jsonObject = new JSONObject(config);
                // getString throws when title is missing, and the catch below turns that into
                // WX_FAILED.
                String title = jsonObject.getString("title");
                activity.setNaviTitle(title);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            // A null instance or a context that is not an AbsThanosActivity fails without touching
            // the nav bar; a null callback gets no reply at all.
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void setNavBarLeftItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The raw config string goes to the activity unparsed, and any exception the
                // activity throws becomes WX_FAILED.
                activity.setNaviLeft(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void clearNavBarLeftItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The clear call also passes the config through unparsed.
                activity.clearNaviLeft(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void setNavBarRightItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // As with the left item, the activity receives the config string as given, and
                // success means only that it did not throw.
                activity.setNaviRight(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void clearNavBarRightItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // Failures from the activity are reported as WX_FAILED, as for the other items.
                activity.clearNaviRight(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void setNavBarMoreItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The more item follows the same pattern: unparsed config, WX_SUCCESS unless the
                // activity throws.
                activity.setNaviMore(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }

    @JSMethod
    @Override
    public void clearNavBarMoreItem(String config, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // This calls clearNaviMore with the given config, matching the other clear calls.
                activity.clearNaviMore(config);
                if(null != callback) callback.invoke("WX_SUCCESS");
            } catch (Exception e) {
                if(null != callback) callback.invoke("WX_FAILED");
            }
        } else {
            if(null != callback) callback.invoke("WX_FAILED");
        }
    }
}
