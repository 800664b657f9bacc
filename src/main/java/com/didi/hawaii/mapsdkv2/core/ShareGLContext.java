/*
 * Process-wide flag recording whether a shared OpenGL context is supported. It stays false until
 * set, and every set is logged with the new value.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.common.MapLog;

/**
 * 判断是否支持 shared opengl context.
 */
final class ShareGLContext {

    private static final String TAG = "ShareGLContext";

    private static boolean sSupportedShareContext = false;

    static boolean isSupportedShareContext() {
        return sSupportedShareContext;
    }

    static void setSupportedShareContext(boolean sSupportedShareContext) {
        MapLog.d(TAG, "ShareContext support: " + sSupportedShareContext);
        ShareGLContext.sSupportedShareContext = sSupportedShareContext;
    }
}
