/*
 * Neighbouring-cell record of three longs: lac, cid and rssi. It serializes either as 24
 * big-endian bytes in that order or as a flat JSON object. toObject parses the JSON back and
 * returns null when extraction or parsing throws.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

import java.io.Serializable;
import java.nio.ByteBuffer;

class neigh_cell_t implements Serializable
{
    long  lac;
    long  cid;
    long  rssi;

    short getByteLen(){
        // 3 fields × 8 bytes; this must change along with the putLong calls in toByteArray.
        return 24;
    }

    byte[] toByteArray(){
        ByteBuffer bb = ByteBuffer.allocate(getByteLen());
        bb.putLong(lac).putLong(cid).putLong(rssi);
        return bb.array();
    }

     String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"lac\":").append(lac).append(",");
        sb.append("\"cid\":").append(cid).append(",");
        sb.append("\"rssi\":").append(rssi);
        sb.append("}");
        return sb.toString();
    }

     static neigh_cell_t toObject(String jsonStr) {
        try {
            neigh_cell_t info = new neigh_cell_t();
            info.lac = Long.parseLong(DecimalFormatter.extractNumber(jsonStr, "\"lac\""));
            info.cid = Long.parseLong(DecimalFormatter.extractNumber(jsonStr, "\"cid\""));
            info.rssi = Long.parseLong(DecimalFormatter.extractNumber(jsonStr, "\"rssi\""));
            return info;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }
}
