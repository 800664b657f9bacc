/*
 * Describes one lane guidance picture: where it starts, its position on the map, flag and lane
 * strings, lane counts, its bitmap and link id.
 */
package com.didi.common.navigation.data;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class LaneInfo {
    public int startIndex;
    public LatLng mapPoint;
    public String flag;
    public String lane;
    public Bitmap laneBitmap;
    public int laneCount;
    public int emptyCount;
    public long linkId;

    /**
     * Both reference fields start as null until filled in; toString copes with that by printing
     * null for mapPoint.
     */
    public LaneInfo(){
        this.mapPoint = null;
        this.laneBitmap = null;
    }

    /**
     * Builds a one-line debug string. The bitmap appears only as true or false for presence, and
     * linkId is left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LaneInfo:");
        builder.append("startIndex=").append(startIndex).append(",");
        builder.append("mapPoint=").append(mapPoint).append(",");
        builder.append("flag=").append(flag).append(",");
        builder.append("lane=").append(lane).append(",");
        builder.append("laneBitmap=").append(laneBitmap != null).append(",");
        builder.append("laneCount=").append(laneCount).append(",");
        builder.append("emptyCount=").append(emptyCount);

        return builder.toString();
    }

}
