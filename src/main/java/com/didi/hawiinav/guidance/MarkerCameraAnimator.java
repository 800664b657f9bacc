/*
 * Moves a marker along route vertices by building a list of camera descriptors from the last
 * reached position to a new one, then handing it to a CameraPathManager as one timed animation.
 * Every change or reset the manager reports goes to the PositionListener as an index and a centre.
 * moveTo keeps lastIndex and lastCenter as the start of the next animation and accepts only
 * forward progress. It falls back to snapTo on the first call, on request, or when the gap is too
 * long to animate.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MarkerCameraAnimator {
    private Route route;
    private int lastIndex;
    private LatLng lastCenter;
    private CameraPathManager animator;
    /**
     * In seconds: moveTo passes it on as milliseconds and derives the snap distance from it.
     */
    private int animationDuration = 10;
    private boolean initialized = false;

    public MarkerCameraAnimator(Marker marker, final PositionListener positionListener) {

        lastIndex = -1;
        lastCenter = null;
        animator = new CameraPathManager(new MarkerCameraExecutor(marker), new AutoCameraListener() {
            @Override
            public void onCameraChanged(MapAutoCameraDescriptor camera) {
                if (positionListener != null) {
                    positionListener.onPositionChanged(camera.index, camera.center);
                }
            }

            @Override
            public void onCameraReset(MapAutoCameraDescriptor camera) {
                if (positionListener != null) {
                    positionListener.onPositionChanged(camera.index, camera.center);
                }
            }
        });
    }

    public synchronized void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public synchronized void setRoute(Route route) {
        // An empty or missing route is ignored and the old one kept; a new route clears progress,
        // so the next move snaps.
        if (route == null || route.points == null || route.points.size() == 0) {
            return;
        }

        this.route = route;
        lastIndex = -1;
        lastCenter = null;
        initialized = false;
    }

    public synchronized void moveTo(int index, LatLng position, float rotate, boolean snap) {
        if (index < 0 || position == null) {
            return;
        }

        // A move to an earlier index is dropped.
        if (lastIndex > index) {
            return;
        }

        if (route == null || route.points == null || route.points.size() == 0 ||
                index > (route.points.size() - 1)) {
            return;
        }

        if (snap) {
            snapTo(index, position, rotate);
            return;
        }

        if (!initialized) {
            snapTo(index, position, rotate);
            initialized = true;
            return;
        }

        if (lastIndex < 0) {
            lastIndex = 0;
            lastCenter = new LatLng(route.points.get(lastIndex));
        }

        if (lastCenter == null) {
            lastCenter = new LatLng(route.points.get(lastIndex));
            if (lastCenter == null) return;
        }
        // On the same vertex index, the new position must lie at least 0.1 m farther from that
        // vertex than the last centre: 20 m before and 20.05 m now is dropped.
        if (lastCenter != null && lastIndex == index) {
            if (index > (route.points.size() - 1)) {
                return;
            }
            LatLng lastCenterP = new LatLng(route.points.get(index));
            float distanceP = (float)TransformUtil.distanceBetween(position.latitude,
                    position.longitude, lastCenterP.latitude, lastCenterP.longitude);
            double lastDistance = (float)TransformUtil.distanceBetween(lastCenter.latitude,
                    lastCenter.longitude, lastCenterP.latitude, lastCenterP.longitude) + 0.1;
            if (lastDistance > distanceP) {
                return;
            }
        }
        float distance = 0.0f;
        List<MapAutoCameraDescriptor> cameras = new ArrayList<MapAutoCameraDescriptor>();

        LatLng last = lastCenter;
        // The distance starts with the leg from the last centre to the next vertex.
        if (lastIndex + 1 <= index) {
            LatLng next = new LatLng(route.points.get(lastIndex + 1));
            distance = distance + (float)TransformUtil.distanceBetween(last.latitude,
                    last.longitude, next.latitude, next.longitude);
            last = next;
        }

        // One camera for each vertex passed, facing the following vertex; a final vertex with no
        // successor gets none. From lastIndex 3 to index 5: cameras at vertices 4 and 5, distance
        // from the last centre to 4 plus 4 to 5, then 5 to the position below.
        for (int i = lastIndex + 1; i <= index && (i + 1) <= (route.points.size() - 1); i++) {
            LatLng current = new LatLng(route.points.get(i));
            LatLng next = new LatLng(route.points.get(i + 1));
            MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
            camera.index = i;
            camera.center = current;
            camera.rotateAngle = BearingUtil.calcBearing(current, next);
            cameras.add(camera);
            if (i < index) {
                distance = distance + (float)TransformUtil.distanceBetween(current.latitude,
                        current.longitude, next.latitude, next.longitude);
                last = next;
            }
        }

        if (last != null && position != null) {
            distance = distance + (float)TransformUtil.distanceBetween(last.latitude,
                    last.longitude, position.latitude, position.longitude);
            // 200 m per second of duration: with the default of 10, a path over 2000 m snaps
            // instead of animating.
            if (distance > (animationDuration * 200)) {
                cameras.clear();
                snapTo(index, position, rotate);
                return;
            }
            MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
            camera.index = index;
            camera.center = position;
            camera.rotateAngle = rotate;
            cameras.add(camera);
        }

        animator.updatePath(cameras, animationDuration * 1000L);
        lastIndex = index;
        lastCenter = position;
    }

    /**
     * Sets the start of the next move and pushes one descriptor ending now, with no path.
     */
    public void snapTo(int index, LatLng position, float rotate) {
        lastIndex = index;
        lastCenter = position;
        MapAutoCameraDescriptor camera = new MapAutoCameraDescriptor();
        camera.center = lastCenter;
        camera.index = lastIndex;
        camera.rotateAngle = rotate;
        camera.endTime = System.currentTimeMillis();
        animator.pushTarget(camera);
    }

    public synchronized void stop() {
        animator.clear();
        animator.stop();
    }

}
