package com.didichuxing.rainbow.videoreview.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didichuxing.foundation.util.AlgorithmUtil;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.utils.log.AppLogger;
import com.didichuxing.rainbow.videoreview.VideoReviewActivityCallbacks;
import com.didichuxing.rainbow.videoreview.receiver.RingerModeReceiver;
import com.didichuxing.rainbow.videoreview.ui.DriverVideoReviewActivity;

/**
 * Description : 视频回访sdk管理类.
 */
public class VideoReviewManager implements AyraSDKInitializeListener, CallingServiceListener,
    RingerModeReceiver.RingerModeListener {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    public static VideoReviewManager getInstance() {
        return VideoReviewManagerHolder.instance;
    }

    private static class VideoReviewManagerHolder {
        private static VideoReviewManager instance = new VideoReviewManager();
    }

    /**
     * SDK 对象.
     */
    private AyraSDK ayraSdk;

    /**
     * SDK 当前连接状态
     */
    public enum SdkStatus {
        NONE, CONNECTING, CONNECTED, FAILED
    }

    /**
     * Gates init through isConnectingOrConnected. FAILED and NONE both let init run again.
     */
    private static SdkStatus status = SdkStatus.NONE;

    /**
     * appKey的MD5值
     */
    private String appKeyMd5;

    /**
     * 上下文 Context
     */
    private Context context;

    /**
     * 靜音模式接收
     */
    private BroadcastReceiver ringerModeReceiver;

    /**
     * 退出登录 广播接收器
     */
    private BroadcastReceiver logoutReceiver;

    public boolean isConnectingOrConnected() {
        return status == SdkStatus.CONNECTED || status == SdkStatus.CONNECTING;
    }

    private VideoReviewManager() {
        ringerModeReceiver = new RingerModeReceiver(this);
        // On logout, any active call is rejected or hung up and then the SDK is released.
        logoutReceiver = new BroadcastReceiver() {
            /**
             * This method is called when the BroadcastReceiver is receiving an Intent
             * broadcast.  During this time you can use the other methods on
             * BroadcastReceiver to view/modify the current result values.  This method
             * is always called within the main thread of its process, unless you
             * explicitly asked for it to be scheduled on a different thread using
             * {@link android.content.Context#registerReceiver(BroadcastReceiver,
             * IntentFilter, String, Handler)}. When it runs on the main
             * thread you should
             * never perform long-running operations in it (there is a timeout of
             * 10 seconds that the system allows before considering the receiver to
             * be blocked and a candidate to be killed). You cannot launch a popup dialog
             * in your implementation of onReceive().
             *
             * <p><b>If this BroadcastReceiver was launched through a &lt;receiver&gt; tag,
             * then the object is no longer alive after returning from this
             * function.</b> This means you should not perform any operations that
             * return asynchronously from this function.  In particular, for interacting
             * with services, you should use
             * {@link Context#startService(Intent)} instead of
             * {@link Context#bindService(Intent, ServiceConnection, int)}.  If you wish
             * to interact with a service that is already running, you can use
             * {@link #peekService}.
             *
             * <p>The Intent filters used in {@link Context#registerReceiver}
             * and in application manifests are <em>not</em> guaranteed to be exclusive. They
             * are hints to the operating system about how to find suitable recipients. It is
             * possible for senders to force delivery to specific recipients, bypassing filter
             * resolution.  For this reason, {@link #onReceive(Context, Intent) onReceive()}
             * implementations should respond only to known actions, ignoring any unexpected
             * Intents that they may receive.
             *
             * @param context The Context in which the receiver is running.
             * @param intent The Intent being received.
             */
            @Override
            public void onReceive(Context context, Intent intent) {

                // Each step has its own try, so a failure in reject or hangup still lets release
                // run.
                try {
                    AyraSDK.getInstance().getCallingService().rejectCalling();
                } catch (Exception e) {

                }

                try {
                    AyraSDK.getInstance().getCallingService().hangupCalling();
                } catch (Exception e) {

                }

                try {
                    release();
                } catch (Exception e) {

                }

            }
        };
        // The application context is used so the singleton holds no activity.
        context = RainbowAppDelegate.getAppContext();
        ayraSdk = AyraSDK.getInstance();
    }

    private VideoReviewActivityCallbacks activityCallbacks;

    public synchronized void init(String clientId, String appKey) {

        // A repeated init while connecting or connected is a no-op. This keeps the logout receiver
        // and lifecycle callbacks from being registered twice.
        if (isConnectingOrConnected()) {
            AppLogger.getInstance().debugAndRemote("AraySdk -> init already, return");
            return;
        }

        AppLogger.getInstance().debugAndRemote(
            "AraySdk -> VideoReviewManager init : clientId:" + clientId);
        // 注册退出登录广播接收器
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
            .registerReceiver(logoutReceiver, new IntentFilter("intent_action_logout"));

        // Set before initialize. The SDK result callback later moves it to CONNECTED or FAILED.
        status = SdkStatus.CONNECTING;

        // 注册静音监听
        unregisterRingerModeReceiver();
        registerRingerModeReceiver();

        // Clears any notification left from a previous session.
        updateNotification(VideoReviewStatusManger.Status.REMOVE_NOTIFY);

        appKeyMd5 = AlgorithmUtil.md5(appKey);

        ayraSdk.initialize(context, clientId, appKey, this);

        // 注册BackStage/Foreground生命周期监听回调
        if (activityCallbacks != null) {
            RainbowAppDelegate.getApp().unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        activityCallbacks = new VideoReviewActivityCallbacks();
        RainbowAppDelegate.getApp().registerActivityLifecycleCallbacks(activityCallbacks);
    }

    public synchronized void release() {
        AppLogger.getInstance().debugAndRemote("AraySdk ->  sdk release! ");

        // Status returns to NONE so a later init can proceed.
        status = SdkStatus.NONE;

        ayraSdk.releaseSDK();

        unregisterRingerModeReceiver();

        // 取消注册BackStage/Foreground生命周期监听回调
        RainbowAppDelegate.getApp().unregisterActivityLifecycleCallbacks(activityCallbacks);
        // 取消注册退出登录广播接收器
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).unregisterReceiver(logoutReceiver);

        VideoReviewStatusManger.setVisible(false);
    }

    // -------------------------------------- 来电回访 ----------------------------------- //

    @Override
    public void onCallIn() {

        // Ringing follows the ringer mode at this moment and starts before the call screen opens.
        RingtonePlayer.getInstance().startRinging();

        // In the background, the waiting notification is posted in addition to launching the
        // activity.
        if (!App.sForeground) {
            AppLogger.getInstance().debugAndRemote("AraySdk -> appStatus : call in background");
            // 后台 发送通知
            updateNotification(VideoReviewStatusManger.Status.WAIT_OPEN);

        } else {
            AppLogger.getInstance().debugAndRemote("AraySdk -> appStatus : call in foreground");
        }

        Intent fi = new Intent(context, DriverVideoReviewActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(fi);
    }

    // -------------------------------------- 系统消息回调 ----------------------------------- //

    /**
     * 监听静音设置（声音模式、震动模式、静音模式）
     */
    private void registerRingerModeReceiver() {
        IntentFilter ringerModeFilter = new IntentFilter();
        ringerModeFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Registered on the real context, not LocalBroadcastManager, because ringer changes are
        // system broadcasts.
        context.registerReceiver(ringerModeReceiver, ringerModeFilter);

    }

    private void unregisterRingerModeReceiver() {
        try {
            context.unregisterReceiver(ringerModeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对方挂断电话回调
     */
    @Override
    public void onHangUpByRemote() {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onHangUpByRemote");
        // Only a call still waiting to be answered becomes a missed-call notification. The
        // broadcast to CallEventReceiver is sent in every case.
        if (VideoReviewStatusManger.getInstance().getStatus() == VideoReviewStatusManger.Status.WAIT_OPEN) {
            // 未接听来电
            updateNotification(VideoReviewStatusManger.Status.DID_NOT_ANSWER);
            RingtonePlayer.getInstance().stopAll();
        }
        sendLocalBroadcast("ON_HANGUP_BY_REMOTE");
    }

    /**
     * 通话连接成功回调
     */
    @Override
    public void onConnectReady(boolean isCallIn) {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onConnectReady");
        sendLocalBroadcast("CONNECT_READY");
    }

    /**
     * SDK连接失败回调
     */
    @Override
    public void onDisconnectedByError() {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onDisconnectedByError");
        if (VideoReviewStatusManger.getInstance().getStatus() == VideoReviewStatusManger.Status.WAIT_OPEN) {
            updateNotification(VideoReviewStatusManger.Status.DID_NOT_ANSWER);
            RingtonePlayer.getInstance().stopAll();
        }
        sendLocalBroadcast("DISCONNECTED_BY_ERROR");
    }

    /**
     * SDK对方切换摄像头回调
     */
    @Override
    public void onSwapCameraByRemote() {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onSwapCameraByRemote");
        sendLocalBroadcast("SWAP_CAMERA_BY_REMOTE");
    }

    // -------------------------------------- SDK初始化回调 ----------------------------------- //

    /**
     * SDK初始化回调
     */
    @Override
    public void onAyraSDKInitializeResult(int state) {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onAyraSDKInitializeResult : " + state);
        // 0 means success. Only then is the calling listener attached and status set to CONNECTED.
        // Any other value sets FAILED, which lets init be retried.
        if (state == 0) {
            // 初始化成功 -注册sdk 回调
            ayraSdk.getCallingService().addListener(this);
            status = SdkStatus.CONNECTED;
        } else {
            status = SdkStatus.FAILED;
        }
    }

    @Override
    public void onReleaseNotice() {
        status = SdkStatus.NONE;
        unregisterRingerModeReceiver();
        AppLogger.getInstance().debugAndRemote("AraySdk -> onReleaseNotice");
        updateNotification(VideoReviewStatusManger.Status.REMOVE_NOTIFY);
        RingtonePlayer.getInstance().stopAll();
        ayraSdk.releaseSDK();
    }

    @Override
    public void onSDKLogMessage(String s) {
        AppLogger.getInstance().debugAndRemote("AraySdk -> onSDKLogMessage : " + s);
    }

    @Override
    public void onVibrateMode() {
        RingtonePlayer.getInstance().stopRingtone();
    }

    @Override
    public void onSilentMode() {
        RingtonePlayer.getInstance().stopAll();
    }

    // --------------------------------------发送广播 ----------------------------------- //

    private void sendLocalBroadcast(String action) {
        // Delivered only inside this process, to receivers registered with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext()).sendBroadcast(new Intent(action));
    }

    /**
     * 更新来电通知
     *
     * @param status 状态
     */
    private void updateNotification(final VideoReviewStatusManger.Status status) {
        VideoReviewStatusManger.getInstance().setStatus(status);
    }


    /**
     * Restores the normal audio mode with the speaker and Bluetooth SCO routing off.
     */
    public void resetAudioRoute() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
        }
    }
}
