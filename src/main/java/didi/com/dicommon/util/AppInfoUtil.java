package didi.com.dicommon.util;

import android.content.Context;

import didi.com.dicommon.channel.ChannelUtil;

/** Facts about the installed app that the common kit hands to the SDKs. */
public final class AppInfoUtil {

    /** The channel reported when the apk carries none. */
    private static final String DEFAULT_CHANNEL = "0";

    private AppInfoUtil() {
    }

    /** The channel written into the apk's signing block, or "0" when it has none. */
    public static String getChannelId(Context context) {
        String channel = ChannelUtil.getChannel(context, DEFAULT_CHANNEL);
        return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
    }
}
