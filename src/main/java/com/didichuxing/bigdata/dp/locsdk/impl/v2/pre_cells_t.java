/*
 * Holds one cell-tower record as seven long fields and converts it three ways: to a flat JSON
 * object, back from one via DecimalFormatter.getJsonValue lookups, and to a fixed big-endian byte
 * array. toJson and toObject use the same quoted keys, so a toJson string parses back to the same
 * values. getByteLen sizes the buffer that toByteArray fills, so both must change together if a
 * field is added.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

import java.io.Serializable;
import java.nio.ByteBuffer;

class pre_cells_t implements Serializable {
    long mcc = 0;
    long mnc_sid = 0;
    long lac_nid = 0;
    long cellid_bsid = 0;
    long type = 0;
    long dt = 0;
    long rssi = 0;

     String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"mcc\":").append(mcc).append(",");
        sb.append("\"mnc_sid\":").append(mnc_sid).append(",");
        sb.append("\"lac_nid\":").append(lac_nid).append(",");
        sb.append("\"cellid_bsid\":").append(cellid_bsid).append(",");
        sb.append("\"type\":").append(type).append(",");
        sb.append("\"dt\":").append(dt).append(",");
        sb.append("\"rssi\":").append(rssi);
        sb.append("}");
        return sb.toString();
    }

     /**
      * Any exception during lookup or parsing of any of the seven fields is logged and yields
      * null, never a half-filled object.
      */
     static pre_cells_t toObject(String str_json) {
        try {

            pre_cells_t pre_cells = new pre_cells_t();
            pre_cells.mcc = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"mcc\""));
            pre_cells.mnc_sid = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"mnc_sid\""));
            pre_cells.lac_nid = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"lac_nid\""));
            pre_cells.cellid_bsid = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"cellid_bsid\""));
            pre_cells.type = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"type\""));
            pre_cells.dt = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"dt\""));
            pre_cells.rssi = Long.parseLong(DecimalFormatter.getJsonValue(str_json, "\"rssi\""));
            return pre_cells;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    byte[] toByteArray() {
        // Fields are written in declaration order, and seven longs fill the buffer exactly, so
        // array() returns no unused bytes.
        ByteBuffer bf = ByteBuffer.allocate(getByteLen());
        bf.putLong(mcc)
                .putLong(mnc_sid)
                .putLong(lac_nid)
                .putLong(cellid_bsid)
                .putLong(type)
                .putLong(dt)
                .putLong(rssi);
        return bf.array();
    }

    short getByteLen() {
        // Seven long fields at 8 bytes each gives 56.
        return 7 * 8;
    }
}
