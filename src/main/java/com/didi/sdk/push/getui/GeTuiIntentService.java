/*
 * Receives GeTui callbacks and forwards them to the shared push pipeline. Transmitted payloads go
 * to MessageDispatcher as pass-through messages. Notification arrivals and clicks are forwarded
 * with the GeTui type name. When a client id is reported, the id currently held by PushManager is
 * compared with the one cached under "getui_key". The cache is updated and connectAccount is
 * called only on a change. Other callbacks are only logged.
 */
package com.didi.sdk.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.MessageDispatcher;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService {

    private Logger logger = LoggerFactory.getLogger("DiDiPush");

    public GeTuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        logger.debug("GeTui onReceiveServicePid " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A missing or empty payload is dropped without dispatching anything.
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        String message = new String(payload);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        logger.debug("GeTui onReceiveMessageData: " + message);
        MessageDispatcher.getInstance().dispatchMessagePassThrough(context,
                message, DPushType.GEITUI_PUSH.getName());
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        String oldCid = PushWraperConfig.getPushId(context, "getui_key");
        // The id is read back from PushManager rather than taken from the clientId argument, so
        // the cached value always matches what getPushInfo would return.
        String newCid = PushManager.getInstance().getClientid(context);
        logger.debug("GeTui onReceiveClientId oldCid: " + oldCid);
        logger.debug("GeTui onReceiveClientId newCid: " + newCid);
        // Mirrors the Huawei token check. The account is reconnected only when no id is cached yet
        // or the current id differs from the cached one.
        if (TextUtils.isEmpty(oldCid) || !oldCid.equals(newCid)) {
            PushWraperConfig.addPushId(context, "getui_key", newCid);
            MsgGateRequest.connectAccount(context, new PushInfo("cid", newCid));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        logger.debug("GeTui onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        logger.debug("GeTui onReceiveCommandResult");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // The message is only dispatched when its content is non-empty, but what is forwarded is
        // the message's toString form rather than its content.
        if (msg != null && !TextUtils.isEmpty(msg.getContent())) {
            logger.debug("GeTui onNotificationMessageArrived: " + msg.getContent());
            MessageDispatcher.getInstance().dispatchMessageArrived(context, msg.toString(),
                    DPushType.GEITUI_PUSH.getName());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        if (msg != null && !TextUtils.isEmpty(msg.getContent())) {
            logger.debug("GeTui onNotificationMessageClicked: " + msg.getContent());
            // Unlike the arrival path, the click path forwards the raw content string.
            MessageDispatcher.getInstance().dispatchMessageClicked(context, msg.getContent(),
                    DPushType.GEITUI_PUSH.getName());
        }
    }
}
