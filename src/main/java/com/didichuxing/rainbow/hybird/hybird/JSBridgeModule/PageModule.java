/*
 * Carries out page-level actions that H5 code asks for: opening another page, setting the title,
 * closing the current screen, dismissing dialogs, returning home and adding a title-bar button.
 * Most handlers read a few fields from params, act on the hosting activity or container, and then
 * report {"errno":0} through the callback when one is given. openPage chooses between the
 * ThanosBridge route and the HybridRouter web container based on the URL. closePage and backToHome
 * finish asynchronously: the first after a delay on the main thread, the second when MainActivity
 * signals it is ready.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.util.ToastHelper;
import com.didi.thanos.weex.ThanosBridge;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.utils.DialogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面操作的相关模块
 */
@HybridModule("PageModule")
public class PageModule extends AbstractHybridModule {

    public PageModule(HybridableContainer fragment) {
        super(fragment);
    }

    @JsInterface("openPage")
    public void openPage(JSONObject params, CallbackFunction function) {
        // Null params returns silently, with no callback. A missing url key gives an empty string
        // from optString.
        if (params == null) return;
        // 新页面打开某个页面的逻辑
        String url = params.optString("url");
        // URLs that ThanosBridge accepts are routed there only while the
        // rainbow_android_thanos_switcher toggle is enabled. When the toggle is off, the user sees
        // a toast and no page opens.
        boolean checkvallid = ThanosBridge.checkValid(url);
        if (checkvallid) {
            if(!ApolloManager.getToggle("rainbow_android_thanos_switcher", true).isEnabled()){
                ToastHelper.showShortInfo(getActivity(), R.string.thanos_switcher_closed_tips);
            }else{
                ThanosBridge.routeToThanosPageWithUrl(getActivity(),url,null);
            }
        } else {
            // Any other URL opens in the web container. isFullScreen true (default false) selects
            // the four-argument open, passing both flags as false.
            if (params.optBoolean("isFullScreen",false)){
                HybridRouter.open(getActivity(),url,false,false);
            }else {
                HybridRouter.open(getActivity(),url);
            }
        }

        // The success result is sent straight after the routing step, whichever branch ran,
        // including the toast branch where nothing was opened.
        if (function != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("errno", 0);
            function.onCallBack(new JSONObject(data));
        }
    }

    /**
     * 设置标题栏
     * @param params
     * @param function
     */
    @JsInterface("setTitle")
    public void setTitle(JSONObject params, CallbackFunction function) {
        if (null == params) return;
        // A missing navi_title gives an empty string, which is still passed to setTitle.
        String title = params.optString("navi_title");
        getHybridContainer().setTitle(title);
        if (null != function) {
            Map<String, Object> data = new HashMap<>();
            data.put("errno", 0);
            function.onCallBack(new JSONObject(data));
        }
    }

    /**
     * 关闭当前网页
     * 1s之后关闭页面
     *
     * @param params
     * @param function
     */
    @JsInterface("closePage")
    public void closePage(JSONObject params, CallbackFunction function) {
        // params and function are ignored and the callback is never called. The page closes one
        // second later.
        finishDelayed(1000L);
    }

    private void finishDelayed(long delay) {
        // Posting to the main looper runs finish on the UI thread, whatever thread the bridge call
        // arrived on. getActivity is read only when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                activity.finish();
            }
        }, delay);
    }


    /**
     * 关闭Loading框
     *
     * @param params
     * @param function
     */
    @JsInterface("closeLoadingDialog")
    public void closeLoadingDialog(JSONObject params, CallbackFunction function) {
        // Calls DialogManager's dismissAllDialogs and then reports errno 0. params is not read.
        DialogManager.getInstance().dismissAllDialogs();
        if (function != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("errno", 0);
            function.onCallBack(new JSONObject(data));
        }
    }


    /**
     * 退到首页
     *
     * @param params
     * @param function
     */
    @JsInterface("backToHome")
    public void backToHome(JSONObject params, final CallbackFunction function) {
        Activity activity = getActivity();
        // On any other activity nothing happens and the callback is never called. From onReady the
        // result nests isBack inside data: {"errno":0,"data":{"isBack":1}}.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).backToHome(new MainActivity.ReadyCallback() {
                @Override
                public void onReady() {
                    if (null != function) {
                        Map<String, Object> ret = new HashMap<>();
                        Map<String, Object> data = new HashMap<>();
                        data.put("isBack", 1);
                        ret.put("errno", 0);
                        ret.put("data", data);
                        function.onCallBack(new JSONObject(ret));
                    }
                }
            });
        }
    }

    /**
     * 在头部区域添加一个按钮
     *
     * @param params
     * @param function
     */
    @JsInterface("addCornerButton")
    public void addCornerButton(JSONObject params, final CallbackFunction function) {
        if (null != params) {
            // Asks the container's UI handler to set the right-hand title-bar button, passing the
            // button label and the name of its JS function. Null params does nothing, and no
            // callback is sent either way.
            getHybridContainer().getUpdateUIHandler().updateUI("intent.action.SET_TITLE_BAR_RIGHT", params.optString("btnName"), params.optString("jsCallback"));
        }
    }

}
