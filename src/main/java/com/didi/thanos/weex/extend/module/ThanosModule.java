package com.didi.thanos.weex.extend.module;

import android.content.Context;

import com.taobao.weex.common.WXModule;

/** Base of the SDK's page modules: the page's context. */
public abstract class ThanosModule extends WXModule {

    public Context getContext() {
        return mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
    }
}
