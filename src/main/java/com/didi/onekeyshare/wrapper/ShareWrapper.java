/*
 * Chooses an IPlatform implementation from the share info's platform value and hands the share to
 * it, making a new instance for each call. Anything that maps to no implementation is reported
 * through the callback's onError instead of being thrown, and nothing is reported when the
 * callback is null.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/** Hands a share to the platform that it names. */
public final class ShareWrapper {

    private ShareWrapper() {
    }

    public static void shareToPlatform(Context context, OneKeyShareInfo shareInfo,
                                       ICallback.IPlatformShareCallback callback) {
        // Null for a null info, a null platform or a value not listed below; each of these reaches
        // onError, with null as the platform when the info itself is null.
        IPlatform platform = platformOf(shareInfo);
        if (platform == null) {
            // a platform that this build has no sharing for
            if (callback != null) {
                callback.onError(shareInfo == null ? null : shareInfo.platform);
            }
            return;
        }
        platform.share(context, shareInfo, callback);
    }

    private static IPlatform platformOf(OneKeyShareInfo shareInfo) {
        if (shareInfo == null || shareInfo.platform == null) {
            return null;
        }
        // Paired values share one class: both WeChat targets go to WechatPlatform and both QQ
        // targets go to QQPlatform, which receives the same shareInfo and so can read which one
        // was chosen.
        switch (shareInfo.platform) {
            case WXCHAT_PLATFORM:
            case WXMOMENTS_PLATFORM:
                return new WechatPlatform();
            case SYSTEM_MESSAGE:
                return new SmsPlatform();
            case COPY_LINK:
                return new CopyLinkPlatform();
            case DIDI_TRIBE:
                return new DidiTribePlatform();
            case EMAIL_PLATFORM:
                return new EmailPlatform();
            case QQ_PLATFORM:
            case QZONE_PLATFORM:
                return new QQPlatform();
            case SAVE_PICTURE:
                return new SavePicturePlatform();
            default:
                return null;
        }
    }
}
