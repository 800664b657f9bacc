/*
 * Lazy singleton that starts the SDK's message connection and hands out the calling services once
 * that connection is up. initialize writes the device credentials into Constants, builds a
 * BusinessEventHandler and a DeviceMonitorServer whose callbacks go to RunnableCallBack, connects,
 * and registers a receiver for the in-app broadcast action. The static isInitialized flag turns
 * true only when RunnableCallBack.onSuccess fires, so until then getCallingService and
 * getInCallingService return null. releaseSDK disconnects, unregisters the receiver and drops the
 * listener, handler and context.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.consts.DeviceEventType;
import com.didi.it.vc.Ayra.consts.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.IDevMonitorCallBack;
import com.didi.it.vc.Ayra.interfaces.IEventHandler;
import com.didi.it.vc.Ayra.interfaces.InCallingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ayra SDK的核心类
 * 管理调用层的直接请求响应
 */
public class AyraSDK{

    private static final String TAG = "AyraSDK";
    /**
     * Static, so it is shared by every getInstance caller; set true only in onSuccess and false
     * only in releaseSDK.
     */
    private static boolean isInitialized = false;
    private static AyraSDK instance = null;
    private AyraSDKInitializeListener ayraSDKInitializeListener;
    private DeviceMonitorServer devMonitorServer = null;
    private IEventHandler eventMessageHandler = null;
    /**
     * Sent with every outgoing message; while it is null, onEvent accepts events from any session.
     */
    protected String currentSessionID = null;

    private Context mContext;

    private CallingService mCallingService = null;
    private InCallingService mInCallingService = null;

    /**
     * True after onSuccess; false again after onDestroy, onLostHeart or onNetWorkMaybeLost.
     */
    private Boolean isMessagePipConnected = false;
    /**
     * @return true if the SDK is instantiated
     */
    public boolean isInitialized() { return isInitialized; }

    public static synchronized AyraSDK getInstance() {
        if (instance == null) {
            instance = new AyraSDK();
        }
        return instance;
    }

    Context getContext(){
        return this.mContext;
    }

    private AyraSDK() {
        // singleton
    }


    /**
     * 判断是否已经连接 MQQT
     * @return
     */
    public Boolean IsMessageConnected()
    {
        return isMessagePipConnected;
    }

