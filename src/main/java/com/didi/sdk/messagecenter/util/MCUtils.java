package com.didi.sdk.messagecenter.util;

import com.didi.sdk.push.manager.DPushType;

/** Rules of the message centre. */
public final class MCUtils {

    private MCUtils() {
    }

    /** Whether type names a channel other than the long connection. */
    public static boolean isExternalPush(String type) {
        if (type == null) {
            return false;
        }
        for (DPushType pushType : DPushType.values()) {
            if (pushType != DPushType.TENCENT_PUSH && pushType.getName().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
