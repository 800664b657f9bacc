/*
 * Keeps one lazily created instance whose init posts an UploadCacheTask to CoreThread and logs
 * that it did so.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * <pre>
 *     desc：异常信息恢复上报逻辑控制器
 * </pre>
 */
public class CrashRecoveryController {
    private static final String TAG = "TrackCrashRecovery";

    private CrashRecoveryController() {

    }

    /**
     * The holder class loads on the first getInstance call, so the JVM creates the instance lazily
     * and exactly once.
     */
    private static class SingletonHolder {
        static CrashRecoveryController INSTANCE = new CrashRecoveryController();
    }

    /**
     * 返回当前对象的唯一实例（单例模式）
     */
    public static CrashRecoveryController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call posts another task, and no state records earlier calls.
     */
    public void init() {
        TrackLog.i(TAG, "run UploadCacheTask");
        CoreThread.post(new UploadCacheTask());
    }

}
