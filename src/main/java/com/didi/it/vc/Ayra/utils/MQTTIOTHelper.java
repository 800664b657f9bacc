/*
 * Connects a device to an MQTT hub through an IoT SDK and passes traffic to an
 * ICommunicationObserver. Connect builds the SDK with the device code as both device name and
 * client id, subscribes to that device's topic, sets a connection listener and starts it. Only
 * then does it store the SDK in iotSdk, which SendMessage and Disconnect both check before doing
 * anything. Incoming payloads are parsed as JSON and handed to receivedNewMessage. The subscribe
 * result goes through MQTTActionHandler to registerResultHandler, which calls onOpen and publishes
 * a "connected" message on success.
 */
package com.didi.it.vc.Ayra.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.it.vc.Ayra.consts.AyraMessageType;
import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.interfaces.ICommunicationObserver;
import com.didi.it.vc.Ayra.interfaces.ICommunicationServer;

import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.OperationCallback;
import seldevio.iot.ResultCallback2;
import seldevio.iot.MessageReceiver;
import seldevio.iot.SdkBuilder;
import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigStore;
import seldevio.iot.log.console.ConsoleLog;
import seldevio.iot.mqtt.ConnectionCallback;
import seldevio.iot.utils.SecurityUtils;
import seldevio.iot.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ICommunicationServer over the seldevio IoT SDK: connects with deviceCode, subscribes to its topic,
 * and publishes JSON messages.
 */
public class MQTTIOTHelper implements ICommunicationServer {
    private static final String TAG = MQTTIOTHelper.class.getSimpleName();
    private static final int SEND_QOS = 1;    //QOS传输模式为AT_LEAST_ONCE

    private ICommunicationObserver handler;
    /**
     * Volatile, so the value written by Connect or Disconnect is seen by reads on other threads,
     * such as SDK callbacks that call SendMessage or Disconnect.
     */
    private volatile IoTSDK iotSdk=null;
    private String deviceCode;
    private MQTTActionHandler mqttActionHandler;
    private ConsoleLog iotHubLog;
    private ConfigStore configStore;

    /**
     * what codes posted by MQTTActionHandler and read by registerResultHandler.
     */
    private final int SUBSCRIBESUCCESS=101;
    private final int SUBSCRIBEFAULRE=102;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * object and runs the subscribe result there; building it on a thread without a looper throws.
     */
    private final Handler registerResultHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBSCRIBESUCCESS:
                    handler.onOpen();

                    JSONObject object=new JSONObject();
                    try {
                        object.put("msgtype", AyraMessageType.connected.toString());
                        // SendMessage publishes only when iotSdk is already set; otherwise it
                        // drops this message without any error.
                        SendMessage(object.toString());
                    }catch (JSONException e){
                        handler.onError(AyraError.AYRA_ERROR_INVALID_ARGUMENTS, e.getMessage());
                        return;
                    }

