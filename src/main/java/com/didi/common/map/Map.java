package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.adapter.emptymapadapter.ProjectionDelegate;
import com.didi.common.map.adapter.emptymapadapter.UiSettingsDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of a MapView: its camera, its markers and the listeners told when the camera moves. The
 * vendor's renderer draws it; the camera and the markers are kept here.
 */
public class Map {
    public static final double DEFAULT_ZOOM = 16;
    public static final double MIN_ZOOM = 3;
    public static final double MAX_ZOOM = 20;

    private static int nextMapId;

    private final Context context;
    private final MapVendor vendor;
    private final String mapId;
    private final UiSettings uiSettings;
    private final Projection projection;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    private final java.util.Map<String, List<PolygonOptions>> polygonGroups = new HashMap<>();
    private final java.util.Map<String, List<Marker>> markerGroups = new HashMap<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private int nextMarkerId;
    private Padding padding = new Padding();
    private View topView;
    private float topViewAnchorU;
    private float topViewAnchorV;
    private int topViewOffsetY;

    public Map(Context context, MapVendor vendor) {
        this.context = context;
        this.vendor = vendor;
        synchronized (Map.class) {
            this.mapId = "map" + (nextMapId++);
        }
        this.uiSettings = new UiSettings(new UiSettingsDelegate(mapId));
        this.projection = new Projection(new ProjectionDelegate(mapId, context));
    }

    public Context getContext() {
        return context;
    }

    public MapVendor getMapVendor() {
        return vendor;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        for (OnCameraChangeListener listener : cameraChangeListeners) {
            listener.onCameraChange(cameraPosition);
        }
        for (OnMapGestureListener listener : gestureListeners) {
            listener.onMapStable();
        }
    }

    /**
     * The camera reaches its end at once (durationMs is how long a renderer would take); the
     * callback is told that it finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The camera reaches its end at once; the callback is told that it finished.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Camera animations end at once (animateCamera), so none is ever left running to stop.
     */
    public void stopAnimation() {
    }

    /** A marker under a tag; removeElementGroupByTag takes away all of a tag's markers too. */
    public Marker addMarker(String tag, MarkerOptions options) {
        Marker marker = addMarker(options);
        List<Marker> group = markerGroups.get(tag);
        if (group == null) {
            group = new ArrayList<>();
            markerGroups.put(tag, group);
        }
        group.add(marker);
        return marker;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, mapId + "_marker" + (nextMarkerId++), options);
        markers.add(marker);
        return marker;
    }

    public void remove(Marker marker) {
        markers.remove(marker);
    }

    public Line addLine(LineOptions options) {
        Line line = new Line(options);
        lines.add(line);
        return line;
    }

    public void remove(Line line) {
        lines.remove(line);
    }

    public List<Line> getLines() {
        return new ArrayList<>(lines);
    }

    /** A polygon drawn under a tag; removeElementGroupByTag takes away all of a tag's polygons. */
    public void addPolygon(String tag, PolygonOptions options) {
        List<PolygonOptions> group = polygonGroups.get(tag);
        if (group == null) {
            group = new ArrayList<>();
            polygonGroups.put(tag, group);
        }
        group.add(options);
    }

    public void removeElementGroupByTag(String tag) {
        polygonGroups.remove(tag);
        List<Marker> group = markerGroups.remove(tag);
        if (group != null) {
            markers.removeAll(group);
        }
    }

    public List<PolygonOptions> getPolygons(String tag) {
        List<PolygonOptions> group = polygonGroups.get(tag);
        return group == null ? new ArrayList<PolygonOptions>() : new ArrayList<>(group);
    }

    /**
     * The highest zoom level (web Mercator, 256-pixel tiles) at which the box from northWest to
     * southEast fits in the map's area (the screen, the pages show the map full screen) less the
     * given margins.
     */
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng northWest, LatLng southEast) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = Math.max(1, metrics.widthPixels - left - right);
        double height = Math.max(1, metrics.heightPixels - top - bottom);
        double spanX = Math.abs(southEast.longitude - northWest.longitude) / 360d;
        double spanY = Math.abs(mercatorY(northWest.latitude) - mercatorY(southEast.latitude));
        double zoomX = spanX > 0 ? log2(width / (256 * spanX)) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(height / (256 * spanY)) : MAX_ZOOM;
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        gestureListeners.add(listener);
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new Padding(left, top, right, bottom);
    }

    /** The map's width in pixels: the pages show it full screen. */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels kept clear at the map's edges. */
    public Padding getPadding() {
        return padding;
    }

    /**
     * A view held over the map's centre (a pin), the point (anchorU, anchorV) of the view on the
     * centre, offsetY pixels lower; it replaces the view held before.
     */
    public void setTopViewToCenter(View view, float anchorU, float anchorV, int offsetY) {
        topView = view;
        topViewAnchorU = anchorU;
        topViewAnchorV = anchorV;
        topViewOffsetY = offsetY;
    }

    public void removeTopView() {
        topView = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onScroll(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onFling(float x, float y);

        boolean onLongPress(float x, float y);

        void onMapStable();
    }
}
