/*
 * Lets the page configure and drive the container's share entry. initEntrance stores a parsed
 * ShareModel here and hands it to the shareable container, showEntrance and hideEntrance toggle
 * the share button, and shareSlideUp (also exported as invokeEntrance) shares the stored model.
 * Calls must come in that order for sharing to use the page's content, since shareSlideUp passes
 * whatever mShareModel holds, null included. Results go back as {"status":"0"} on completion or
 * "1" on error, and cancellation sends nothing.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.AppUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link EntranceModule} exports some jsbridge interfaces on the entrance accessible web view.
 */
@HybridModule("EntranceModule")
public class EntranceModule extends AbstractHybridModule {
    /**
     * the model of sharing contents
     */
    private ShareModel mShareModel;

    public EntranceModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
    }

    /**
     * initialize content of {@link ShareModel} for entrance sharing
     */
    @JsInterface("initEntrance")
    public void initEntrance(JSONObject args, final CallbackFunction callbackFuture) {
        // Null args leaves the previous model in place, both here and in the container.
        if (args != null) {
            mShareModel = ShareModel.parse(args);
            getHybridContainer().setShareModel(mShareModel);
        }
    }

    @JsInterface("showEntrance")
    public void showEntrance(JSONObject args, final CallbackFunction callbackFuture) {
        getHybridContainer().showShareButton();
    }

    @JsInterface("hideEntrance")
    public void hideEntrance(JSONObject args, final CallbackFunction callbackFuture) {
        getHybridContainer().hideShareButton();
    }

    @JsInterface({"shareSlideUp", "invokeEntrance"})
    public void shareSlideUp(JSONObject args, final CallbackFunction callbackFuture) {
        // Without a page callback, null is passed to share, so no listener is attached.
        ICallback.IPlatformShareCallback callback = null;
        if (callbackFuture != null) {
            callback = new ICallback.IPlatformShareCallback() {
                @Override
                public void onComplete(SharePlatform platform) {
                    setShareResult("0", callbackFuture);
                }

                @Override
                public void onError(SharePlatform platform) {
                    setShareResult("1", callbackFuture);

                }

                // Cancellation produces no reply to the page.
                @Override
                public void onCancel(SharePlatform platform) {

                }
            };
        }
        getHybridContainer().share(mShareModel, callback);
    }

    /**
     * The reply is dropped when AppUtils2 reports the Activity as no longer alive, checked under
     * the name "invokeEntrance". A JSONException from put is ignored.
     */
    private void setShareResult(String status, CallbackFunction function) {
        if (function != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("status", status);
                if (AppUtils2.isActivityAlive(getActivity(), "invokeEntrance")) {
                    function.onCallBack(result);
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * True when a model exists and at least one of mShareWXFriends, mShareWXCircle, mShareSMS or
     * channelModels is non-null.
     */
    private boolean isShareModelValid() {
        return mShareModel != null
                && (mShareModel.mShareWXFriends != null ||
                mShareModel.mShareWXCircle != null ||
                mShareModel.mShareSMS != null ||
                mShareModel.channelModels != null);
    }
}
