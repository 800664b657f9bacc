/*
 * Holds one Wi-Fi scan entry and converts it to JSON, from JSON, and into a fixed binary layout.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import java.io.Serializable;
import java.nio.ByteBuffer;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

class wifi_info_t implements Serializable {

    String mac;
    long level;
    long time_diff;
    boolean connect;

    String toJson() {
        StringBuilder sb = new StringBuilder();
        // mac is quoted through DecimalFormatter, while the numbers and the boolean are written
        // bare.
        sb.append("{\"mac\":").append(DecimalFormatter.quote(mac));
        sb.append(",\"level\":").append(level);
        sb.append(",\"connect\":").append(connect);
        sb.append(",\"time_diff\":").append(time_diff);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only mac and level are read; any parse failure, such as a missing level, is logged and
     * yields null.
     */
    static wifi_info_t toObject(String json) {
        try {
            wifi_info_t obj = new wifi_info_t();
            obj.mac = DecimalFormatter.readString(json, "\"mac\"");
            obj.level = Long.parseLong(DecimalFormatter.readValue(json, "\"level\""));
            return obj;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    byte[] toByteArray() {
        // The layout is the encoded mac followed by level and time_diff as 8-byte longs; connect
        // is not written, so the buffer size equals getByteLen.
        ByteBuffer buffer = ByteBuffer.allocate(getByteLen());
        StringEncoder.write(mac, buffer);
        buffer.putLong(level);
        buffer.putLong(time_diff);
        return buffer.array();
    }

    short getByteLen() {
        // The result is the encoded mac length plus 16 bytes for the two longs, and the sum is
        // cast to short.
        return (short) (StringEncoder.byteLength(mac) + 8 + 8);
    }
}
