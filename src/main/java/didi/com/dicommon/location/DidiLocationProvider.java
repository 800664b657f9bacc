package didi.com.dicommon.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import didi.com.dicommon.config.AppConfig;
import didi.com.dicommon.log.LogHelper;
import didi.com.dicommon.storage.KeyValueStore;
import didi.com.dicommon.context.ContextHolder;
import didi.com.dicommon.util.DeviceUtil;
import didi.com.dicommon.util.TimeUtil;

/**
 * Process-wide wrapper around the location client; it forwards each fix to both the callback and
 * the legacy listener.
 */
final class DidiLocationProvider implements LocationProvider {
  private static volatile DidiLocationProvider instance;
  private CoordinateType coordinateType;
  private com.didichuxing.bigdata.dp.locsdk.g client;
  private com.didichuxing.bigdata.dp.locsdk.f listener;
  private LocationCallback callback;
  private boolean started;

  private DidiLocationProvider() {
    started = false;
    coordinateType = LocationConstants.defaultCoordinateType;
    client = com.didichuxing.bigdata.dp.locsdk.g.a(ContextHolder.getContext());
    client.a(KeyValueStore.getTlDir());
  }

  /**
   * Double-checked locking, which depends on instance being volatile.
   */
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

  private final com.didichuxing.bigdata.dp.locsdk.f internalListener = new com.didichuxing.bigdata.dp.locsdk.f() {
    @Override
    public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.e locationInfo) {
      if (locationInfo != null) {
        LocationInfo di = toLocationInfo(locationInfo);
        // The fix is cached before the callback is notified, so the callback cannot stop the
        // position from being persisted.
        cacheLocation(di);
        // report to listener
        if (null != callback) {
          callback.onLocation(di, 0, "");
        }
      } else {
        LogHelper.getInstance().log("onLocationChanged locerr: location is null");
      }

      // The legacy listener is also called when the fix is null, whereas the callback only ever
      // gets non-null fixes.
      if (null != listener) {
        listener.onLocationChanged(locationInfo);
      }

      if (null != locationInfo) {
        LogHelper.getInstance().logTagged("LocateFrequency", TimeUtil.currentTimeMillis() + ", " + locationInfo.f());
      }
    }

    @Override
    public void onLocationError(int errorType, com.didichuxing.bigdata.dp.locsdk.h locationError) {
      String msg = errorType + ", ";
      if (null != locationError) {
        msg += locationError.a() + ", " + locationError.b();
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

  private static LocationInfo toLocationInfo(com.didichuxing.bigdata.dp.locsdk.e in) {
    if (null == in) {
      return null;
    }

    LocationInfo out = new LocationInfo();
    out.accuracy = in.a();
    out.altitude = in.b();
    out.time = in.h();
    out.direction = in.c();
    out.speed = in.g();
    out.latitude = in.d();
    out.longitude = in.e();
    out.provider = in.f();
    out.rawLocation = in;
    // Bearing and direction both come from the same client value.
    out.bearing = in.c();

    return out;
  }

  private long lastSaveTime = 0;

  private void cacheLocation(LocationInfo location) {
    if (shouldCache(location)) {
      DriverPositionCache.getInstance().saveDriverPosition(location.getLatitude(), location.getLongitude());
    }
  }

  private boolean shouldCache(LocationInfo location) {
    if (null == location) {
      return false;
    }

    long now = TimeUtil.currentTimeMillis();
    // Saves are throttled to at most one every 300 ms; a fix arriving sooner is dropped from the
    // cache but still dispatched.
    if ((now - lastSaveTime) < 300L) {
      return false;
    }

    lastSaveTime = now;
    return true;
  }

  @Override
  public synchronized void start(DIDILocationUpdateOption.IntervalMode mode) {
    // The client is recreated only if it is null; the token, device ID and tag are set again on
    // every start before the listener is registered.
    if (null == client) {
      client = com.didichuxing.bigdata.dp.locsdk.g.a(ContextHolder.getContext());
    }

    String appToken = AppConfig.getAppToken();
    client.a(appToken);
    client.b(DeviceUtil.getDeviceId(ContextHolder.getContext()));
    client.c("gs");

    client.a(internalListener, buildOption(mode));
    started = true;
  }

  @Override
  public synchronized void updateInterval(DIDILocationUpdateOption.IntervalMode mode) {
    String appToken = AppConfig.getAppToken();
    client.a(appToken);
    client.a(internalListener, buildOption(mode));
  }

  @Override
  public LocationInfo getLocation() {
    // Reads the client's last known fix without waiting for an update; returns null if there has
    // been none.
    com.didichuxing.bigdata.dp.locsdk.e cached = client.b();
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
  public void setListener(com.didichuxing.bigdata.dp.locsdk.f listener) {
    this.listener = listener;
  }

  @Override
  public CoordinateType getCoordinateType() {
    return coordinateType;
  }

  private DIDILocationUpdateOption buildOption(DIDILocationUpdateOption.IntervalMode mode) {
    DIDILocationUpdateOption option = new DIDILocationUpdateOption();
    option.a(mode);
    option.a("driver_key");
    return option;
  }

}
