/*
 * Supplies the share dialog for a host activity by building a new ShareDialog on each call.
 */
package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public class ShareImpl implements IShare {
    @Override
    public ShareDialog createShareView(Activity activity) {
        return new ShareDialog(activity);
    }
}
