/*
 * Mutable holder for one push as it moves through the interceptor chain: raw message text, push
 * type name and event action.
 */
package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;

/**
 * push message data.
 */
public class PushData {
    public String message;
    public String type;
    public ExternalMessage.Action action;

    PushData(String message, String type, ExternalMessage.Action action) {
        this.message = message;
        this.type = type;
        this.action = action;
    }
}
