/*
 * Shares one AMapNavi instance among callers through a process-wide singleton and a reference
 * count. Each acquire creates the instance on first use and counts up, each release counts down,
 * and the instance is torn down and dropped when the count reaches zero.
 */
package com.didichuxing.map.maprouter.sdk.collect;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

public class AMapNaviManager {

    private static AMapNaviManager instance;
    private AMapNavi aMapNavi;
    private int mReference = 0;
    private boolean ready;

    public static AMapNaviManager getInstance() {
        synchronized (AMapNaviManager.class) {
            if (instance == null) {
                instance = new AMapNaviManager();
            }
        }
        return instance;
    }

    public AMapNavi acquire(Context context) {
        if (aMapNavi == null) {
            // The application context is used so the shared instance does not hold on to an
            // Activity.
            aMapNavi = AMapNavi.getInstance(context.getApplicationContext());
            Logger2.log("MyAmap", "mAMapNavi init:" + aMapNavi.hashCode(), new Object[0]);
        }

        mReference++;
        Logger2.log("MyAmap", "get amap mReference= " + mReference, new Object[0]);
        return aMapNavi;
    }

    public void release() {
        mReference--;
        Logger2.log("MyAmap", "destroy amap mReference= " + mReference, new Object[0]);

        // Two acquires then two releases go 2, 1, 0, and only the last one destroys; an extra
        // release lands at -1 and is reset to 0.
        if (mReference <= 0) {
            if (aMapNavi != null) {
                Logger2.log("MyAmap", "mAMapNavi destroy:" + aMapNavi.hashCode(), new Object[0]);
                aMapNavi.c();
                aMapNavi.a();
                aMapNavi = null;
            }
            mReference = 0;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        // Ready can only be true while an instance is held.
        this.ready = ready && aMapNavi != null;
    }
}
