package com.didichuxing.ldapsdk.listener;

public interface InternalStateListener {

    /**
     * 加载页面成功的监听
     */
    void onLoadFinished();

    /**
     * 加载页面失败的监听
     * @param message 错误描述，可能为空
     */
    void onLoadFailed(String message);

    /**
     * 登录成功的页面加载完成监听，即登录成功状态监听
     */
    void onLoginFinished();

}
