/*
 * Holds the mutable camera and display settings of a map view: screen position and depth, skew,
 * rotation, view size, indoor, style and language options, and gesture flags. Most members are
 * plain getters and setters. The offset, screen X/Y/Z, skew and rotation setters first pass the
 * value being replaced to an optional parent instance built by the constructor. After any such
 * change, the parent therefore holds the replaced value. A frame counter kept in an AtomicInteger
 * can be read and reset.
 */
package com.autonavi.amap.mapcore;

import com.amap.api.maps.model.LatLngBounds;

import java.util.concurrent.atomic.AtomicInteger;

public class CameraState implements Cloneable {
    public float minZoom = 20;
    public float maxZoom = 3;
    private boolean mapLoaded;
    private LatLngBounds bounds;
    private FPoint[] fPoints = null;
    private float scale;
    private ScreenBounds mapSettings = new ScreenBounds();
    private boolean labelEnabled = false;
    private String mapId;
    private String cityCode;
    private boolean buildingsEnabled = true;
    private boolean satelliteEnabled = true;
    private boolean compassEnabled = false;
    private int screenX = 221010267;
    private int screenY = 101697799;
    /**
     * Built from the initial screenX and screenY; the X and Y setters write through to it, so it
     * tracks those two fields.
     */
    private IPoint screenPoint = new IPoint(screenX, screenY);
    private float screenZ = 10;
    private float skewAngle = 0;
    private int viewWidth;
    private int viewHeight;
    private float rotation = 0;
    private IPoint[] skyPoints;

    // receives the previous values whenever this state's values change
    CameraState parent = null;
    private boolean animating = false;
    private boolean moving = false;
    private boolean dirty = false;
    private boolean inertiaEnabled = false;
    private boolean rotateEnabled = false;
    private boolean scaleEnabled = false;
    private int indoorLevel = 0;
    private int indoorFloor = 0;
    private String mapStyle;
    private boolean tiltEnabled = false;
    private int indoorBuildingId = 0;
    private int renderMode = 0;
    private String language = "zh_cn";
    private boolean indoorVisible = true;
    private float skyHeight;
    private boolean overlookEnabled = false;
    /**
     * Sixteen floats each, the size of a 4x4 matrix; package-visible, so other classes in this
     * package can fill or read them directly.
     */
    float[] projectionMatrix = new float[16];
    float[] viewMatrix = new float[16];
    float[] mvpMatrix = new float[16];
    int[] pickBuffer = new int[100];

