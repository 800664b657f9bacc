/*
 * Turns channel data stored in an APK file into a ChannelInfo. readJsonMap gets a raw string from
 * ChannelReader.readChannelAsString and parses it as a flat JSON object into a string map.
 * readChannelInfo then takes the "channel" entry out and keeps the rest as extras. Absent data or
 * malformed JSON gives null rather than an exception.
 */
package didi.com.dicommon.channel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelReader2 {

    static ChannelInfo readChannelInfo(File apkFile) {
        Map<String, String> map = readJsonMap(apkFile);
        if (null == map)
            return null;
        // A map without a "channel" key still yields a ChannelInfo, with a null channel, so
        // ChannelUtil.getChannel returns null instead of its default.
        String channel = map.get("channel");
        map.remove("channel");
        return new ChannelInfo(channel, map);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> readJsonMap(File apkFile) {
        try {
            String rawData = ChannelReader.readChannelAsString(apkFile, 1903654775);
            if(rawData == null)
                return null;
            JSONObject jsonObject = new JSONObject(rawData);
            Iterator<String> keys = jsonObject.keys();
            Map<String, String> map = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
