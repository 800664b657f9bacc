package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.List;

/**
 * A fence around a place: its outline, whether to draw it (drawFence 1) and how points inside it
 * are absorbed (infenceAbsorb).
 */
public class FenceInfo implements Serializable {
    public String fenceId;
    public int drawFence;
    public int infenceAbsorb;
    public List<FenceLatLng> polygon;
    public FenceStyle fenceStyle;

    public static class FenceStyle implements Serializable {
        public String fenceFillColor;
        public String fenceStrokeColor;
        public String fenceStrokeWidth;
    }
}