    /**
     * Listener Over-ride onAyraSDKInitializeResult
     *
     *  Result   0     Success Or Already on Success
     *           4     初始化完成前出错
     *           100   初始化完成后出错
     */
    public void initialize(Context context, String DeviceID,String DeviceScret,AyraSDKInitializeListener ayraSDKInitializeListener) {
        // Both null checks run before any state is touched, so a rejected call changes nothing.
        if(context == null){
            throw new NullPointerException("context cannot be null");
        }if (ayraSDKInitializeListener == null) {
            throw new NullPointerException("listener cannot be null");
        }if(!isInitialized())
        {
            // An earlier initialize is still waiting for onSuccess or has failed. Its server is
            // disconnected and its receiver unregistered before being replaced. This must happen
            // before mContext is reassigned below, so unregistering uses the same context the
            // receiver was registered on.
            if(devMonitorServer!=null){
                devMonitorServer.ServerDisconnect();
                getContext().unregisterReceiver(broadcastReceiver);
            }
            // Written to Constants before ServerConnect below, so the connection is opened with
            // these credentials.
            Constants.MQTT_DEVICE_ID = DeviceID;
            Constants.MQTT_DEVICE_SECERTEY = DeviceScret;

            // The receiver is registered on this application context, and releaseSDK unregisters
            // it on the same one.
            mContext  = context.getApplicationContext();
            this.ayraSDKInitializeListener = ayraSDKInitializeListener;

            eventMessageHandler =  new BusinessEventHandler(mContext);

            devMonitorServer = new DeviceMonitorServer(new RunnableCallBack());
            devMonitorServer.ServerConnect();

            IntentFilter intentFilter = new IntentFilter(Constants.BroadCastTAG);
            // On Android 13 (TIRAMISU) and later, the receiver is registered as not exported, so
            // broadcasts from other apps don't reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(broadcastReceiver, intentFilter);
            }

           saveSDKMessageLog("[INFO] SDK Initialize Beginning>>>>>>>>>");

        }else{
            // Already initialized: the new listener is told 0 at once, but it is not stored, so
            // later callbacks still go to the listener saved by the first call.
            saveSDKMessageLog("[INFO] SDK Initialized Twice");
            ayraSDKInitializeListener.onAyraSDKInitializeResult(0);
        }
    }

    public void releaseSDK(){
        // The devMonitorServer test lets release also undo an initialize that never reached
        // onSuccess.
        if (isInitialized() || devMonitorServer != null) {
            saveSDKMessageLog("[INFO] SDK releasing >>>>>>>>>>>");
            isInitialized = false;
            eventMessageHandler = null;

            if(broadcastReceiver!=null){
                // The receiver is kept after unregistering, so a later initialize in this
                // process can register it again.
                getContext().unregisterReceiver(broadcastReceiver);
            }
            if(devMonitorServer!=null){
                devMonitorServer.ServerDisconnect();
                devMonitorServer = null;
            }
            // mCallingService and mInCallingService are not reset here, so after a later
            // initialize the getters return the instances cached before release.
            ayraSDKInitializeListener = null;
            mContext = null;
            saveSDKMessageLog("[INFO] <<<<<<<<<<<<<<<< SDK released");
        }
    }

    public CallingService getCallingService() {
        // Returns null until onSuccess has set isInitialized. After that, one instance is built on
        // first use and cached.
        if (!isInitialized()) {
            return null;
        }
        if(mCallingService==null)
            mCallingService = new CallingServiceImpl(this);
        return mCallingService;
    }

    public InCallingService getInCallingService() {
        if (!isInitialized()) {
            return null;
        }
        if(mInCallingService==null)
            mInCallingService = new InCallingServiceImpl(this);
        return mInCallingService;
    }

    void saveSDKMessageLog(String message){
        // Log lines go only to the listener; with no listener, as after release, they are dropped.
        if(this.ayraSDKInitializeListener!=null){
            this.ayraSDKInitializeListener.onSDKLogMessage(message);
        }
    }
    void BroadCastMessage(String type,String value){
        // value must be JSON object text. For example, "{\"a\":1}" is sent, while "abc" fails to
        // parse, is logged as an error and is not sent.
        sendMessage(type,value);
    }
    private void sendMessage(String type,String value)
    {
        //回复消息
        try {
            JSONObject message = new JSONObject(value);
            sendMessage(type,message);
        } catch (JSONException e) {
            saveSDKMessageLog("[ERROR] Send Message Failed:"+e.getMessage());
        }
    }
    private void sendMessage(String type,JSONObject message)
    {
        // With no server, as before initialize or after release, the message is dropped without a
        // log.
        if(devMonitorServer!=null){
            devMonitorServer.SendMessage(type,message,currentSessionID);
        }
    }
    private class RunnableCallBack implements IDevMonitorCallBack{

        @Override
        public void onDestroy() {
            isMessagePipConnected = false;
        }

        /**
         * The first success marks the SDK initialized, reports 0 to the listener and broadcasts
         * SYS_WSConnected through the event handler. Later successes, such as reconnects, only
         * log.
         */
        @Override
        public void onSuccess() {
            isMessagePipConnected = true;
            if(!isInitialized) {
                isInitialized = true;
                if (ayraSDKInitializeListener != null) {
                    ayraSDKInitializeListener.onAyraSDKInitializeResult(0);
                    eventMessageHandler.EventHandlerWithEventType(DeviceEventType.WSConnected,null);
                }
                saveSDKMessageLog("[INFO] Message Pip Connected,SDK Initialized Success");
            }else{
                saveSDKMessageLog("[INFO] Message Pip Connected Again");
            }
        }

        /**
         * The codes match the initialize doc: 4 while initialization is still pending, 100 once it
         * has completed.
         */
        @Override
        public void onCallbackError(String error) {
            if(ayraSDKInitializeListener!=null) {
                if(!isInitialized())
                  ayraSDKInitializeListener.onAyraSDKInitializeResult(4);
                else{
                    ayraSDKInitializeListener.onAyraSDKInitializeResult(100);
                }
            }
            saveSDKMessageLog("[ERROR] Error Call Back,Error:"+error);
        }

        @Override
        public void onLostHeart() {
            isMessagePipConnected = false;
            eventMessageHandler.EventHandlerWithEventType(DeviceEventType.LostHeartBeat,null);
            saveSDKMessageLog("[WARN] Lost HeartBeat");
        }

        @Override
        public void onMessageOutput(String message) {
            saveSDKMessageLog(message);
        }

        @Override
        public void onNetWorkMaybeLost() {
            // Hangs up the calling service only if getCallingService has already created one.
            isMessagePipConnected = false;
            if(mCallingService!=null){
                mCallingService.hangupByNetworkLost();
            }
        }

        @Override
        public void onEvent(JSONObject jobject,String sessionId) {
            // 仅处理当前会话（或尚无会话）的事件
            if(currentSessionID == null || currentSessionID == "" || currentSessionID.equals(sessionId))
            {
                // Example: with currentSessionID "A", an event for session "A" is handled here and
                // one for "B" is dropped.
                eventMessageHandler.EventHandlerWithJsonObject(jobject);
            }
        }
    }

    /**
     * Reads the castType extra, which BusinessEventHandler stores as a SYSActionMsgType. Only
     * SYS_SDKRelease is acted on here; a missing extra, an unknown name or any other type is
     * ignored.
     */
    private BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if(bundle == null || bundle.get(Constants.BroadCastKEY) == null){
                return;
            }
            SYSActionMsgType msgType;
            try {
                // The stored enum's toString gives its name, and valueOf maps it back; for
                // example, SYS_SDKRelease becomes "SYS_SDKRelease" and then SYS_SDKRelease again.
                msgType = SYSActionMsgType.valueOf(bundle.get(Constants.BroadCastKEY).toString());
            } catch (IllegalArgumentException e) {
                return;
            }
            switch (msgType){
                case SYS_SDKRelease:
                    if(ayraSDKInitializeListener == null){
                        return;
                    }
                    ayraSDKInitializeListener.onReleaseNotice();
                    saveSDKMessageLog("[INFO] Remote Release Notice");
                    break;
                default:
                    break;
            }
        }
    };
}
