/*
 * Copies satellite_num and original_loc_source between the protobuf message-data and point-data
 * types, in both directions. A null input yields null, and no other fields are carried over.
 */
package com.didi.mapbizinterface.track;

import com.sdu.didi.protobuf.MapTrackExtraMessageData;
import com.sdu.didi.protobuf.MapTrackExtraPointData;

public class MapTrackExtraDataConverter {

    public static MapTrackExtraMessageData convert2MessageData(MapTrackExtraPointData mapTrackExtraData){
        if(mapTrackExtraData != null){
            return new MapTrackExtraMessageData.Builder().satellite_num(mapTrackExtraData.satellite_num).original_loc_source(mapTrackExtraData.original_loc_source).build();
        }

        return null;
    }

    public static MapTrackExtraPointData convert2PointData(MapTrackExtraMessageData mapTrackExtraData){
        if(mapTrackExtraData != null){
            return new MapTrackExtraPointData.Builder().satellite_num(mapTrackExtraData.satellite_num).original_loc_source(mapTrackExtraData.original_loc_source).build();
        }

        return null;
    }

}
