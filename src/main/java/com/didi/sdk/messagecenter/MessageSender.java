/*
 * Sends a protobuf message's bytes over the long connection through one process-wide instance. The
 * overloads without a type use the app push request type, and those without a callback pass null.
 * The full send checks the connection first; when it is down, nothing is sent and the callback
 * gets a failure. Otherwise the callback hears only whether PushClient.send returned true.
 */
package com.didi.sdk.messagecenter;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.manager.DPushManager;
import com.squareup.wire.Message;

/** Sends messages over the long connection (type: the connection's message type). */
class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    static MessageSender getInstance() {
        return INSTANCE;
    }

    void send(Message message) {
        send(MsgType.kMsgTypeAppPushMessageReq.getValue(), message, null);
    }

    void send(int type, Message message) {
        send(type, message, null);
    }

    void send(Message message, PushCallback callback) {
        send(MsgType.kMsgTypeAppPushMessageReq.getValue(), message, callback);
    }

    void send(int type, Message message, PushCallback callback) {
        if (!DPushManager.getInstance().isConnected()) {
            if (callback != null) {
                callback.onFailure("push not started");
            }
            return;
        }
        // The message is encoded only after the connection check, so nothing is built while
        // disconnected.
        boolean sent = PushClient.getClient().send(type, message.toByteArray());
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onFailure("not sent");
            }
        }
    }
}
