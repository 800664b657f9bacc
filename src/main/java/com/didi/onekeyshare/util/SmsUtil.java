/*
 * Builds an smsto: intent that carries the number and puts the text in the sms_body extra, then
 * starts it, so the messaging app opens with the message ready to send.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the messaging app with a prepared SMS. */
public final class SmsUtil {

    private SmsUtil() {
    }

    public static void sendSMS(Context context, String phone, String message) {
        // A null phone becomes an empty number, so the app opens with no recipient filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", message);
        // Only a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which a start from outside an
        // Activity requires.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
