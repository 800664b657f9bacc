/*
 * Holds one serializable record of six numeric fields and renders it as a flat JSON object string.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DecimalFormatter;

import java.io.Serializable;

class gps_info_t implements Serializable {
    double lon;
    double lat;
    double spd;
    double dir;
    long ts;
    double acy;

    /**
     * Builds the JSON by string concatenation in fixed key order; each double passes through
     * DecimalFormatter.format with 6 as its second argument, while ts is appended directly as a
     * long.
     */
    String toJson() {
        return
                "{"
                        + "\"lon\":" + DecimalFormatter.format(lon, 6)
                        + ",\"lat\":" + DecimalFormatter.format(lat, 6)
                        + ",\"spd\":" + DecimalFormatter.format(spd, 6)
                        + ",\"dir\":" + DecimalFormatter.format(dir, 6)
                        + ",\"ts\":" + ts
                        + ",\"acy\":" + DecimalFormatter.format(acy, 6)
                        + "}";
    }
}
