package com.didi.onekeyshare.view;

import android.content.Context;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/** The share panel as its presenter sees it. */
public interface IShareView {
    void updateShareView(List<OneKeyShareInfo> list);

    Context getContext();
}
