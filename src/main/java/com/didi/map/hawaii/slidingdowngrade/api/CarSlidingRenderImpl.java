/*
 * Feeds driver positions into per-driver sliding animators on the map. render walks each driver in
 * the params. A driver not seen before is recorded and gets a new animator bound to the passed
 * marker, starting from that marker's position and angle. A driver already known replaces its
 * stored entry. Then that driver's points go to its animator: either all of them are queued as
 * sliding steps, or only the last one is set directly. All state sits in one SlidingDataWrapper,
 * and render and destory both lock on this instance, so the two never interleave.
 */
package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.hawaii.slidingdowngrade.anim.DownGradeSlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.ISlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.MarkerInfo;
import com.didi.map.hawaii.slidingdowngrade.anim.SlidingMeta;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSlidingRenderImpl implements CarSlidingRender {

    private DidiMap                         map;
    private String markerTagPrefix;      // 拼上表征本地实例的key
    private SlidingDataWrapper              slidingDataWrapper       = new SlidingDataWrapper();

    CarSlidingRenderImpl(DidiMap map) {
        this.map = map;
        this.markerTagPrefix = this.hashCode() + "_";
    }

    @Override
    public void render(Marker existed, RenderParams renderparams) {
        // Locking on this guards the shared wrapper against a concurrent destory or a second
        // render.
        synchronized (this) {
            if (existed == null || renderparams == null) {
                return;
            }

            final DriverCollection driverCollection = renderparams.getDriverCollection();
            if (driverCollection == null || driverCollection.size() <= 0) {
                return;
            }

            for (Driver driver : driverCollection) {
                if (driver == null) {
                    continue;
                }

                VectorCoordinateList vcl = driver.getVectorCoordinateList();
                if (vcl == null || vcl.isEmpty()) {
                    continue;
                }

                // The points are copied into a new list, so the list handed to the animator is not
                // the driver's own list object.
                VectorCoordinateList slidingPoints = new VectorCoordinateList();
                slidingPoints.addAll(vcl);

                final String driverId = driver.getId();
                // Whether a driver counts as new depends on the equality that
                // DriverCollection.contains applies, not on the id string alone.
                boolean firstSet = !this.slidingDataWrapper.driverCollection.contains(driver); // 是否本地没有存在过的driver

                boolean angleSensitiveMode = renderparams.isAngleSensitive();
                long slidingTimeMillis = renderparams.getSlidingTimeMillis();

                if (firstSet) {
                    this.slidingDataWrapper.driverCollection.add(driver);

                    VectorCoordinate vc = null;
                    if (existed != null && existed.getPosition() != null) {
                        vc = new VectorCoordinate(existed.getPosition().latitude,
                                existed.getPosition().longitude, existed.getRotateAngle(),
                                renderparams.getTimeStamp());
                    }
                    // When the marker has no position, no animator is created and this driver's
                    // points are skipped for this call.
                    if (vc == null) {
                        continue;
                    }

                    float rotateAngle = existed.getRotateAngle();
                    // The start step uses the marker's current angle and a duration of 0, so the
                    // animator begins exactly where the marker already sits.
                    SlidingMeta startMeta = new SlidingMeta(vc, angleSensitiveMode, rotateAngle, 0);
                    renderAddMarker(driverId, existed, vc, angleSensitiveMode, startMeta);
                } else {
                    // The stored driver keeps its slot in the collection but is swapped for the
                    // newest Driver object.
                    int replaceIndex = this.slidingDataWrapper.driverCollection
                            .indexOf(driver);
                    this.slidingDataWrapper.driverCollection.set(replaceIndex, driver); // 替换
                }

                // Only the SKIP strategy selects car mode, which jumps to the newest point; every
                // other strategy slides through all the points.
                renderOriginalMarker(driver, slidingTimeMillis, angleSensitiveMode,
                        RenderStrategy.SKIP.equals(renderparams.getRenderStrategy()), slidingPoints);
            }
        }
    }

    @Override
    public void destory() {
        synchronized (this) {
            clearCanvas();
        }
    }

    /**
     * For example, a prefix of "12345_" and driver id "d7" give the tag "12345_d7".
     */
    private String getMarkerTag(String driverId) {
        return markerTagPrefix + driverId;
    }

    /**
     * Returns early when both collections are empty. Otherwise it forgets all drivers and destroys
     * every animator.
     */
    private void clearCanvas() {
        if (this.slidingDataWrapper == null || this.slidingDataWrapper.isEmpty()) {
            return;
        }

        this.slidingDataWrapper.driverCollection.clear();

        // Removing through the iterator lets the map be emptied while it is walked, with no
        // ConcurrentModificationException.
        Iterator<String> iterator = slidingDataWrapper.animatorMap.keySet().iterator();
        while (iterator.hasNext()) {
            String driverId = iterator.next();
            this.slidingDataWrapper.animatorMap.get(driverId).destroy();
            iterator.remove();
        }
    }

    /**
     * Each new driver gets its own animator, but all of them are built on the same existed marker.
     * The angle is forced to 0 when angle sensitivity is off.
     */
    private void renderAddMarker(String driverId, Marker existed, VectorCoordinate vc,
                                 boolean angleSensitive, SlidingMeta startMeta) {
        double lat = vc.getLat();
        double lng = vc.getLng();
        float angle = vc.getAngle();
        ISlidingAnimator animator = new DownGradeSlidingAnimator(map, existed);

        String markerTag = getMarkerTag(driverId);
        LatLng latLng = new LatLng(lat, lng);
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.id = markerTag;
        markerInfo.latLng = latLng;
        markerInfo.angle = angleSensitive ? angle : 0; // 车头角度

        animator.bind(markerInfo, startMeta);
        this.slidingDataWrapper.animatorMap.put(driverId, animator);
    }

    /**
     * The per-point duration is the total sliding time divided by the point count. For example,
     * 1000 ms over 4 points gives 250 ms per step. The cast to int happens before the division.
     */
    private void renderOriginalMarker(Driver driver, long slidingTimeMillis, boolean angleSensitive,
                                      boolean carMode, VectorCoordinateList slidingPoints) {
        if (slidingPoints == null || slidingPoints.isEmpty()) {
            return;
        }

        if (carMode) { // 车模式, 直接设置最新位置
            // Car mode uses only the last point, applied through updatePosition with false.
            VectorCoordinate vc = slidingPoints.get(slidingPoints.size() - 1);
            String driverId = driver.getId();
            ISlidingAnimator animator = this.slidingDataWrapper.animatorMap.get(driverId);
            SlidingMeta meta = new SlidingMeta(vc, angleSensitive,
                    vc.getAngle(), (int) slidingTimeMillis / slidingPoints.size());
            // A driver that never got an animator, because its first marker had no position, is
            // ignored here.
            if (animator != null) {
                animator.updatePosition(meta, false);
            }
        } else {
            // Every point becomes a step, queued in list order on the animator.
            List<SlidingMeta> metaList = new ArrayList<SlidingMeta>();
            for (VectorCoordinate vc : slidingPoints) {
                SlidingMeta meta = new SlidingMeta(vc, angleSensitive, vc.getAngle(),
                        (int) slidingTimeMillis / slidingPoints.size());
                metaList.add(meta);
            }

            String driverId = driver.getId();
            ISlidingAnimator animator = this.slidingDataWrapper.animatorMap.get(driverId);
            if (animator != null) {
                animator.insertAnimParamsCollection(metaList);
            }
        }
    }

    /**
     * Holds the state that render updates and clearCanvas empties, keyed by driver id on the
     * animator side. isEmpty is true only when both the drivers and the animators are gone.
     */
    class SlidingDataWrapper {

        DriverCollection                              driverCollection  = new DriverCollection();              // 所有收到过的driver
        Map<String, ISlidingAnimator>                 animatorMap       = new HashMap<String, ISlidingAnimator>(); // {driverId, ISlidingAnimator}表

        boolean isEmpty() {
            return driverCollection.isEmpty() && animatorMap.isEmpty();
        }
    }
}