                    break;
                case SUBSCRIBEFAULRE:
                    handler.onConnectFailed(new Exception("subscribe topic failed"));
                    break;
                default:
                    break;
            }
        }
    };

    public MQTTIOTHelper(String deviceCode, final ICommunicationObserver handler){
        iotHubLog=new ConsoleLog();
        // In-memory config store: the config is kept only for the life of this object and
        // saveConfig always returns null. It starts from the port that the hub setting names.
        configStore = new ConfigStore(){
            Config conf = Constants.MQTT_HUB_CONFIG();
            @Override
            public String saveConfig(Config config) {
                conf=config;
                return null;
            }

            @Override
            public Config getConfig() {
                return conf;
            }
        };

        this.deviceCode=deviceCode;
        this.handler=handler;
        mqttActionHandler=new MQTTActionHandler();
    }

    @Override
    public void Connect() {
        try {
            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk begin connect.");

            // A second Connect while a session is held reports an error and leaves the current
            // session as it is.
            if (iotSdk != null) {
                handler.onError(AyraError.AYRA_ERROR_UNKNOWN, "[ERROR]iot-sdk starts already.");
                return;
            }

            // The literal "NONE" is treated as having no account, and no SDK is built.
            if("NONE".equals(deviceCode)){
                handler.onConnectFailed(new Exception("[ERROR]MQTT Account Is None"));
                return;
            }

            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk deviceCode:"+ deviceCode + "[secretkey]******");

            IoTSDK newSdk = new SdkBuilder()
                    .setLog(iotHubLog)
                    .setConfigStore(configStore)
                    .setHostName(Constants.MQTT_SERVER_HUB())
                    .setProductKeyAndDeviceName(Constants.MQTT_PRODUCT_KEY(), deviceCode)
                    .setSignMethod(SecurityUtils.SignMethod.HmacSHA1)
                    .setKey(Constants.MQTT_DEVICE_SECERTEY)
                    .setClientId(deviceCode)
                    .build();


            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk instance already");

            // 注册通道消息通道
            newSdk.setAutoReconnect(false);
            newSdk.subscribeWithCallback(Constants.MQTT_TOPIC_SUBCR(deviceCode), this.createMessageCallbacks(new MessageReceiver() {
                @Override
                public void onReceive(String topic, byte[] payload) {
                    // new String(payload) decodes with the platform default charset, which is
                    // UTF-8 on Android.
                    AsyncGetMessage(new String(payload));
                }
            }), mqttActionHandler);


            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk register topic already");

            // 注册通道监听器，接收sdk状态
            newSdk.setMqttListener(new ConnectionCallback() {
                @Override
                public void onSuccess() {
                    handler.onConnected();
                }

                @Override
                public void onConnectionLost(Throwable throwable) {
                    handler.onConnectionLost(new Exception(throwable));
                }

                @Override
                public void onFailure(Object ref) {
                    // The failure object is cast to a Paho MqttException; when it is non-null, the
                    // observer is told and Disconnect stops the SDK and clears iotSdk so that
                    // Connect can run again.
                    MqttException e = (MqttException) ref;
                    if (e != null) {
                        handler.onConnectFailed(new Exception("[ERROR] Connection failure:"+e.getMessage()));
                        Disconnect();
                    }
                }
            });
            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk register connect already");

            // 启动
            newSdk.start();

            newSdk.setInterval(20);
            handler.onError(AyraError.AYRA_ERROR_SUCCESS, "[INFO]iot-sdk start....");
            // Assigned last, so when build, subscribe or start throws IotException, iotSdk stays
            // null and a later Connect is not refused.
            iotSdk=newSdk;

        } catch (IotException e) {
            handler.onConnectFailed(new Exception("[ERROR]iot-sdk start error:"+e.getMessage()));

            iotHubLog.error("[iotsdk]iot-sdk starts error, please restart");
        }
    }

    @Override
    public void Disconnect() {
        // 释放资源
        if(iotSdk!=null) {
            iotHubLog.trace("[MQTTSdk] Disconnect and to destroy MQTTSdk");
            // The finally block stops and clears the SDK even when building the JSON fails.
            try { //发送离线信息
                JSONObject object=new JSONObject();
                object.put("msgtype", AyraMessageType.devDisconnect.toString());
                SendMessage(object.toString());
            }catch (JSONException e){
                handler.onConnectFailed(new Exception("[ERROR]Send Disconnect Signal Failure:"+e.getMessage()));
            }finally {
                iotSdk.stop();
                iotSdk=null;
            }
        }
    }

    /**
     * 发送mqtt消息
     */
    @Override
    public void SendMessage(final String payload){

        // The commons-lang3 check treats null and "" alike, so both are logged and skipped.
        if(org.apache.commons.lang3.StringUtils.isEmpty(payload)){
            Log.d(TAG, "上行消息发送为空");
            return;
        }

        if(iotSdk!=null){
            // The payload is turned into bytes with the default charset; the callback only logs
            // the outcome and does not notify the observer.
            iotSdk.publish(CommonUtils2.buildMessageFull(Constants.MQTT_TOPIC_PUBLISH(deviceCode), payload.getBytes(), IoTSDK.Priority.MEDIUM_PRIORITY,SEND_QOS, new ResultCallback2() {
                @Override
                public void onSuccess() {
                    iotHubLog.info("[iotsdk]Send message:"+Constants.MQTT_TOPIC_PUBLISH(deviceCode)+":"+payload+" success");
                    Log.d(TAG, "上行消息发送成功:" + payload);
                }

                @Override
                public void onFalure() {
                    iotHubLog.error("[iotsdk]Send message:"+Constants.MQTT_TOPIC_PUBLISH(deviceCode)+":"+payload+" failure");
                    Log.d(TAG, "上行消息发送失败");
                }
            }));
        }
    }

    @Override
    public void SendMessage(JSONObject object) {
        SendMessage(object.toString());
    }

    @Override
    public void AsyncGetMessage(String json) {
        try {
            Log.d(TAG, "收到下行消息：" + json);
            // Text that is not a JSON object is reported to the observer as
            // AYRA_ERROR_INVALID_ARGUMENTS and is not thrown.
            JSONObject object=new JSONObject(json);
            handler.receivedNewMessage(object);
        }catch (JSONException e){
            handler.onError(AyraError.AYRA_ERROR_INVALID_ARGUMENTS,e.getMessage());
        }
    }

    @Override
    public String SyncGetMessage(String json) {
        // There is no synchronous receive path, so this returns null for any input.
        return null;
    }

    /**
     * Wraps the single receiver in a list, because subscribeWithCallback accepts a list of
     * receivers.
     */
    private List<MessageReceiver> createMessageCallbacks(MessageReceiver messageCallback) {
        List<MessageReceiver> messageCallbacks = new ArrayList<MessageReceiver>();
        messageCallbacks.add(messageCallback);
        return messageCallbacks;
    }

    /**
     * 设备端 MQTT消息状态回调
     */
    public class MQTTActionHandler implements OperationCallback{

        @Override
        public void onSuccess() {
            registerResultHandler.sendEmptyMessage(SUBSCRIBESUCCESS);
        }

        @Override
        public void onFailure() {
            registerResultHandler.sendEmptyMessage(SUBSCRIBEFAULRE);
        }
    }

    /**
     * 日志模块
     */
    private class AyraMQTTLog implements seldevio.iot.log.Log{
        private Level _selfLevel=Level.TRACE;

        @Override
        public void error(String message) {
            android.util.Log.e("IOTsdk",message);
        }

        @Override
        public void error(String message, Throwable throwable) {
            android.util.Log.e("IOTsdk",message,throwable);
        }

        @Override
        public void info(String message) {
            android.util.Log.i("IOTsdk",message);
        }

        @Override
        public void trace(String message) {
            android.util.Log.i("IOTsdk",message);
        }

        @Override
        public boolean isErrorEnable() {
            return _selfLevel == Level.ERROR;
        }

        @Override
        public boolean isInfoEnabled() {
            return _selfLevel == Level.INFO;
        }

        @Override
        public boolean isTraceEnabled() {
            return _selfLevel == Level.TRACE;
        }

        @Override
        public void setLogLevel(Level level) {
            _selfLevel=level;
        }
    }
}
