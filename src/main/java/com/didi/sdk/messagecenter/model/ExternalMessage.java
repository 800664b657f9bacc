package com.didi.sdk.messagecenter.model;

import android.content.Context;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.annotation.PushType;
import com.didi.sdk.messagecenter.dispatcher.MessageNotificationManager;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.push.manager.DPushType;

import java.io.Serializable;

/**
 * A push of a channel other than the long connection: its text (body, JSON), the channel's name
 * (type), what happened to it (action) and the body read as T (msg) where the class names one.
 */
@PushType(DPushType.EXTERNAL_PUSH)
public class ExternalMessage<T extends Serializable> extends PushMessage {
    public String body;
    public String type;
    public Action action;
    public T msg;

    @Override
    public String toString() {
        return "ExternalMessage{type=" + type + ", action=" + action + ", body=" + body + "}";
    }

    /** What happened to a push: shown by the phone, passed through to the app, clicked. */
    public enum Action {
        NOTIFY_ARRIVE,
        PASS_THROUGH_ARRIVE,
        CLICK
    }

    /**
     * Handles external pushes by action. A pushed-through message is shown as a notification with
     * the logo (its body's "title" and "content"); a click on it comes back as CLICK.
     */
    public static class Handler implements IHandler<ExternalMessage> {
        private final int logo;

        public Handler(int logo) {
            this.logo = logo;
        }

        @Override
        public void handle(ExternalMessage message) {
            if (message == null || message.action == null) {
                return;
            }
            switch (message.action) {
                case NOTIFY_ARRIVE:
                    onMessageArrive(message);
                    break;
                case PASS_THROUGH_ARRIVE:
                    onPassThroughMessageArrive(message);
                    break;
                case CLICK:
                    onMessageClick(message);
                    break;
                default:
                    break;
            }
        }

        protected void onMessageArrive(ExternalMessage message) {
        }

        protected void onPassThroughMessageArrive(ExternalMessage message) {
            Context context = MessageCenter.context();
            if (context != null) {
                MessageNotificationManager.showNotification(context, message, logo);
            }
        }

        protected void onMessageClick(ExternalMessage message) {
        }
    }
}
