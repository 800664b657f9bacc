/*
 * Holds the application-wide Android Context, a Resources helper bound to this map context, and
 * the HTTP client, and hands them out through the MapContext getters. Instances are made only
 * through the static create factory.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

/**
 * map context.
 * 存储 map 相关的数据.
 */
final class MapContextImpl implements MapContext {

    /**
     * android context
     */
    private final Context mAndroidContext;

    /**
     * 资源工具类
     */
    private final Resources mResources;

    /**
     * 网络请求
     */
    private GLHttpClient mHttpClient;

    String mConfigPath;

    DefaultEGLContextFactory mHostEGLContextFactory;

    static MapContextImpl create(Context context, GLHttpClient client) {
        return new MapContextImpl(context, client);
    }

    private MapContextImpl(Context context, GLHttpClient client) {
        // The application context is kept rather than the caller's, so this holder never keeps an
        // Activity alive.
        mAndroidContext = context.getApplicationContext();
        // Resources gets this object before mHttpClient is assigned; its constructor only stores
        // the reference, and the client is read later in prepareEngineResources.
        mResources = new Resources(mAndroidContext, this);
        mHttpClient = client;
    }

    @Override
    public Context getAndroidContext() {
        return mAndroidContext;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public GLHttpClient getHttpClient() {
        return mHttpClient;
    }

}
