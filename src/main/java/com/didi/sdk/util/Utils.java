package com.didi.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Device facts that the push connection reports. */
public final class Utils {

    private Utils() {
    }

    /** {the network operator's name, the network type as SystemUtil gives it}. */
    public static String[] getNetWorkType(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? "" : telephony.getNetworkOperatorName();
        return new String[]{operator, SystemUtil.getNetworkType()};
    }

    public static String getCurrentVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }
}
