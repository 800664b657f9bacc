/*
 * Pushes the current user's uid, phone and ticket, taken from DAQUtils, to native code with a null
 * fourth argument.
 */
package com.didi.security.wireless;

import android.content.Context;

public class Region {
    public static void updateInfo() {
        String phone = "";
        String uid = "";
        String ticket = "";
        // Without a dispatcher these become null, and nativeUpdate receives that null. The empty
        // string remains only if a getter throws first.
        try {
            phone = DAQUtils.getUserPhone();
            uid = DAQUtils.getUserId();
            ticket = DAQUtils.getTicket();
        } catch (Exception e) {
        }
        SecurityLib.nativeUpdate(uid, phone, ticket, null);
    }

    public static void initOne(Context context) {

    }

    public static void initTwo(Context context) {

    }
}
