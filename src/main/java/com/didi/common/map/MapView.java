package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that shows a map. init picks the vendor and makes the Map; getMapAsync hands the Map
 * over on the main thread once it exists. The vendors' renderers are not part of this build, so
 * the view shows the map's camera and markers through the Map object only.
 */
public class MapView extends FrameLayout {
    private MapVendor vendor;
    private Map map;
    private final List<OnMapReadyCallBack> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first call sets the vendor; the map stays the same afterwards.
     */
    public void init(MapVendor vendor) {
        if (map != null) {
            return;
        }
        this.vendor = vendor;
        this.map = new Map(getContext(), vendor);
        for (OnMapReadyCallBack callBack : pending) {
            deliver(callBack);
        }
        pending.clear();
    }

    public MapVendor getMapVendor() {
        return vendor;
    }

    public Map getMap() {
        return map;
    }

    public void getMapAsync(OnMapReadyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (map == null) {
            pending.add(callBack);
        } else {
            deliver(callBack);
        }
    }

    private void deliver(final OnMapReadyCallBack callBack) {
        final Map readyMap = map;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMapReady(readyMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Drops the callbacks still waiting and the map's markers.
     */
    public void onDestroy() {
        pending.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (map != null) {
            map.clear();
        }
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
