/*
 * Deprecated singleton facade over DidiLocationProvider. Building the instance starts the provider
 * in BATTERY_SAVE mode with locateCallback. The callback records whether the fix came from GPS,
 * keeps the latest fix and logs new ones. Coordinate getters ask the provider's last known fix,
 * then fall back to DriverPositionCache and finally to 0.
 */
package didi.com.dicommon.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import didi.com.dicommon.log.LogHelper;
import didi.com.dicommon.util.TimeUtil;

/**
 * Keeps the location provider running and remembers the latest location.
 */
@Deprecated
public final class LocationManager2 {
  private static volatile LocationManager2 instance;

  /**
   * volatile because it is written on the callback thread; it is true only when the latest fix's
   * provider is "gps".
   */
  private volatile boolean    gpsActive = false;
  private LocationInfo        lastLocation;
  private final LocationProvider provider;

  private boolean started = false;
  /**
   * Initial mode is BATTERY_SAVE, not LocationConstants.defaultIntervalMode.
   */
  private DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;

  private LocationProvider.LocationCallback locateCallback = new LocationProvider.LocationCallback() {
    @Override
    public void onLocation(LocationInfo locationInfo, int errorCode, String msg) {

      double longitude = locationInfo.getLongitude();
      double latitude = locationInfo.getLatitude();
      String locProvider = locationInfo.getProvider();

      gpsActive = LocationInfo.isGpsProvider(locProvider);

      // A fix counts as new, and is logged, only when its time differs from the previous one.
      if (null == lastLocation
              || lastLocation.getTime() != locationInfo.getTime()) {
        // new location got
        LogHelper.getInstance().log(locProvider + ", " + locationInfo.getTime()
                + "("
                + longitude
                + ","
                + latitude
                + ")");
      }

      final LocationInfo originLastLocation = lastLocation;
      lastLocation = locationInfo;
      if (null != locationInfo) {
        LogHelper.getInstance().logTagged("LocateFrequency",
                TimeUtil.getMillis() + "," + locationInfo.getProvider());
      }
    }

    @Override
    public void onStatusUpdate(String locProvider, int errorCode, String msg) {

    }
  };


  public static LocationManager2 getInstance() {
    if (null == instance) {
      synchronized (LocationManager2.class) {
        if (null == instance) {
          instance = new LocationManager2();
        }
      }
    }
    return instance;
  }
  
  /**
   * started is still false here, so getInstance always starts location updates.
   */
  private LocationManager2() {
    provider = DidiLocationProvider.getInstance();
    if (!started) {
      start();
    }
  }
  
  /**
   * The callback is set before start so the first fixes reach locateCallback. Calling this again
   * re-requests updates.
   */
  synchronized public void start() {
    started = true;
    LogHelper.getInstance().log("startLocate startOff:" + intervalMode);
    provider.setCallback(locateCallback);
    provider.start(intervalMode);
  }
  /**
   * Takes the new mode, then starts if not started, otherwise updates the running provider. After
   * getInstance the manager is already started, so the update path runs, even when the mode is
   * unchanged.
   */
  public synchronized void setIntervalMode(DIDILocationUpdateOption.IntervalMode mode) {
    if  (intervalMode != mode) {
      this.intervalMode = mode;
    }
    // start if not started yet, otherwise change the interval of the running provider
    if (!isStarted()) {
      start();
    } else {
      provider.updateInterval(intervalMode);
    }
  }
  
  public boolean isStarted() {
    return started;
  }
  
  public CoordinateType getCoordinateType() {
    return provider.getCoordinateType();
  }
  
  /**
   * Tries the provider's last known fix, then a cached position under thirty minutes old, then 0.
   * A result of 0 can mean a real 0 or no data.
   */
  public double getLongitude() {
    LocationInfo location = provider.getLocation();
    if (null != location) {
      return location.getLongitude();
    } else {
      // recover last cached location
      CachedPosition position = DriverPositionCache.getInstance().loadDriverPosition();
      if (null != position) {
        return position.longitude;
      } else {
        return 0d;
      }
    }
  }
  
  /**
   * Looks up on its own, so separate latitude and longitude calls may come from different fixes or
   * sources.
   */
  public double getLatitude() {
    LocationInfo location = provider.getLocation();
    if (null != location) {
      return location.getLatitude();
    } else {
      // recover last cached location
      CachedPosition position = DriverPositionCache.getInstance().loadDriverPosition();
      if (null != position) {
        return position.latitude;
      } else {
        return 0;
      }
    }
  }
  
  @Deprecated
  public void setLocationListener(com.didichuxing.bigdata.dp.locsdk.LocationListener listener) {
    provider.setListener(listener);
  }

  public DIDILocationUpdateOption.IntervalMode getIntervalMode() {
    return intervalMode;
  }
}
