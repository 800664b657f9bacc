/*
 * Shows the device's current position on a map as two stacked markers: an arrow that turns with
 * the device's heading, and an avatar drawn above it. Location fixes arrive through a private
 * listener that forwards each one to updateLocation, and orientation changes come in through
 * onOrientationChanged; both keep the shared MarkerOptions in step with the live markers. Markers
 * are created lazily, on the first non-null fix after setMap has supplied a map.
 * startLocationUpdates and stopLocationUpdates register and unregister both listeners. release
 * should come last, since it drops the listener, the markers and the map.
 */
package com.sdk.address;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.bigdata.dp.locsdk.LocationError;

/**
 * 小蓝点：当前位置的箭头和头像标记。
 */
public class AddressLocationOverlay implements OrientationListener{
	/**
	 * Null until updateLocation first runs with a map set, and null again after release; the
	 * avatar marker follows the same rule.
	 */
	private Marker arrowMarker;
	private Marker avatarMarker;
	/**
	 * These options are the templates the markers are built from. Their position and rotation are
	 * updated even when no marker exists, so a marker added later starts from the latest values.
	 */
	private MarkerOptions arrowOptions;
	private MarkerOptions avatarOptions;
	private Map map;
	private Context context;
	/**
	 * Holds the last value passed to updateLocation, which may be null.
	 */
	private LocationInfo lastLocation;
	private LocationListener locationListener;

    public AddressLocationOverlay(Context context) {
    		this.context = context;
		arrowOptions = new MarkerOptions();
		// The icon is decoded once here. The 0.5/0.5 anchor centres it on the point, so the arrow
		// and avatar overlap exactly.
		arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_arrow)));
		arrowOptions.anchor(0.5f, 0.5f);
		arrowOptions.title("location");
		// zIndex 1 for the arrow and 2 for the avatar keeps the avatar drawn on top.
		arrowOptions.zIndex(1);
		avatarOptions = new MarkerOptions();
		avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_avator)));
		avatarOptions.anchor(0.5f, 0.5f);
		avatarOptions.title("location");
		avatarOptions.zIndex(2);
		// The listener is only built here; it receives nothing until startLocationUpdates
		// registers it.
		initLocationListener();
    }


	/**
	 * Only onLocationChanged acts. Errors and status changes are ignored, so the markers stay at
	 * the last known point.
	 */
	private void initLocationListener() {
		locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(LocationInfo location) {
				updateLocation(location);
			}


			@Override
			public void onLocationError(int errorNo, LocationError locationError) {

			}

			@Override
			public void onStatusUpdate(String providerName, int status, String extras) {

			}
		};
	}

	public void updateLocation(LocationInfo location) {
		// The fix is recorded before the null check, so a null fix makes getLastLocation return
		// null while the markers stay where they were.
		this.lastLocation = location;
		if(null == location){
			return;
		}
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		// An existing marker moves only when the point differs, which avoids redundant setPosition
		// calls. A missing marker is added only once a map is set; without a map the fix is
		// recorded but nothing is drawn.
		if(avatarMarker != null){
			if(!point.equals(avatarMarker.getPosition())){
				avatarOptions.position(point);
				avatarMarker.setPosition(point);
			}
		}else if(map !=null){
			avatarOptions.position(point);
			avatarMarker = map.addMarker(avatarOptions);
		}

		if(arrowMarker != null){
			if(!point.equals(arrowMarker.getPosition())){
				arrowOptions.position(point);
				arrowMarker.setPosition(point);
			}
		}else if(map !=null){
			arrowOptions.position(point);
			arrowMarker = map.addMarker(arrowOptions);
		}
	}


	/**
	 * The arrow points the way the device faces.
	 */
	@Override
	public void onOrientationChanged(float azimuth) {
		// The azimuth is stored on the options too, so an arrow first added after this call
		// already points the right way.
		arrowOptions.rotation(azimuth);
		if (arrowMarker != null) {
			arrowMarker.setRotation(azimuth);
		}
	}

	public LocationInfo getLastLocation() {
		return lastLocation;
	}


    /**
     * Existing markers are not moved to the new map; the map is used only for markers added later
     * and for removal in release.
     */
    public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * Uses the shared location manager's default update option, tagged with this module's key, and
	 * registers this overlay for heading changes.
	 */
	public void startLocationUpdates(){
		LocationManager2 param = LocationManager2.getInstance(context);
		DIDILocationUpdateOption mOption = param.getDefaultLocationUpdateOption();
		mOption.setModuleKey("sug_destination");
		param.requestLocationUpdates(locationListener, mOption);
		OrientationManager mOrientationManager = OrientationManager.getInstance(context);
		mOrientationManager.addOrientationListener(this);
	}

	public void stopLocationUpdates(){
		LocationManager2 param = LocationManager2.getInstance(context);
		param.removeLocationUpdates(locationListener);
		OrientationManager mOrientationManager = OrientationManager.getInstance(context);
		mOrientationManager.removeOrientationListener(this);
	}

	public void release(){
		// Updates are stopped first so that no late callback can recreate markers after they are
		// removed.
		stopLocationUpdates();
		if(arrowMarker != null){
			map.remove(arrowMarker);
			arrowMarker = null;
		}

		if(avatarMarker != null){
			map.remove(avatarMarker);
			avatarMarker = null;
		}

		locationListener = null;
		this.map = null;
	}

}
