/*
 * No-op implementation of Map.OnMapGestureListener. Every gesture callback returns false with no
 * side effects and onMapStable does nothing, so a subclass overrides only the callbacks it needs.
 */
package com.didichuxing.map.maprouter.sdk;

import com.didi.common.map.Map;

public class MapGestureListener2 implements Map.OnMapGestureListener {
    @Override
    public boolean onDown(float x, float y) {
        return false;
    }


    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public void onMapStable() {

    }

}
