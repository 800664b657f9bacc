package com.didichuxing.upgrade.util;

import android.util.Base64;

/** Encodes a value sent in a query (the phone number "tn"). */
public class Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
