package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public interface IShare {
    /**
     * 创建分享视图
     *
     * @param activity 宿主
     * @return 分享视图
     */
    ShareDialog createShareView(Activity activity);
}
