package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A place that a POI service answers with.
 */
public class RpcPoi implements Serializable {
    public RpcPoiBaseInfo base_info;

    public boolean isBaseInforNotEmpty() {
        return base_info != null;
    }

    @Override
    public String toString() {
        return "RpcPoi{" + base_info + "}";
    }
}
