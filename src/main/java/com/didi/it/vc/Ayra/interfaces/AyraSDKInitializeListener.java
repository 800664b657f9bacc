package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.utils.IListener;

/**
 * Error codes are 0 on success and non-zero on failure, as AyraSDK passes them.
 */
public interface AyraSDKInitializeListener extends IListener{

    //返回类型 统一为0 成功 非0 失败

    /**
     * SDK 初始化后回调通知
     * @param ErrorCode
     */
    void onAyraSDKInitializeResult(int ErrorCode);

    /**
     * Called when the remote side asks the SDK to release.
     */
    void onReleaseNotice();

    void onSDKLogMessage(String message);
}
