/*
 * Passes the share's imageUrl and context to Utils.downloadPicture; the callback is never called
 * and the other share fields are ignored.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.util.Utils;

public class SavePicturePlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        Utils.downloadPicture(context, shareInfo.imageUrl);
    }
}
