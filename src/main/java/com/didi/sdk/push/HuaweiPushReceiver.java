/*
 * Receives Huawei push callbacks and routes them into the shared push pipeline. New tokens are
 * compared with the one stored under HW_KEY, and the account connection is refreshed only when the
 * token changes. Pass-through payloads go to MessageDispatcher as arrived messages. The static
 * dispatchPushIntent handles notification clicks delivered as an Intent whose data URI carries the
 * message in its query.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.MessageDispatcher;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    private static Logger logger = LoggerFactory.getLogger("DiDiPush");
    public static final String HW_KEY = "hw_key";


    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        String oldToken = PushWraperConfig.getPushId(context, HW_KEY);
        logger.debug("HuaWei onToken old token = " + oldToken);
        logger.debug("HuaWei onToken token = " + token);
        // The token is saved and sent with connectAccount when none is stored yet or it differs,
        // so repeated callbacks with the same token cause no new request.
        if (TextUtils.isEmpty(oldToken) || !oldToken.equals(token)) {
            PushWraperConfig.addPushId(context, HW_KEY, token);
            MsgGateRequest.connectAccount(context, new PushInfo("huawei_token", token));
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle bundle) {
        // The bytes are decoded with the platform default charset, both here and for the
        // dispatched text.
        logger.debug("HuaWei onPushMsg msgBytes = " + new String(msgBytes));
        MessageDispatcher.getInstance().dispatchMessagePassThrough(context, new String(msgBytes),
                DPushType.HUAWEI_PUSH.getName());
        // The result comes from the superclass, so dispatching the message does not change what is
        // reported back.
        return super.onPushMsg(context, msgBytes, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msgBytes, String fromData) {
        super.onPushMsg(context, msgBytes, fromData);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        logger.debug("HuaWei onPushState pushState = " + pushState);
        super.onPushState(context, pushState);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle gettingPushParam) {
        super.onEvent(context, event, gettingPushParam);
        logger.debug("HuaWei onEvent: " + event + " | " + gettingPushParam);
    }

    static void dispatchPushIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        logger.info("HuaWei dispatchPushIntent intent: " + intent);
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // The query is taken still percent-encoded. Everything after the "message=" prefix is
        // forwarded, so "message=abc&x=1" yields "abc&x=1".
        String key = uri.getEncodedQuery();
        final String msg= "message=";
        if (key != null && key.startsWith(msg)) {
            String message = key.substring(msg.length());
            logger.debug("HuaWei dispatchPushIntent message: " + message);
            // A query of exactly "message=" leaves an empty message and nothing is dispatched.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            MessageDispatcher.getInstance().dispatchMessageClicked(context,
                    message, DPushType.HUAWEI_PUSH.getName());
        }
    }
}
