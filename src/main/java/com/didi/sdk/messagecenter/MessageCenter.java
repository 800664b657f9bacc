/*
 * Static entry point for the message center that forwards subscription calls to SubscribeCenter,
 * outgoing messages to MessageSender, and push-connection control to DPushManager. init runs
 * first, typically from the Application as its doc says: it records the application context,
 * initializes SystemUtil, sets up and initializes the push client, then the message-gate push
 * manager and the puller. startPush and stopPush open and close the push connection, and
 * notifyLoginSuccess binds the account and pulls pending messages. setLegacy can add a single
 * legacy interceptor to PushDispatchManager.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.legacy.LegacyExternalPushInterceptor;
import com.didi.sdk.messagecenter.manager.MsgGatePushManager;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.pull.MessagePuller;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.SystemUtil;
import com.squareup.wire.Message;

public class MessageCenter {

    /**
     * Set only by init; context() returns null before that.
     */
    private static Context sContext;

    private static boolean sLegacy;

    @Deprecated
    public static ISubscribe.ISubscribeWrapper bind(Object target) {
        return SubscribeCenter.getInstance().bind(target);
    }

    /**
     * Same behaviour as the deprecated bind: both delegate to SubscribeCenter.bind.
     */
    public static ISubscribe.ISubscribeWrapper create(Object target) {
        return SubscribeCenter.getInstance().bind(target);
    }

    /**
     * 绑定生命周期管理路由匹配动作
     */
    @Deprecated
    public static ISubscribe.ISubscribeWrapper autoBind(LifecycleOwner lifecycleOwner) {
        return SubscribeCenter.getInstance().autoBind(lifecycleOwner);
    }

    /**
     * 绑定生命周期管理路由匹配动作
     *
     * @param lifecycleOwner 用于绑定 {@link ISubscribe.ISubscribeWrapper} 回调的宿主
     */
    public static ISubscribe.ISubscribeWrapper with(LifecycleOwner lifecycleOwner) {
        // Same behaviour as the deprecated autoBind: both delegate to SubscribeCenter.autoBind
        // with the lifecycle owner.
        return SubscribeCenter.getInstance().autoBind(lifecycleOwner);
    }

    /**
     * 释放监听器
     */
    public static void release(Object target) {
        SubscribeCenter.getInstance().release(target);
    }

    /**
     * 释放指定类型的监听器
     */
    public static void release(Object target, Class<? extends PushMessage> messageClass) {
        SubscribeCenter.getInstance().release(target, messageClass);
    }

    public static void send(Message message) {
        // The send overloads differ only in whether an explicit type and a callback are passed on
        // to MessageSender.
        MessageSender.getInstance().send(message);
    }

    public static void send(int type, Message message) {
        MessageSender.getInstance().send(type, message);
    }

    public static void send(Message message, PushCallback callback) {
        MessageSender.getInstance().send(message, callback);
    }

    public static void send(int type, Message message, PushCallback callback) {
        MessageSender.getInstance().send(type, message, callback);
    }

    /**
     * 设置线上地址
     */
    public static void setHost(String host) {
        MsgGateRequest.setHost(host);
    }

    /**
     * 全局调用，放进application里初始化
     */
    public static void init(Context context) {
        // Holding the application context rather than the argument means the static field never
        // pins an Activity.
        sContext = context.getApplicationContext();
        SystemUtil.init(context);
        // Push configuration is applied before the push client itself is initialized, then the
        // gate manager and puller follow.
        DPushManager.getInstance().initPushConfig(context);
        DPushManager.getInstance().initPush(context);
        MsgGatePushManager.getInstance().init();
        MessagePuller.getInstance().init(context);
    }

    public static Context context() {
        return sContext;
    }

    /**
     * 开启初始化推送及连接推送服务器
     */
    public static void startPush() {
        DPushManager.getInstance().startPush();
    }

    /**
     * 关闭推送服务器
     */
    public static void stopPush() {
        DPushManager.getInstance().stopPush();
    }

    /**
     * 是否已经连接上推送服务器
     *
     * @return true 代表长连已经成功
     */
    public static boolean isConnected() {
        return DPushManager.getInstance().isConnected();
    }

    /**
     * 是否需要兼容老版本
     */
    public static void setLegacy(boolean isLegacy) {
        // Passing false returns at once, so legacy mode cannot be switched off once enabled.
        if (!isLegacy) {
            return;
        }
        // The flag ensures the interceptor is added at most once, however many times true is
        // passed.
        if (sLegacy) {
            return;
        }
        sLegacy = true;
        PushDispatchManager.getInstance().addInterceptor(new LegacyExternalPushInterceptor());
    }

    /**
     * 连接账号并拉取消息，一般在登陆成功时调
     */
    public static void notifyLoginSuccess(Context context) {
        // The account connection is requested before the pull, both in the caller's thread.
        DPushManager.getInstance().connectAccount(context);
        MessagePuller.getInstance().pull();
    }

}
