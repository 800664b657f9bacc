/*
 * Starts shares that H5 pages ask for, either a mini-program card or a link card through
 * shareToWechat, or a text message by SMS, all through ShareUtils2 with the hosting activity.
 * Neither method sends a result back through the callback.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.ShareUtils2;

import org.json.JSONObject;

/**
 * 分享相关的module
 */
@HybridModule("ShareModule")
public class ShareModule extends AbstractHybridModule {

    public ShareModule(HybridableContainer fragment) {
        super(fragment);
    }

    /**
     * 分享给微信
     * @param params
     * @param function
     */
    @JsInterface("shareWeixinAppmsg")
    public void shareToWechat(JSONObject params, CallbackFunction function) {
        // Only a type of exactly "miniApp" takes the mini-program path. Any other value, or a
        // missing type, falls through to the link share.
        String type = params.optString("type", "");
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "miniApp")){
            //小程序
            ShareModel.ChannelData channelDataWxMini = ShareModel.parseChannelData(params);
            // If parseChannelData returns null, the share is skipped without telling the page.
            if (channelDataWxMini != null){
                ShareUtils2.shareMiniAppData(getActivity(), channelDataWxMini);
            }
        }else {
            //图文
            String title = params.optString("title", "");
            String desc = params.optString("descript", "");
            String webUrl = params.optString("url", "");
            String imageUrl = params.optString("imageUrl", "");
            // isFriendCircle defaults to false, and missing text fields become empty strings. The
            // share runs only when the activity is a FragmentActivity.
            boolean isFriend = params.optBoolean("isFriendCircle", false);
            if (getActivity() instanceof FragmentActivity) {
                ShareUtils2.shareToWeChat(((FragmentActivity) getActivity()), title, desc, webUrl, imageUrl, isFriend);
            }
        }
    }

    /**
     * 分享给短信
     */
    @JsInterface("shareSMS")
    public void shareToSms(JSONObject params, CallbackFunction function){

        // Null params returns early. A missing phone or content becomes an empty string and is
        // passed on as it is.
        if (null == params) return;

        String phone = params.optString("phone");
        String content = params.optString("content");
        if (getActivity() instanceof FragmentActivity) {
            ShareUtils2.shareBySms((FragmentActivity) getActivity(), phone, content);
        }
    }
}
