/*
 * Holds one GPS fix and renders it as flat JSON through DecimalFormatter: lon and lat get six
 * decimals, spd, dir and acy get two, and dt is written as a raw long.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;

import java.io.Serializable;

class pre_gps_t implements Serializable {
    double lon = 0;
    double lat = 0;
    double spd = 0;
    double dir = 0;
    long dt = 0;
    double acy = 0;

     String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"lon\":").append(DecimalFormatter.format(lon, 6)).append(",");
        sb.append("\"lat\":").append(DecimalFormatter.format(lat, 6)).append(",");
        sb.append("\"spd\":").append(DecimalFormatter.format(spd, 2)).append(",");
        sb.append("\"dir\":").append(DecimalFormatter.format(dir, 2)).append(",");
        sb.append("\"dt\":").append(dt).append(",");
        // As the last field, acy takes no trailing comma before the closing brace.
        sb.append("\"acy\":").append(DecimalFormatter.format(acy, 2));
        sb.append("}");
        return sb.toString();
    }
}
