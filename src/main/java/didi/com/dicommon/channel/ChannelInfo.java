/*
 * Holds the channel name and the remaining key/value extras read with it; only the channel has a
 * getter.
 */
package didi.com.dicommon.channel;

import java.util.Map;

class ChannelInfo {

    private final String channel;
    private final Map<String, String> extras;

    ChannelInfo(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }

    public String getChannel() {
        return channel;
    }

}
