/*
 * Keeps a same-route delegate built from the map by SctxDelegateFactory and forwards start,
 * destination and way-point updates to it. The delegate is rebuilt each time the map's vendor
 * changes, so updates go to the one made for the current vendor. If creation throws, the field is
 * set to null and the update methods do nothing.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.SctxDelegateFactory;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;

import java.util.List;

public class SameRouteProxy {
    private ISameRouteProxyDelegate mSameRouteProxyDelegate = null;

    /**
     * Catches any Exception from the factory and leaves the delegate null, so the failure never
     * reaches callers.
     */
    private void createSameRouteProxy(Map map) {
        try {
            mSameRouteProxyDelegate = SctxDelegateFactory.create(map);
        } catch (Exception e) {
            mSameRouteProxyDelegate = null;
        }
    }

    public SameRouteProxy(final Map map) {
        createSameRouteProxy(map);
        // With a null map no vendor listener is added, so the delegate is built once and never
        // replaced.
        if (null != map) {
            map.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
                @Override
                public void onMapVendorChange(MapVendor mapVendor) {
                    createSameRouteProxy(map);
                }
            });
        }
    }

    public ISameRouteProxyDelegate getDelegate() {
        return mSameRouteProxyDelegate;
    }

    public void updateStartPoint(GpsLocation start) {
        if (null != mSameRouteProxyDelegate) {
            mSameRouteProxyDelegate.updateStartPoint(start);
        }
    }

    public void updateDestinationPoint(LatLng destination) {
        if (null != mSameRouteProxyDelegate) {
            mSameRouteProxyDelegate.updateDestinationPoint(destination);
        }
    }

    public void updatePassWayPoints(List<LatLng> passWayPoints) {
        if (null != mSameRouteProxyDelegate) {
            mSameRouteProxyDelegate.updatePassWayPoints(passWayPoints);
        }
    }

}
