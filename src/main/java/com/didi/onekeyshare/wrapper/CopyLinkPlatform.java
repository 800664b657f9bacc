/*
 * Copies shareInfo.url to the system clipboard and shows a success toast; the callback is never
 * called and the other share fields are ignored.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ClipboardManager;
import android.content.Context;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.sdk.util.ToastHelper;

public class CopyLinkPlatform implements IPlatform{
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareInfo.url);
        ToastHelper.showShortCompleted(context, R.string.copy_link_success);
    }
}
