/*
 * A place as a service answers it: base info, extended info, sub-places and the search it came
 * from.
 */
package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place that a POI service answers with.
 */
public class RpcPoi implements Serializable {
    public RpcPoiBaseInfo base_info;
    public RpcPoiExtendInfo extend_info;
    public ArrayList<RpcPoi> sub_poi_list;
    public String searchId;
    public String specialPoiList;
    public long curTimeMills;

    /**
     * Checks only that base_info is present, not what it holds.
     */
    public boolean isBaseInforNotEmpty() {
        return base_info != null;
    }

    @Override
    public String toString() {
        return "RpcPoi{" + base_info + "}";
    }
}
