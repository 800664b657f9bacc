package com.didi.onekeyshare;

import android.app.Activity;
import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.view.ShareDialog;
import com.didi.onekeyshare.wrapper.ShareWrapper;

import java.util.ArrayList;

/** The app's entry to sharing straight to one platform. */
public final class ShareBuilder {

    private ShareBuilder() {
    }

    public static void shareToPlatform(Context context, OneKeyShareInfo shareInfo,
                                       ICallback.IPlatformShareCallback callback) {
        ShareWrapper.shareToPlatform(context, shareInfo, callback);
    }

    /** Opens the share panel over activity with one entry a platform of list; callback hears the outcome. */
    public static ShareDialog buildShare(Activity activity, ArrayList<OneKeyShareInfo> list,
                                         ICallback callback) {
        ShareDialog dialog = new ShareImpl().createShareView(activity);
        dialog.getSharePresenter().setCallback(callback);
        dialog.getSharePresenter().setShareInfo(list);
        dialog.show();
        return dialog;
    }
}