    private int mapType = 0;
    private boolean gestureEnabled = true;
    private boolean zoomGestureEnabled = false;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }



    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
    /**
     * Starts at -1, which no array index can equal, until setPickedIndex stores a value.
     */
    private int pickedIndex = -1;

    private float zoomScale = 1;
    /**
     * Atomic, so a read or reset from one thread never sees a torn value written by another.
     */
    private AtomicInteger frameCounter = new AtomicInteger(0);

    /**
     * Volatile, so a write on one thread becomes visible to reads on other threads.
     */
    private volatile double scaleX = 1;
    private volatile double scaleY = 1;
    private int offsetX = 0;
    private int offsetY = 0;

    public int getFrameCounter() {
        return frameCounter.get();
    }

    public void resetFrameCounter() {
        this.frameCounter.set(0);
    }

    /**
     * With createParent true, builds a second instance that has no parent of its own, then zeroes
     * its offset, screen coordinates, skew and rotation. The previous-value record therefore
     * starts from zero rather than from the field defaults. Because the parent's parent is null,
     * none of those setter calls propagate any further.
     */
    public CameraState(boolean createParent) {
        if (createParent) {
            this.parent = new CameraState(false);
            this.parent.setOffset(0, 0);
            this.parent.setScreenX(0);
            this.parent.setScreenY(0);
            this.parent.setScreenZ(0);
            this.parent.setSkewAngle(0);
            this.parent.setRotation(0);
        }
    }

    /**
     * Protected, unlike the other tracked setters; records the old pair in the parent before both
     * coordinates are overwritten.
     */
    protected void setOffset(int offsetX, int offsetY) {
        // The parent must be updated before the assignments below, or it would receive the new
        // values instead of the replaced ones.
        if (this.parent != null) {
            this.parent.setOffset(this.offsetX, this.offsetY);
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Lists screen X, Y and Z, skew angle, rotation and skyHeight under short labels; the offset
     * and other settings are left out.
     */
    public String toString() {
        return " sX: " + this.screenX + " sY: " + this.screenY + " sZ: "
                + this.screenZ + " sC: " + this.skewAngle + " sR: "
                + this.rotation + " skyHeight: " + skyHeight;
    }

    public void setLabelEnabled(boolean enable) {
        this.labelEnabled = enable;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public int getScreenX() {
        return screenX;
    }

    /**
     * Example: with screenX at 100, setScreenX(250) first calls parent.setScreenX(100), then
     * stores 250 here and in screenPoint.x; a later setScreenX(300) moves 250 into the parent.
     */
    public void setScreenX(int screenX) {
        if (this.parent != null) {
            this.parent.setScreenX(this.screenX);
        }
        this.screenX = screenX;
        // screenPoint is a separate object, so without this write it would keep the old X.
        this.screenPoint.x = this.screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        if (this.parent != null) {
            this.parent.setScreenY(this.screenY);
        }
        this.screenY = screenY;
        // Same write-through as for X, keeping screenPoint.y equal to screenY.
        this.screenPoint.y = this.screenY;
    }

    public float getScreenZ() {
        return screenZ;
    }

    /**
     * Same previous-value hand-off as screen X, with no point to update.
     */
    public void setScreenZ(float screenZ) {
        if (this.parent != null) {
            this.parent.setScreenZ(this.screenZ);
        }
        this.screenZ = screenZ;
    }

    public float getSkewAngle() {
        return skewAngle;
    }

    /**
     * Passes the old skewAngle to the parent, then stores the argument as the new skew angle.
     */
    public void setSkewAngle(float cameraAngle) {
        if (this.parent != null) {
            this.parent.setSkewAngle(this.skewAngle);
        }
        this.skewAngle = cameraAngle;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        if (this.parent != null) {
            this.parent.setRotation(this.rotation);
        }
        this.rotation = rotation;
    }

    /**
     * Returns the live ScreenBounds field, so a caller that changes it changes this state.
     */
    public ScreenBounds getMapSettings() {
        return mapSettings;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Returns the stored array reference as set by setSkyPoints, null until that is called.
     */
    public IPoint[] getSkyPoints() {
        return this.skyPoints;
    }

    public void setSkyPoints(IPoint[] skyPoints) {
        this.skyPoints = skyPoints;
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getScale() {
        return scale;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapId() {
        return mapId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setTiltEnabled(boolean tilt) {
        this.tiltEnabled = tilt;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public int getIndoorFloor() {
        return indoorFloor;
    }

    public void setIndoorFloor(int indoorFloor) {
        this.indoorFloor = indoorFloor;
    }

    public int getIndoorLevel() {
        return indoorLevel;
    }

    public void setIndoorLevel(int level) {
        this.indoorLevel = level;
    }

    public int getIndoorBuildingId() {
        return indoorBuildingId;
    }

    public void setIndoorBuildingId(int indoorBuildingId) {
        this.indoorBuildingId = indoorBuildingId;
    }

    public void setMapStyle(String mapStyle) {
        this.mapStyle = mapStyle;
    }

    public String getMapStyle() {
        return mapStyle;
    }

    public boolean isGestureEnabled() {
        return this.gestureEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isZoomGestureEnabled() {
        return zoomGestureEnabled;
    }

    public void setZoomGestureEnabled(boolean zoomGestureEnabled) {
        this.zoomGestureEnabled = zoomGestureEnabled;
    }

    public void setPickedIndex(int pickedIndex) {
        this.pickedIndex = pickedIndex;
    }

    public int getPickedIndex() {
        return this.pickedIndex;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getZoomScale() {
        return this.zoomScale;
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setIndoorVisible(boolean visible) {
        this.indoorVisible = visible;
    }

    public boolean isIndoorVisible() {
        return this.indoorVisible;
    }

    public void setOverlookEnabled(boolean overlookEnabled) {
        this.overlookEnabled = overlookEnabled;
    }

    public boolean isOverlookEnabled() {
        return overlookEnabled;
    }

}
