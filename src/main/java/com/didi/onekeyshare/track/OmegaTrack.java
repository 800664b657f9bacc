package com.didi.onekeyshare.track;

import android.content.Context;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The share panel's analytics events. */
public final class OmegaTrack {

    private OmegaTrack() {
    }

    /** The panel was shown with these platforms. */
    public static void trackSharePagedShow(Context context, List<OneKeyShareInfo> list) {
        StringBuilder platforms = new StringBuilder();
        for (OneKeyShareInfo info : list) {
            if (info != null && info.platform != null) {
                if (platforms.length() > 0) {
                    platforms.append(',');
                }
                platforms.append(context.getString(info.platform.alias()));
            }
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("channels", platforms.toString());
        OmegaSDK.trackEvent("share_page_sw", attrs);
    }

    /** A platform was chosen, named as the panel shows it. */
    public static void trackShareChannelClick(String channel) {
        OmegaSDK.trackEvent("share_channel_ck", channel);
    }
}
