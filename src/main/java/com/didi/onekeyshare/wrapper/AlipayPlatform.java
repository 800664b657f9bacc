/*
 * Shares a OneKeyShareInfo through the ShareAlipay SDK wrapper. share first initialises the
 * ShareAlipay singleton with the app id given at construction. It then checks that Alipay is
 * installed and that it supports sessions; if either check fails, it reports onError and shows a
 * toast. Only after both checks pass is the callback registered as the SDK listener and the
 * converted message sent, to a friend or to the circle depending on the platform.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.onekeyshare.R;
import cn.sharesdk.onekeyshare.ShareAlipay;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareConvertCompat;
import com.didi.sdk.util.ToastHelper;

public class AlipayPlatform implements IPlatform {

    private static final String TAG = "AlipayPlatform";

    protected String mAppId;

    public AlipayPlatform(String mAppId) {
        this.mAppId = mAppId;
    }

    @Override
    public void share(final Context context, final OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {

        // With no context or no share info the call returns after logging, and the callback is
        // never told.
        if (context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
        }

        // init runs on every share and before the static install and version checks below.
        ShareAlipay.getInstance().init(context, mAppId);

        if (!ShareAlipay.isAlipayInstalled()) {
            if (callback != null) {
                callback.onError(shareInfo.platform);
            }
            ToastHelper.showShortInfo(context, R.string.tip_alipay_not_install);
            return;
        }
        if (!ShareAlipay.isSupportSession()) {
            if (callback != null) {
                callback.onError(shareInfo.platform);
            }
            ToastHelper.showShortInfo(context, R.string.tip_alipay_low_version);
            return;
        }

        // The listener is set only on the success path, so a failed check never leaves this
        // callback registered for this call.
        ShareAlipay.getInstance().setListener(callback);

        // The boolean argument picks the target: false for the friend platform, true for the
        // circle platform. Any other platform value sends nothing and calls nothing.
        if (shareInfo.platform == SharePlatform.ALIPAY_FRIEND_PLAFORM) {
            ShareAlipay.shareToAlipay(ShareConvertCompat.convert(shareInfo), false);
        } else if (shareInfo.platform == SharePlatform.ALIPAY_CIRCLE_PLAFORM) {
            ShareAlipay.shareToAlipay(ShareConvertCompat.convert(shareInfo), true);
        }
    }
}
