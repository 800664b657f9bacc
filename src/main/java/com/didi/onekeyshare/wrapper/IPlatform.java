/*
 * Contract for each share target: one call taking a context, the content to share and a result
 * callback.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface IPlatform {
    void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback);
}
