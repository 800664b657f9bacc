package com.didi.onekeyshare;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.wrapper.ShareWrapper;

/** The app's entry to sharing straight to one platform. */
public final class ShareBuilder {

    private ShareBuilder() {
    }

    public static void shareToPlatform(Context context, OneKeyShareInfo shareInfo,
                                       ICallback.IPlatformShareCallback callback) {
        ShareWrapper.shareToPlatform(context, shareInfo, callback);
    }
}
