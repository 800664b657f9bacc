/*
 * Passes the title, and the content and url joined by one space, to a_2.a; the context is cast to
 * Activity, and the callback goes unused.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;

import com.d.a.a_2;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public class EmailPlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        a_2.a((Activity) context, shareInfo.title, shareInfo.content + " " + shareInfo.url);
    }
}
