/*
 * Holds a map annotation's numeric id, name and position; each is set only in the constructor and
 * read through getters, with no setters.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class MapAnnotation {
    private LatLng position;
    private long mId;
    private String mName;

    public MapAnnotation(long id, String name, LatLng position) {
        this.mId = id;
        this.position = position;
        this.mName = name;
    }

    public long getId() {
        return mId;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return mName;
    }
}
