/*
 * Holds per-request user and device fields in a binary form and a JSON form. toByteArray writes
 * timestamp as an 8-byte long, then imei, app_id, user_id and phone via StringEncoder. getByteLen
 * sizes the buffer as 8 plus 2 plus the encoded length for each string. modellevel and app_version
 * appear only in the JSON. toObject reads back the timestamp and the four strings but not those
 * two fields, and returns null if anything throws.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

import java.io.Serializable;
import java.nio.ByteBuffer;

class location_user_info_t implements Serializable
{
    long timestamp;
    String imei;
    String app_id;
    String user_id;
    String phone;

    String modellevel;
    String app_version;

    /**
     * Must match what StringEncoder.writeString emits per string: 2 bytes plus stringLength.
     * Example: if stringLength gives 5 for each of the four strings, the total is 8 + 4*(2+5) =
     * 36. The sum is narrowed to short.
     */
    short getByteLen() {
        return (short)(8 +2 + StringEncoder.stringLength(imei) + 2 + StringEncoder.stringLength(app_id) + 2 + StringEncoder.stringLength(user_id) + 2 + StringEncoder.stringLength(phone));
    }

    byte[] toByteArray()
    {
        // The buffer is sized exactly by getByteLen; writing more than that makes ByteBuffer throw
        // BufferOverflowException.
        ByteBuffer bb = ByteBuffer.allocate(getByteLen());
        bb.putLong(timestamp);
        StringEncoder.writeString(imei, bb);
        StringEncoder.writeString(app_id, bb);
        StringEncoder.writeString(user_id, bb);
        StringEncoder.writeString(phone, bb);
        return bb.array();
    }

    String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"timestamp\":").append(timestamp).append(",");
        sb.append("\"imei\":").append(DecimalFormatter.quote(imei)).append(",");
        sb.append("\"app_id\":").append(DecimalFormatter.quote(app_id)).append(",");
        sb.append("\"user_id\":").append(DecimalFormatter.quote(user_id)).append(",");
        sb.append("\"phone\":").append(DecimalFormatter.quote(phone)).append(",");

        sb.append("\"modellevel\":").append(DecimalFormatter.quote(modellevel)).append(",");
        sb.append("\"app_version\":").append(DecimalFormatter.quote(app_version));

        sb.append("}");
        return sb.toString();
    }

    /**
     * modellevel and app_version are not parsed, so they stay null on the returned object.
     */
    static location_user_info_t toObject(String jsonStr) {
        try {
            location_user_info_t info = new location_user_info_t();

            info.timestamp = Long.parseLong(DecimalFormatter.extractNumber(jsonStr, "\"timestamp\""));
            info.imei = DecimalFormatter.extractString(jsonStr, "\"imei\"");
            info.app_id = DecimalFormatter.extractString(jsonStr, "\"app_id\"");
            info.user_id = DecimalFormatter.extractString(jsonStr, "\"user_id\"");
            info.phone = DecimalFormatter.extractString(jsonStr, "\"phone\"");
            return info;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }
}
