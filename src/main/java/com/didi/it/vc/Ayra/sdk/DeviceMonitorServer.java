/*
 * Keeps an MQTT link to a monitoring server alive and reports its state to an IDevMonitorCallBack.
 * pipStatus moves to connecting on ServerConnect, to connected on onConnected, and back to
 * disconnected on close, connection loss or failure; outgoing messages are sent only while
 * connected. Once the subscription opens, a timer posts to a Handler every 20 seconds, which sends
 * a keepalive and counts unanswered ticks; an incoming keepalive resets the count. Incoming
 * messages are dispatched by their msgtype field, with events forwarded to the observer.
 */
package com.didi.it.vc.Ayra.sdk;

import android.os.Handler;
import android.os.Message;

import com.didi.it.vc.Ayra.consts.AyraMessageType;
import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.consts.PipStatus;
import com.didi.it.vc.Ayra.interfaces.ICommunicationObserver;
import com.didi.it.vc.Ayra.interfaces.ICommunicationServer;
import com.didi.it.vc.Ayra.interfaces.IDevMonitorCallBack;
import com.didi.it.vc.Ayra.utils.MQTTIOTHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceMonitorServer implements ICommunicationObserver {
    private static final String TAG = "DeviceMonitorServer";
    private final int keepAliveInterval;
    private final int outTimeTimes;
    /**
     * Reset by createSession and by each received keepalive, and raised once per timer tick.
     */
    private int lostHeartTimes;
    private final ICommunicationServer serverConnection;
    private IDevMonitorCallBack devMonitorObserver;
    /**
     * Cleared by ServerDisconnect and set again by ServerConnect.
     */
    private boolean isAllowReConnect;
    private Timer timerKeepAlive;
    private PipStatus pipStatus;
    private int retry_times;

    public DeviceMonitorServer(IDevMonitorCallBack devMonitor) {
        this.keepAliveInterval = 20000;
        this.outTimeTimes = 2;
        this.lostHeartTimes = 0;
        this.isAllowReConnect = true;
        this.timerKeepAlive = null;
        this.retry_times = 0;
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        this.devMonitorObserver = devMonitor;
        // The MQTT helper reports back to this object through the ICommunicationObserver callbacks
        // below.
        this.serverConnection = new MQTTIOTHelper(Constants.MQTT_DEVICE_ID, this);
    }

    public boolean IsMonitorAlive() {
        return this.pipStatus.equals(PipStatus.PIP_CONNECTED);
    }

    /**
     * A connect starts only from the disconnected state; calls while connecting or connected only
     * re-enable reconnection.
     */
    public void ServerConnect() {
        this.isAllowReConnect = true;
        if (this.pipStatus == PipStatus.PIP_DISCONNECTED) {
            this.pipStatus = PipStatus.PIP_CONNECTING;
            this.serverConnection.Connect();
            this.devMonitorObserver.onMessageOutput("[INFO] MQTTSDK start connecting...");
        }
    }

    public void ServerDisconnect() {
        this.isAllowReConnect = false;
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        this.serverClose();

        this.devMonitorObserver.onMessageOutput("[INFO] Device monitor start disconnecting...");
    }

    private void reConnect() {
        if (isAllowReConnect && this.pipStatus != PipStatus.PIP_CONNECTING) {
            retry_times++;
            this.serverClose();
            try {
                Thread.sleep(retry_times * 2000);
            } catch (InterruptedException e) {

            }
            this.ServerConnect();

            this.devMonitorObserver.onMessageOutput("[DeviceMonitor]Retry connect to server :" + retry_times + " times");
        }
    }

    /**
     * The observer is told first; the timer is cancelled and dropped so the next createSession can
     * start a fresh one.
     */
    private void serverClose() {
        this.devMonitorObserver.onDestroy();
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        if (timerKeepAlive != null) {
            timerKeepAlive.cancel();
        }
        this.timerKeepAlive = null;
        this.serverConnection.Disconnect();
    }

    /**
     * Both counters reset on each new session. A timer is created only if none exists, so repeated
     * onOpen calls do not stack timers. The first tick comes after 1 second, then every
     * keepAliveInterval.
     */
    private void createSession() {
        this.lostHeartTimes = 0;
        this.retry_times = 0;
        // send a keepalive every keepAliveInterval milliseconds
        if (this.timerKeepAlive == null) {
            this.timerKeepAlive = new Timer();
            TimerTask tasks = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's thread; posting to handler moves the send
                    // onto the looper the Handler was bound to at construction.
                    Message msgTemp = new Message();
                    msgTemp.what = 777;
                    handler.sendMessage(msgTemp);
                }
            };

            this.timerKeepAlive.schedule(tasks, 1000, keepAliveInterval);
        }

        this.devMonitorObserver.onSuccess();
    }

    private void lostHeart() {
        this.devMonitorObserver.onMessageOutput("[WARN] Device lost heartbeat");
        this.devMonitorObserver.onLostHeart();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 777) {
                JSONObject keepMessage = new JSONObject();
                try {
                    keepMessage.put("msgtype", AyraMessageType.keepalive.toString());
                } catch (JSONException ex) {
                    return;
                }
                // Sent on every tick, but sendMessage drops it unless the link is connected.
                DeviceMonitorServer.this.sendMessage(keepMessage);

                // With outTimeTimes 2, three silent ticks raise the count 0 to 1 to 2 to 3. From
                // the fourth silent tick on, 3 > 2 reports a lost heartbeat every tick, and the
                // count stops growing.
                if (lostHeartTimes > outTimeTimes) {
                    lostHeart();
                    return;
                } else {
                    lostHeartTimes++;
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Builds an envelope such as {"msgtype":"event","event":{...},"sessionId":"..."}; the message
     * is dropped silently when not connected.
     */
    public void SendMessage(String msgType, JSONObject message, String sessionID) {
        JSONObject msgRet = new JSONObject();
        try {
            msgRet.put("msgtype", msgType);
            msgRet.put(msgType, message);
            msgRet.put("sessionId", sessionID);

            sendMessage(msgRet);
        } catch (JSONException ex) {
            this.devMonitorObserver.onMessageOutput("[ERROR] Send Message Error:" + ex.getMessage());
        }
    }

    private void sendMessage(JSONObject message) {
        if (this.pipStatus.equals(PipStatus.PIP_CONNECTED)) {
            this.serverConnection.SendMessage(message.toString());
        }
    }

    @Override
    public void receivedNewMessage(JSONObject jsonMessage) {
        try {
            messageHandle(jsonMessage.getString("msgtype"), jsonMessage);
        } catch (JSONException ex) {
            this.devMonitorObserver.onMessageOutput("[ERROR] Receive Message Error:" + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            this.devMonitorObserver.onMessageOutput("[ERROR] Receive Message Error:" + ex.getMessage());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.devMonitorObserver.onMessageOutput(errorMsg);
        // Error code 0 is only logged; any other code also reaches onCallbackError.
        if (errorCode != 0) {
            this.devMonitorObserver.onCallbackError(errorMsg);
        }
    }

    @Override
    public void onClose() {
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        if (timerKeepAlive != null) {
            timerKeepAlive.cancel();
        }
        this.timerKeepAlive = null;
        this.serverConnection.Disconnect();

        this.devMonitorObserver.onDestroy();
        this.devMonitorObserver.onMessageOutput("[INFO] On disconnect MQTT connection");
    }

    @Override
    public void onOpen() {
        this.createSession();
        this.devMonitorObserver.onMessageOutput("[INFO] MQTT subscribed success");
    }

    @Override
    public void onConnected() {
        this.pipStatus = PipStatus.PIP_CONNECTED;
        this.devMonitorObserver.onMessageOutput("[INFO] MQTT Pip Connected");
    }

    @Override
    public void onConnectFailed(Exception e) {
        this.devMonitorObserver.onMessageOutput(e.getMessage());
        // Only the first failure after a non-disconnected state reaches onCallbackError; repeats
        // are just logged.
        if (this.pipStatus == PipStatus.PIP_DISCONNECTED) return;
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        this.devMonitorObserver.onCallbackError(e.getMessage());
    }

    @Override
    public void onConnectionLost(Throwable throwable) {
        this.devMonitorObserver.onMessageOutput("[WARN] MQTT Connection Lost");
        // As with failures, onNetWorkMaybeLost fires once until the status leaves disconnected
        // again.
        if (this.pipStatus == PipStatus.PIP_DISCONNECTED) return;
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        this.devMonitorObserver.onNetWorkMaybeLost();
        this.devMonitorObserver.onMessageOutput("[WARN] MQTT Pip Lost Connected");
    }

    private void messageHandle(String msgType, JSONObject jsonMessage) {
        if (msgType == null || StringUtils.isBlank(msgType)) {
            return;
        }
        switch (AyraMessageType.valueOf(msgType)) {
            case keepalive: {
                lostHeartTimes = 0;
                break;
            }
            case event: {
                // Both eventData and sessionId are needed; a missing sessionId is logged as a
                // parse error and no event is forwarded.
                if (jsonMessage.has("eventData")) {
                    try {
                        String sessionID = jsonMessage.getString("sessionId");
                        JSONObject eventData = jsonMessage.getJSONObject("eventData");

                        this.devMonitorObserver.onEvent(eventData, sessionID);
                    } catch (JSONException ex) {
                        this.devMonitorObserver.onMessageOutput("[ERROR] Parse Event Message Error:" + ex.getMessage());
                    }
                }
                break;
            }
            case closed:
            case error: {
                // A closed or error message from the server tears down the local link.
                this.serverClose();
            }
            default: {
                break;
            }
        }
    }
}
