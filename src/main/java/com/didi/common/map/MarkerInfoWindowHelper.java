/*
 * Holds a map and a context for showing a marker info window built from a view. showInfoWindow
 * renders a non-null view through MapUtils.getViewBitmap and builds MarkerOptions while
 * infoWindowMarker is null. It keeps neither result, and a null view does nothing.
 */
package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

public class MarkerInfoWindowHelper {

    private final Context mContext;
    private final Map mMap;
    Marker infoWindowMarker;

    public MarkerInfoWindowHelper(Map map, Context context) {
        this.mMap = map;
        this.mContext = context;
    }

    public void showInfoWindow(View view) {
        if (view != null) {
            MapUtils.getViewBitmap(view);
            if (infoWindowMarker == null) {
                new MarkerOptions();
            }
        }
    }

    private void setInfoWindowPosition(Marker marker) {
    }

}
