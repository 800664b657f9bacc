/*
 * Returns the given URL with a caller_id=android.sdk query parameter appended through Uri.Builder,
 * or null when the input is null or empty.
 */
package com.didi.map.sdk.sharetrack.soso.inner.util;

import android.net.Uri;
import android.text.TextUtils;

public class utils {

    public static String appendCommonParam(String _url) {
        if (TextUtils.isEmpty(_url)) return null;

        Uri uri = Uri.parse(_url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("caller_id", "android.sdk");
        Uri uri_new = builder.build();
        return uri_new.toString();
    }

}
