/*
 * Keeps one red straight line on the map from a marker's position to a stored position while
 * navigation status is 1. attach stores the map, position and car state, and on a DidiMapExt it
 * registers a map-change callback. That callback posts a redraw to the main thread when at least
 * 25 ms have passed since the last accepted one. The redraw creates the polyline once and then
 * only moves its two points, or hides it when the global switch or guideLineVisible is off.
 */
package com.didi.hawiinav.guidance;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.Check;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.ArrayList;
import java.util.List;

public class GuideLineManager {

    /**
     * Read only when a line is created, so setDrawPolyline does not change a line that already
     * exists.
     */
    private boolean drawPolyline = true;
    private boolean guideLineVisible = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long lastUpdateTime = 0;
    private Polyline guideLine;
    private Marker marker;
    private LatLng position;
    private CarState navigationFlag;

    private DidiMap map;

    private static GuideLineManager instance;

    private GuideLineManager() {
    }

    public static GuideLineManager getInstance() {
        synchronized (GuideLineManager.class) {
            if (instance == null) {
                instance = new GuideLineManager();
            }
        }
        return instance;
    }

    private DidiMapExt.OnMapParamChangeCallback mapParamChangeCallback = new DidiMapExt.OnMapParamChangeCallback() {
        @Override
        public void onMapParamChanged() {
            // Callbacks within 25 ms of the last accepted one are dropped, e.g. one at 1000 ms is
            // posted and one at 1020 ms ignored.
            if (System.currentTimeMillis() - lastUpdateTime > 25) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the map field when the runnable runs, so a redraw posted before
                        // detach finds null and returns early.
                        updateGuideLine(map);
                    }
                });
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    };

    public void attach(DidiMap map, LatLng position, CarState navigationFlag) {
        this.position = position;
        this.navigationFlag = navigationFlag;
        this.map = map;
        if (map != null && map instanceof DidiMapExt) {
            ((DidiMapExt) map).setOnMapChangeCallback(mapParamChangeCallback);
        }
    }

    private Polyline createGuideLine(DidiMap map, LatLng from, LatLng to) {
        List<LatLng> locations = new ArrayList<>();
        locations.add(from);
        locations.add(to);
        if (locations.isEmpty())
            return null;

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setLatLngs(locations);
        polylineOptions.setLineType(4);
        polylineOptions.color(Color.parseColor("#F62E2B"));
        polylineOptions.width(1.5f);
        polylineOptions.zIndex(11);
        polylineOptions.arrow(false);
        polylineOptions.marker(true);

        removeGuideLine();
        Polyline polyline = map.addPolyline(polylineOptions);
        if (polyline == null)
            return null;

        // A line created while drawPolyline is false starts hidden.
        if (!drawPolyline)
            polyline.setVisible(false);
        return polyline;
    }

    private void updateGuideLine(DidiMap map) {
        if (map == null) {
            return;
        }

        // The line is hidden rather than removed, so the same Polyline is kept for later updates.
        if (!NavigationGlobal.iSGuideLineOpen() || !guideLineVisible) {
            // 将polyline隐藏
            if (guideLine == null || !guideLine.isVisible())
                return;

            guideLine.setVisible(false);
            return;
        }

        // Draws only when the car state reports status 1 and a marker is set; otherwise an
        // existing line is left as it is.
        if (navigationFlag.getNavigationStatus() == 1
                && marker != null) {
            final List<LatLng> points = new ArrayList<>();
            LatLng point1 = marker.getPosition();
            if (point1 == null)
                return;
            LatLng point2 = position;
            if (point2 == null)
                return;
            // The first redraw creates the line from marker to position; later redraws replace the
            // two points of the same line.
            if (guideLine == null) {
                guideLine = createGuideLine(map, point1, point2);
            } else {
                points.add(point1);
                points.add(point2);
                guideLine.setPoints(points);
            }
        }
    }

    private void removeGuideLine() {
        if (guideLine != null) {
            guideLine.remove();
            guideLine = null;
        }
    }

    /**
     * The callback is cleared and the line removed only for a DidiMapExt; marker and map are
     * cleared in every case, which stops pending redraws.
     */
    public void detach(DidiMap map) {
        if (map != null && map instanceof DidiMapExt) {
            ((DidiMapExt) map).setOnMapChangeCallback(null);
            removeGuideLine();
        }
        marker = null;
        this.map = null;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * 设置终点引导线是否隐藏
     */
    public void setDrawPolyline(boolean drawPolyline) {
        this.drawPolyline = drawPolyline;
        Check.happenSuccess("设置终点引导线是否隐藏", drawPolyline + "");
    }

    /**
     * 是否可见
     */
    public void setGuideLineVisible(boolean guideLineVisible) {
        // Unlike setDrawPolyline, this also shows or hides an existing line at once.
        this.guideLineVisible = guideLineVisible;
        if (guideLine != null) {
            if (guideLine.isVisible() != guideLineVisible) {
                guideLine.setVisible(guideLineVisible);
            }
        }
    }
}
