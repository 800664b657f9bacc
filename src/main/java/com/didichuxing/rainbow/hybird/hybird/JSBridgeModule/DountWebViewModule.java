/*
 * Bridge methods for a tool web view. openPage routes a URL through HybridRouter from the
 * container's Activity. initEntrance builds a share dialog directly from the page's share
 * description and reports the outcome through setShareResult, using status "0" for complete, "1"
 * for error and "2" for cancel. Unlike the other modules here, it has no HybridModule annotation
 * and keeps its own reference to the container.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.ShareDialog;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.ShareUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class describe：工具 WebView 交互能力类
 */
public class DountWebViewModule extends AbstractHybridModule {

    /**
     * The same container that is passed to the superclass, kept here for getActivity calls.
     */
    private HybridableContainer mContext;

    public DountWebViewModule(HybridableContainer context) {
        super(context);
        mContext = context;
    }

    @JsInterface("openPage")
    public void openPage(JSONObject args, CallbackFunction callbackFuture) {
        // An empty JSON object (length 0) is handled like null, so nothing opens. openPage never
        // calls back in any case.
        if (mContext == null || args == null || args.length() <= 0) {
            return;
        }

        String url = args.optString("url");
        if (!TextUtils.isEmpty(url)) {
            // Routing failures are logged and swallowed, so they never propagate to the bridge.
            try {
                HybridRouter.open(mContext.getActivity(), url, false);
            } catch (Exception e) {
                Log.e("DountWebViewModule", "openPage failed", e);
            }
        }
    }

    @JsInterface("initEntrance")
    public void initEntrance(JSONObject args, final CallbackFunction callbackFuture) {
        // Parsed before the Activity check, with args handed to ShareModel.parse as given.
        ShareModel model = ShareModel.parse(args);

        Activity hostActivity = mContext.getActivity();
        // The dialog is created only on an Activity that is not finishing; otherwise the call ends
        // without any callback.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            ShareDialog dialog = new ShareDialog(hostActivity);
            ArrayList<OneKeyShareInfo> shareInfos = new ArrayList<>();
            // Channel entries are added from the model into shareInfos before updateShareView
            // displays them.
            ShareUtils2.addChannelShares(model, shareInfos);
            dialog.updateShareView(shareInfos);
            dialog.getSharePresenter().setCallback(new ICallback.IPlatformShareCallback() {
                @Override
                public void onComplete(SharePlatform platform) {
                    setShareResult("0", callbackFuture);
                }

                @Override
                public void onError(SharePlatform platform) {
                    setShareResult("1", callbackFuture);
                }

                @Override
                public void onCancel(SharePlatform platform) {
                    setShareResult("2", callbackFuture);
                }
            });
            dialog.show();
        }
    }

    @JsInterface("invokeEntrance")
    public void invokeEntrance(final CallbackFunction callbackFuture) {
    }

    /**
     * Wraps the status as {"status": status}. A null callback is skipped, and a JSONException from
     * put is ignored.
     */
    private void setShareResult(String status, CallbackFunction function) {
        if (function != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("status", status);
                function.onCallBack(result);
            } catch (JSONException e) {
            }
        }
    }
}
