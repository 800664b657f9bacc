/*
 * Mutable record of a traffic icon: a long id, an int sub-id, a display type, an open flag and a
 * coordinate. Each value comes from the constructor and can be replaced by its setter.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class MapTrafficIcon {
    private long mId;
    private int subId;
    private int mType;
    private boolean state;
    private LatLng latLng;


    public MapTrafficIcon(long id, int subId, int showType, boolean open, LatLng latLng) {
        this.mId = id;
        this.subId = subId;
        // The showType argument is what getType later returns.
        this.mType = showType;
        this.state = open;
        this.latLng = latLng;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Returns the open argument from the constructor unless setState has replaced it.
     */
    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
