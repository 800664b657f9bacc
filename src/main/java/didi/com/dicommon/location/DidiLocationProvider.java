/*
 * Adapts the SDK's LocationManager2 singleton to the LocationProvider contract. start() configures
 * the SDK client and registers internalListener. Each fix the SDK delivers is converted to
 * LocationInfo, saved to DriverPositionCache at most once per 300 getMillis ticks, then passed
 * first to the callback and then to the raw listener. getLocation() reads the SDK's last known fix
 * directly and does not use those callbacks.
 */
package didi.com.dicommon.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import didi.com.dicommon.config.AppConfig;
import didi.com.dicommon.log.LogHelper;
import didi.com.dicommon.storage.KeyValueStore;
import didi.com.dicommon.context.ContextHolder;
import didi.com.dicommon.util.DeviceInfo;
import didi.com.dicommon.util.TimeUtil;

final class DidiLocationProvider implements LocationProvider {
  /**
   * volatile makes the double-checked locking in getInstance publish a fully built provider to
   * other threads.
   */
  private static volatile DidiLocationProvider instance;
  /**
   * Set once to LocationConstants.defaultCoordinateType (GCJ_02); nothing here changes it.
   */
  private CoordinateType coordinateType;
  private com.didichuxing.bigdata.dp.locsdk.LocationManager2 client;
  /**
   * Receives the raw SDK events, including null fixes and errors, which the callback does not get.
   */
  private com.didichuxing.bigdata.dp.locsdk.LocationListener listener;
  private LocationCallback callback;
  private boolean started;

  private DidiLocationProvider() {
    started = false;
    coordinateType = LocationConstants.defaultCoordinateType;
    // The SDK client is built from whatever context ContextHolder holds when getInstance is first
    // called.
    client = com.didichuxing.bigdata.dp.locsdk.LocationManager2.getInstance(ContextHolder.getContext());
    client.setDataDir(KeyValueStore.getTlDir());
  }

  protected static DidiLocationProvider getInstance() {
    if (null == instance) {
      synchronized (DidiLocationProvider.class) {
        if (null == instance) {
          instance = new DidiLocationProvider();
        }
      }
    }
    return instance;
  }

  /**
   * Handles a fix in a fixed order: convert, cache, callback, raw listener, frequency log. The
   * callback always gets error code 0 and an empty message.
   */
  private final com.didichuxing.bigdata.dp.locsdk.LocationListener internalListener = new com.didichuxing.bigdata.dp.locsdk.LocationListener() {
    @Override
    public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.LocationInfo locationInfo) {
      if (locationInfo != null) {
        LocationInfo di = toLocationInfo(locationInfo);
        cacheLocation(di);
        // report to listener
        if (null != callback) {
          callback.onLocation(di, 0, "");
        }
      } else {
        LogHelper.getInstance().log("onLocationChanged locerr: location is null");
      }

      // The raw listener still gets the SDK object when it is null.
      if (null != listener) {
        listener.onLocationChanged(locationInfo);
      }

      if (null != locationInfo) {
        LogHelper.getInstance().logTagged("LocateFrequency", TimeUtil.getMillis() + ", " + locationInfo.getProvider());
      }
    }

    @Override
    public void onLocationError(int errorType, com.didichuxing.bigdata.dp.locsdk.LocationError locationError) {
      // For errorType 3 with code 101 and message "x", msg is "3, 101, x". Errors go only to the
      // raw listener, not to the callback.
      String msg = errorType + ", ";
      if (null != locationError) {
        msg += locationError.getErrorCode() + ", " + locationError.getErrorMessage();
      }
      LogHelper.getInstance().log("onLocationChanged locerr:" + errorType + " reason:" + msg);
      if (null != listener) {
        listener.onLocationError(errorType, locationError);
      }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
      if (null != callback) {
        callback.onStatusUpdate(s, i, s1);
      }
      if (null != listener) {
        listener.onStatusUpdate(s, i, s1);
      }
    }
  };

  /**
   * Copies the SDK fix field by field; direction and bearing both take getBearing(), and
   * rawLocation keeps the SDK object. The address fields keep their empty defaults.
   */
  private static LocationInfo toLocationInfo(com.didichuxing.bigdata.dp.locsdk.LocationInfo in) {
    if (null == in) {
      return null;
    }

    LocationInfo out = new LocationInfo();
    out.accuracy = in.getAccuracy();
    out.altitude = in.getAltitude();
    out.time = in.getTime();
    out.direction = in.getBearing();
    out.speed = in.getSpeed();
    out.latitude = in.getLatitude();
    out.longitude = in.getLongitude();
    out.provider = in.getProvider();
    out.rawLocation = in;
    out.bearing = in.getBearing();

    return out;
  }

  private long lastSaveTime = 0;

  private void cacheLocation(LocationInfo location) {
    if (shouldCache(location)) {
      DriverPositionCache.getInstance().saveDriverPosition(location.getLatitude(), location.getLongitude());
    }
  }

  /**
   * Throttles saves: with lastSaveTime 1000, now 1200 gives 200 < 300 and returns false; now 1300
   * returns true and moves lastSaveTime to 1300. A null location returns false and leaves
   * lastSaveTime as it is.
   */
  private boolean shouldCache(LocationInfo location) {
    if (null == location) {
      return false;
    }

    long now = TimeUtil.getMillis();
    if ((now - lastSaveTime) < 300L) {
      return false;
    }

    lastSaveTime = now;
    return true;
  }

  @Override
  public synchronized void start(DIDILocationUpdateOption.IntervalMode mode) {
    if (null == client) {
      client = com.didichuxing.bigdata.dp.locsdk.LocationManager2.getInstance(ContextHolder.getContext());
    }

    String appToken = AppConfig.getAppToken();
    client.setAppToken(appToken);
    client.setDeviceId(DeviceInfo.getDeviceId(ContextHolder.getContext()));
    client.setCallFrom("gs");

    client.requestLocationUpdates(internalListener, buildOption(mode));
    started = true;
  }

  @Override
  public synchronized void updateInterval(DIDILocationUpdateOption.IntervalMode mode) {
    String appToken = AppConfig.getAppToken();
    client.setAppToken(appToken);
    client.requestLocationUpdates(internalListener, buildOption(mode));
  }

  @Override
  public LocationInfo getLocation() {
    com.didichuxing.bigdata.dp.locsdk.LocationInfo cached = client.getLastKnownLocation();
    if (null != cached) {
      return toLocationInfo(cached);
    }
    return null;
  }

  @Override
  synchronized public void setCallback(LocationCallback callback) {
    this.callback = callback;
  }

  @Deprecated
  @Override
  public void setListener(com.didichuxing.bigdata.dp.locsdk.LocationListener listener) {
    this.listener = listener;
  }

  @Override
  public CoordinateType getCoordinateType() {
    return coordinateType;
  }

  /**
   * Every request built here uses the module key "driver_key".
   */
  private DIDILocationUpdateOption buildOption(DIDILocationUpdateOption.IntervalMode mode) {
    DIDILocationUpdateOption option = new DIDILocationUpdateOption();
    option.setInterval(mode);
    option.setModuleKey("driver_key");
    return option;
  }

}
