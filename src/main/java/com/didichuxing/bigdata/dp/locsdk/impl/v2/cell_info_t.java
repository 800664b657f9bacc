/*
 * Holds one cell record (the mcc, mnc_sid, lac_nid, cellid_bsid, rssi and type codes, CDMA
 * coordinates, plus lists of neigh_cell_t and pre_cells_t) and converts it to and from text and
 * bytes. toJson and toObject form a JSON round trip that uses the "neighcells" and "pre_cell"
 * keys. toByteArray writes a fixed-layout binary record into a buffer sized by getByteLen. Each
 * list element supplies its own toJson, toObject, toByteArray and getByteLen, and these two
 * methods rely on those to build and size their output.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class cell_info_t implements Serializable {
    long mcc;
    long mnc_sid;
    long lac_nid;
    long cellid_bsid;
    long rssi;
    long type;
    double lon_cdma;
    double lat_cdma;
    List<neigh_cell_t> neighcells = new ArrayList();
    List<pre_cells_t> precells = new ArrayList();

    cell_info_t() {
    }

    /**
     * lon_cdma and lat_cdma are not written here; toObject reads them only when present, so
     * output of this method parses back through toObject.
     */
    String toJson() {
        String cellStr = "{";
        int size;
        StringBuilder neighCellStr = new StringBuilder("[");
        if (this.neighcells != null && this.neighcells.size() > 0) {
            for (size = 0; size < this.neighcells.size(); size++) {
                // A comma goes before every element except the first, so two neighbours give
                // "[a,b]" and an empty or null list gives "[]".
                if (size != 0) {
                    neighCellStr.append(",");
                }
                neighCellStr.append(((neigh_cell_t) this.neighcells.get(size)).toJson());
            }
        }
        neighCellStr.append("]");
        String preCellsStr = "[";
        if (!(this.precells == null || this.precells.size() <= 0)) {
            for (size = 0; size < this.precells.size(); size++) {
                if (size != 0) {
                    preCellsStr = preCellsStr + ",";
                }
                preCellsStr = preCellsStr + ((pre_cells_t) this.precells.get(size)).toJson();
            }
        }
        preCellsStr = preCellsStr + "]";
        cellStr = cellStr + "\"mcc\"" + ":" + this.mcc + ",";
        cellStr = cellStr + "\"mnc_sid\"" + ":" + this.mnc_sid + ",";
        cellStr = cellStr + "\"lac_nid\"" + ":" + this.lac_nid + ",";
        cellStr = cellStr + "\"cellid_bsid\"" + ":" + this.cellid_bsid + ",";
        cellStr = cellStr + "\"rssi\"" + ":" + this.rssi + ",";
        cellStr = cellStr + "\"type\"" + ":" + this.type + ",";
        // The key written here is "pre_cell", not the field name, and toObject must look up
        // exactly this key to read the list back.
        cellStr = (cellStr + "\"neighcells\"" + ":" + neighCellStr.toString() + ",") + "\"pre_cell\"" + ":" + preCellsStr;
        return cellStr + "}";
    }

    /**
     * Any exception thrown while parsing is logged, and the method then returns null instead of a
     * partly filled object, so callers must handle null.
     */
    static cell_info_t toObject(String jsonStr) {
        try {
            cell_info_t cellInfo = new cell_info_t();
            cellInfo.mcc = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"mcc\""));
            cellInfo.mnc_sid = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"mnc_sid\""));
            cellInfo.lac_nid = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"lac_nid\""));
            cellInfo.cellid_bsid = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"cellid_bsid\""));
            cellInfo.rssi = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"rssi\""));
            cellInfo.type = Long.parseLong(DecimalFormatter.getJsonValue(jsonStr, "\"type\""));
            // lat_cdma is read only when lon_cdma is present; otherwise both coordinates stay 0.0.
            if (jsonStr.contains("\"lon_cdma\"")) {
                cellInfo.lon_cdma = Double.parseDouble(DecimalFormatter.getJsonValue(jsonStr, "\"lon_cdma\""));
                cellInfo.lat_cdma = Double.parseDouble(DecimalFormatter.getJsonValue(jsonStr, "\"lat_cdma\""));
            }
            for (String s : DecimalFormatter.splitJsonArray(DecimalFormatter.getJsonValue(jsonStr, "\"neighcells\""))) {
                cellInfo.neighcells.add(neigh_cell_t.toObject(s));
            }
            for (String s2 : DecimalFormatter.splitJsonArray(DecimalFormatter.getJsonValue(jsonStr, "\"pre_cell\""))) {
                cellInfo.precells.add(pre_cells_t.toObject(s2));
            }
            return cellInfo;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    byte[] toByteArray() {
        int i;
        // The buffer size comes from getByteLen and must equal the bytes put below exactly, or
        // ByteBuffer throws BufferOverflowException.
        short nSize = getByteLen();
        short neighCellsLen = (short) 0;
        // The neighbour prefix holds a total byte count, not an element count. For example, two
        // neighbours that each report 10 bytes give 20. The sum is held in a short, so totals
        // above 32767 wrap.
        for (i = 0; i < this.neighcells.size(); i++) {
            neighCellsLen = (short) (neighCellsLen + ((neigh_cell_t) this.neighcells.get(i)).getByteLen());
        }
        short preCellsLen = (short) 0;
        for (i = 0; i < this.precells.size(); i++) {
            preCellsLen = (short) (preCellsLen + ((pre_cells_t) this.precells.get(i)).getByteLen());
        }
        ByteBuffer bb = ByteBuffer.allocate(nSize);
        // ByteBuffer writes in its default big-endian order. The six longs and two doubles take 64
        // bytes, and the CDMA coordinates appear here even though toJson leaves them out.
        bb.putLong(this.mcc).putLong(this.mnc_sid).putLong(this.lac_nid).putLong(this.cellid_bsid).putLong(this.rssi).putLong(this.type).putDouble(this.lon_cdma).putDouble(this.lat_cdma);
        bb.putShort(neighCellsLen);
        for (i = 0; i < this.neighcells.size(); i++) {
            bb.put(((neigh_cell_t) this.neighcells.get(i)).toByteArray());
        }
        bb.putShort(preCellsLen);
        for (i = 0; i < this.precells.size(); i++) {
            bb.put(((pre_cells_t) this.precells.get(i)).toByteArray());
        }
        // array() returns the whole backing array. Its length equals getByteLen, so with both
        // lists empty the record is 68 bytes.
        return bb.array();
    }

    short getByteLen() {
        int i;
        short len = (short) 0;
        for (i = 0; i < this.neighcells.size(); i++) {
            len = (short) (len + ((neigh_cell_t) this.neighcells.get(i)).getByteLen());
        }
        short len2 = (short) 0;
        for (i = 0; i < this.precells.size(); i++) {
            // The sums, and the final total, are cast to short, so a record larger than 32767
            // bytes wraps to a negative or too-small size.
            len2 = (short) (((pre_cells_t) this.precells.get(i)).getByteLen() + len2);
        }
        // eight 8-byte fields plus two short length prefixes
        return (short) ((len + ((((((((8 + 8) + 8) + 8) + 8) + 8) + 8) + 8) + 2) + 2 + len2));
    }
}
