/*
 * Live-location source for the engine: NavigationEngineWrapper2 forwards fixes and provider status
 * into onLocationChanged and onStatusUpdate, and this class relays them to the one registered
 * LocationResultListener and GpsStatusListener. Each fix is filtered by error code, nav flag and
 * near-duplicate time, queued with NavigationGlobal, converted to a LocationResult and remembered
 * as lastGpsDescriptor. getLastLocation prefers a fix from the optional OnLastLocationGetter and
 * falls back to that remembered one. Adding or removing the location listener clears the
 * remembered fix.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.map.location.LocationResult;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;

public class RealGpsProvider implements LocationSource2 {

	private GpsStatusListener gpsStatusObserver = null;
	private LocationResultListener locationObserver = null;
    private OnLastLocationGetter lastLocationGetter = null;
	private NavigationGpsDescriptor lastGpsDescriptor;

	@Override
	public void addListener(LocationResultListener arg0) {
		// A new listener starts without a previous fix, so the first duplicate check and bearing
		// fallback have nothing to compare against.
		lastGpsDescriptor = null;
		locationObserver = arg0;
	}

	@Override
	public void addListener(GpsStatusListener arg0) {
		gpsStatusObserver = arg0;
	}

	@Override
	public double getSpeed2() {
		// Returns 0 when there is no convertible fix, including one whose isForNav() is false.
		LocationResult loc = getLastLocation();
		if(loc==null){
			return 0;
		}
		return loc.speed;
	}

	@Override
	public LocationResult getLastLocation() {
		if(lastLocationGetter!=null){
			NavigationGpsDescriptor newDescriptor = lastLocationGetter.getLastKnownLocation();
			// A non-null fix from the getter replaces the cached one, so later duplicate checks
			// compare against it too.
			if(newDescriptor!=null){
				lastGpsDescriptor = newDescriptor;
			}
		}
		if(lastGpsDescriptor!=null){
			return toLocationResult(lastGpsDescriptor);
		}
		return null;
	}

    private LocationResult toLocationResult(NavigationGpsDescriptor gpsItem){
        // Fixes not meant for navigation convert to null, which callers treat as no location.
        if (gpsItem == null || !gpsItem.isForNav()) {
            return null;
        }
        LocationResult loc = new LocationResult();
        loc.status = 2;
        loc.latitude = gpsItem.getLatitude();
        loc.longitude = gpsItem.getLongitude();
        loc.altitude = gpsItem.getAltitude();
        loc.accuracy = gpsItem.getAccuracy();
        loc.accuracyRevised = gpsItem.getAccuracy();
        loc.direction = gpsItem.getBearing();
        loc.speed = gpsItem.getSpeed();
        loc.timestamp = gpsItem.getTime();
        loc.flpBearing = gpsItem.getFlpBearing();
        loc.flpConfidence = gpsItem.getFlpConfidence();
        loc.flpVdrConfidence = gpsItem.getFlpVdrConfidence();
        loc.flpStatus = gpsItem.getFlpStatus();
        loc.localTime = gpsItem.localTime;
        // A bearing within 1e-5 of zero is treated as missing and the cached fix's bearing is
        // used, e.g. new 0.0 after a cached 87.5 gives direction 87.5.
        if(null!=lastGpsDescriptor && Math.abs(gpsItem.getBearing()) < 1e-05){
            loc.direction = lastGpsDescriptor.getBearing();
        }

        // gpsSource is set to 1 or 2 only when the source string matches one of these two library
        // constants; otherwise it keeps its default.
        if (gpsItem.getSource().equals(com.didichuxing.bigdata.dp.locsdk.e.g)) {
            loc.gpsSource = 1;
        } else if (gpsItem.getSource().equals(com.didichuxing.bigdata.dp.locsdk.e.h)) {
            loc.gpsSource = 2;
        }

        return loc;
    }

    @Override
	public void removeListener(LocationResultListener arg0) {
		locationObserver = null;
		lastGpsDescriptor = null;
	}

	@Override
	public void removeListener(GpsStatusListener arg0) {
		gpsStatusObserver = null;
	}

    public void setLastLocationGetter(OnLastLocationGetter getter) {
        lastLocationGetter = getter;
    }

	public void onStatusUpdate(String provider, int status, String _status) {
		// Only codes 0, 1, 3 and 4 are passed on, unchanged, and only for providers that pass
		// isForNav; any other code is dropped.
		if(NavigationGpsDescriptor.isForNav(provider)) {
			if (status == 1) {
				if (gpsStatusObserver != null) {
					gpsStatusObserver.onGpsStatusChanged(1);
				}
			} else if (status == 0) {
				if (gpsStatusObserver != null) {
					gpsStatusObserver.onGpsStatusChanged(0);
				}
            } else if (status == 3) {
                if (gpsStatusObserver != null) {
                    gpsStatusObserver.onGpsStatusChanged(3);
                }
            } else if (status == 4) {
                if (gpsStatusObserver != null) {
                    gpsStatusObserver.onGpsStatusChanged(4);
                }
            }
		}
	}

	public void onLocationChanged(NavigationGpsDescriptor gpsItem, int errno, String errmsg) {
		// Any nonzero error code discards the fix without touching the cached state.
		if (errno != 0) {
			return;
		}

		if(gpsItem==null || !gpsItem.isForNav()) {
			return;
		}

		// A fix with a positive time arriving under 700 ms after the cached one and equal to it is
		// dropped, e.g. times 10000 and 10500 give diff 500 and the second is ignored, while 10800
		// gives 800 and passes.
		if(lastGpsDescriptor!=null && gpsItem.time>0){
			long diff = gpsItem.time-lastGpsDescriptor.time;
			if(diff<700L && lastGpsDescriptor.isEquals(gpsItem)){
				//重复点
				HWLog.i("hw","onLocationChanged return.");
				return;
			}
		}

		// Queued before conversion, so the point is queued even when no listener is registered or
		// conversion yields null.
		NavigationGlobal.addPointToLooperQueue(gpsItem);

		// Converting before the cache update lets the bearing fallback read the previous fix
		// rather than this one.
		LocationResult out = toLocationResult(gpsItem);

		lastGpsDescriptor = gpsItem;
		if (locationObserver!=null && out!=null) {
			locationObserver.onLocationResult(out);

		}else{
			HWLog.i("hw","mLocationObserver == null && loc == null");
		}
	}
}
