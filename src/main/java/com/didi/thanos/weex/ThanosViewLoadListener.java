/*
 * Callbacks a host registers through setViewLoadListener to follow page loading.
 */
package com.didi.thanos.weex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Weex页面加载状态监听 **/
public interface ThanosViewLoadListener {

    public static final int THANOS_RESOURCE_NOT_FOUND = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    /**
     * Called at the end of ThanosView.initialize, once the instance is ready.
     */
    public void onCreate();

    /**
     * 页面第一帧渲染成功。
     */
    public void onRenderFinish();

    /**
     * 页面加载失败。
     */
    public void onFail(int errorTye);

}
