/*
 * Periodically uploads driver status: a loop engine runs LoopCommand, which hops to the main
 * thread, asks the param getter for a DriverStatus and sends it. When the ApolloUtil switch allows
 * it and the long connection is up, the status goes out as a push message; otherwise it is posted
 * over HTTP on a single-thread executor. start builds the engine and executor if needed, stop
 * tears them down, and the running flag gates every tick.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.sdk.proto.driver.DriverStatus;
import com.didi.map.sdk.proto.driver.PersistentConnMsg;
import com.didi.map.sdk.sharetrack.callback.ILongConnectionProvider;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.PushMessageData;
import com.didi.map.sdk.sharetrack.logger.DLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.ByteString;

public class UploadDriverLocManager implements IUploadDriverLocManager {

    private IUploadLocParamGetter mParamGetter;
    private ILongConnectionProvider mLongConnectionProvider;
    /**
     * Written by start and stop and read by LoopCommand, which may run on another thread; volatile
     * makes the change visible there.
     */
    private volatile boolean isRunning = false;
    private UploadLoopEngine mUploadLoopEngine;
    private ExecutorService executor;

    /**
     * doUpload always runs through this handler, so the param getter is called on the main thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private UploadDriverLocManager() {
        // Instance field initializers run before this body, so LoopCommand is already set when
        // init hands it to the engine.
        init();
    }

    private void init() {
        if (mUploadLoopEngine == null) {
            mUploadLoopEngine = new UploadLoopEngine(LoopCommand);
            mUploadLoopEngine.init();
        }

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static UploadDriverLocManager getInstance() {
        return UploadDriverLocManager.HOLDER.INSTANCE;
    }

    private static final class HOLDER {
        /**
         * Created on first access of HOLDER, which class initialization makes lazy and done once
         * across threads.
         */
        static UploadDriverLocManager INSTANCE = new UploadDriverLocManager();
    }

    //上传数据
    private void doUpload() {
        final DriverStatus uploadParam = mParamGetter.getUploadParam();
        if (uploadParam == null) {
            DLog.d("UploadDriverLocManager - doUpload - uploadParam is null");
            return;
        }

        //apollo开关：是否使用长连接上传定位
        if (ApolloUtil.isUploadLocUsePush()) {
            //使用长链发消息
            if (mLongConnectionProvider != null && mLongConnectionProvider.isConnected()) {

                // The serialized status becomes the payload of a ReportDrvStatus message, which is
                // serialized again into the push data.
                final PersistentConnMsg.Builder msgBuilder = new PersistentConnMsg.Builder();
                msgBuilder.type = PersistentConnMsg.Type.ReportDrvStatus;
                msgBuilder.msg = ByteString.of(uploadParam.toByteArray(), 0, uploadParam.toByteArray().length);
                final PersistentConnMsg persistentConnMsg = msgBuilder.build();

                PushMessageData pushMessageData = new PushMessageData();
                pushMessageData.dispatcherNum = 31;
                pushMessageData.data = persistentConnMsg.toByteArray();

                mLongConnectionProvider.sendMessage(pushMessageData);
                DLog.d("UploadDriverLocManager - doUpload - use Long Connection ");
                return;
            }
        }

        //长链没连接上，使用http上传
        if (executor != null) {

            // Rebuilds the executor if it was shut down; after stop it is null, so a tick still
            // queued on the main thread then sends nothing.
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }

            // The single thread runs posts one at a time in submission order; a failed post is
            // printed and the log line is still written.
            executor.submit(new Runnable() {
                public void run() {
                    try {
                        NetUtils.doPost(UploadLocConst.UPLOAD_URL, uploadParam.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DLog.d("UploadDriverLocManager - doUpload - use http");
                }
            });
        }
    }

    private Runnable LoopCommand = new Runnable() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void run() {
            // A tick after stop posts nothing; one already posted to the main thread still runs.
            if (!isRunning) {
                return; //已经stop
            }
            if (mUIHandler != null) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mParamGetter == null) {
                            DLog.d("UploadDriverLocManager - mParamGetter is null");
                            return;
                        }
                        try {
                            doUpload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    @Override
    public void setParamGetter(IUploadLocParamGetter getter) {
        this.mParamGetter = getter;
    }

    @Override
    public void setLongConnectionProvider(ILongConnectionProvider provider) {
        this.mLongConnectionProvider = provider;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
    1. isRunning标志，置true
    2. 开启loopWorker循环上传
      */
    @Override
    public void start() {
        //apollo开关：关闭直接return
        if (!ApolloUtil.isOpenUploadLoc()) {
            DLog.d("UploadDriverLocManager - start - apollo toggle closed!");
            return;
        }

        // stop nulls the engine and executor, so a start after stop builds fresh ones here.
        if (mUploadLoopEngine == null) {
            mUploadLoopEngine = new UploadLoopEngine(LoopCommand);
            mUploadLoopEngine.init();
        }

        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        // The flag is set before the engine starts so the first tick is not dropped by the
        // isRunning check.
        isRunning = true;
        //开启循环mUploadLoopEngine
        mUploadLoopEngine.start();
        DLog.d("UploadDriverLocManager - start - mUploadService is running...");
    }

    /**
    1. isRunning标志，置false
    2. loopWorker暂停、线程池销毁
     */
    @Override
    public void stop() {
        // The engine is told to stop only while running; shutdownNow also interrupts a post in
        // progress.
        if (mUploadLoopEngine != null && isRunning) {
            mUploadLoopEngine.stop();
        }

        if (executor != null) {
            executor.shutdownNow();
        }

        mUploadLoopEngine = null;
        executor = null;
        isRunning = false;
        DLog.d("UploadDriverLocManager - stop - shutdown mUploadService");
    }
}
