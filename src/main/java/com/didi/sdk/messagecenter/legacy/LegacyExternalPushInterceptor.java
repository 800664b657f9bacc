/*
 * Chain interceptor that re-dispatches external push payloads through DPushManager and then lets
 * the push continue. intercept passes each PushData's message, type and action to handle.
 * Pass-through arrivals of three push types go to a JSON-based dispatch. Clicks from four vendor
 * types go to a raw-bytes dispatch. Every other combination is only logged.
 */
package com.didi.sdk.messagecenter.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.dispatcher.Interceptor;
import com.didi.sdk.messagecenter.dispatcher.PushData;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import org.json.JSONException;
import org.json.JSONObject;

public class LegacyExternalPushInterceptor implements Interceptor {

    @Override
    public void intercept(Chain chain) {
        Context context = chain.context();
        PushData pushData = chain.pushData();
        handle(context, pushData.message, pushData.type, pushData.action);
        chain.proceed(pushData);
    }

    private void handle(Context context, String msg, String type, ExternalMessage.Action action) {
        MLog.d("LegacyExternalPushInterceptor#handle: " + type + "|" + action);

        // A null message stops here; empty strings are filtered only on the pass-through path, so
        // an empty click payload is still dispatched.
        if (msg == null) {
            return;
        }

        if (action == ExternalMessage.Action.PASS_THROUGH_ARRIVE) {
            if (TextUtils.equals(type, DPushType.GEITUI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.MSGGATE_PUSH.getName())) {
                handleGeTuiMessage(context, msg, type, action);
            }
        } else if (action == ExternalMessage.Action.CLICK) {
            if (TextUtils.equals(type, DPushType.XIAOMI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.HUAWEI_PUSH.getName())
                    || TextUtils.equals(type, DPushType.VIVO_PUSH.getName())
                    || TextUtils.equals(type, DPushType.OPPO_PUSH.getName())) {
                handleMiPushMessage(context, msg, type, action);
            }
        }
    }

    /**
     * Whatever the source type, the payload is dispatched under the GEITUI_PUSH name. With an "lt"
     * key, e.g. {"lt":3}, it goes out once with key "3". Otherwise {"businessid":7} goes out with
     * "7" ("-1" if absent), then with "try_driver", and is also handed to onNotice. Malformed JSON
     * or a non-integer "lt" is caught and only printed.
     */
    private void handleGeTuiMessage(Context context, String msg, String type, ExternalMessage.Action action) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                DPushBody pushBody = new DPushBody();
                pushBody.setData(msg.getBytes());
                JSONObject obj = new JSONObject(msg);
                if (obj.has("lt")) {
                    int lt = obj.getInt("lt");
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), pushBody, "" + lt);
                } else {
                    int businessId = obj.optInt("businessid", -1);
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), pushBody, "" + businessId);
                    DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), pushBody, "try_driver");
                    DPushManager.getInstance().onNotice(pushBody.getData(), context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No JSON parsing here: the raw bytes are dispatched without a key under the XIAOMI_PUSH name
     * for each of the four accepted types.
     */
    private void handleMiPushMessage(Context context, String msg, String type, ExternalMessage.Action action) {

        DPushBody pushBody = new DPushBody();
        pushBody.setData(msg.getBytes());
        DPushManager.getInstance().dispatcherPush(DPushType.XIAOMI_PUSH.getName(), pushBody);
    }
}
