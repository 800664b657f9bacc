/*
 * Reports every push event before passing it on: it uploads a status code to the message gateway,
 * records arrive, show or click tracking events, and sends an OmegaSDK analytics event. The
 * tracking and analytics steps each catch and print their own exceptions, so a failure in one does
 * not stop the other or the chain. Because this interceptor runs ahead of the de-duplication step,
 * repeated pass-through messages are still reported.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONObject;

class MonitorInterceptor implements Interceptor {

    @Override
    public void intercept(Chain chain) {
        Context context = chain.context();
        PushData pushData = chain.pushData();

        handle(context, pushData.message, pushData.type, pushData.action);

        // The push continues whether or not reporting succeeded.
        chain.proceed(pushData);
    }

    private void handle(Context context, String message,
                        String type, ExternalMessage.Action action) {
        String pid = TrackUtil.getPID(message);
        // Only messages with a readable id are reported back to the server; an action outside the
        // three listed would upload status 0.
        if (!TextUtils.isEmpty(pid)) {
            int msgStatus = 0;
            switch (action) {
                case NOTIFY_ARRIVE:
                    msgStatus = MessageStatus.MSG_ARRIVED;
                    break;
                case PASS_THROUGH_ARRIVE:
                    msgStatus = MessageStatus.MSG_ARRIVED_PASS;
                    break;
                case CLICK:
                    msgStatus = MessageStatus.MSG_CLICK;
                    break;
                default:
                    break;
            }
            MsgGateRequest.uploadBackToServer(context, msgStatus, pid);
        }

        try {
            TrackUtil.TrackInfo info = new TrackUtil.TrackInfo();
            // The id may be empty here; tracking still runs with it.
            info.msgId = pid;
            info.content = message;
            switch (action) {
                case NOTIFY_ARRIVE:
                    TrackUtil.trackArrive(info);
                    // An arrival counts as a show only when the user has notifications enabled,
                    // mirroring the check in MessageNotificationManager.
                    if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                        info.remindType = 1;
                        TrackUtil.trackShow(info);
                    }
                    break;
                case PASS_THROUGH_ARRIVE:
                    TrackUtil.trackArrive(info);
                    break;
                case CLICK:
                    info.remindType = 1;
                    TrackUtil.trackClick(info);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            String eventId = "";
            switch (action) {
                case NOTIFY_ARRIVE:
                    eventId = OmegaConstant.COMMON_PUSH_ARRIVE;
                    break;
                case PASS_THROUGH_ARRIVE:
                    eventId = OmegaConstant.COMMON_PUSH_PASS_THROUGH;
                    break;
                case CLICK:
                    eventId = OmegaConstant.COMMON_PUSH_CLICK;
                    break;
                default:
                    break;
            }
            // A message that is not valid JSON makes the JSONObject constructor throw, so no
            // analytics event is sent for it.
            OmegaSDK.trackEvent(eventId, "", TrackUtil.getMapFromJson(new JSONObject(message)));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Status codes passed to MsgGateRequest.uploadBackToServer.
     */
    interface MessageStatus {
        int MSG_SHOW = 1;
        int MSG_ARRIVED = 2;
        int MSG_ARRIVED_PASS = 3;
        int MSG_CLICK = 4;
    }

    /**
     * Event names passed to OmegaSDK.trackEvent.
     */
    interface OmegaConstant {
        String COMMON_PUSH_SHOW = "tone_p_x_push_message_sw";
        String COMMON_PUSH_ARRIVE = "tone_p_x_push_message_to";
        String COMMON_PUSH_PASS_THROUGH = "tone_p_x_push_message_through";
        String COMMON_PUSH_CLICK = "tone_p_x_push_message_ck";
    }
}
