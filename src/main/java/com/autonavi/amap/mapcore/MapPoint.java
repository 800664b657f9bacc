/*
 * A mutable pair of double coordinates with one shared, synchronized pool of up to 32 recycled
 * instances. obtain takes a pooled point and overwrites its coordinates, or allocates a new point
 * when the pool is empty. recycle hands the point back to the pool.
 */
package com.autonavi.amap.mapcore;

import com.autonavi.ae.gmap.pool.ObjectPools.SynchronizedPool;

public class MapPoint {
    public double x;
    public double y;

    private static final SynchronizedPool<MapPoint> POOL = new SynchronizedPool<>(32);

    public static MapPoint obtain() {
        MapPoint point = POOL.acquire();
        if (point == null) {
            point = new MapPoint();
        } else {
            point.set(0, 0);
        }
        return point;
    }

    public static MapPoint obtain(double x, double y) {
        MapPoint point = POOL.acquire();
        if (point == null) {
            point = new MapPoint(x, y);
        } else {
            point.set(x, y);
        }
        return point;
    }

    public void recycle() {
        // The caller must stop using the point after this, since a later obtain may hand it out
        // with new coordinates. A full pool leaves the point to the garbage collector, and a
        // second recycle of the same pooled point throws.
        POOL.release(this);
    }

    public MapPoint() {
    }

    public MapPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    private void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
