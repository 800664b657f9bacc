/*
 * Contract for a location source: start with a mode, change the mode, read the last known fix and
 * coordinate type, and receive converted fixes or raw SDK events.
 */
package didi.com.dicommon.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public interface LocationProvider {
  /**
   * DidiLocationProvider always calls onLocation with error code 0 and an empty message.
   */
  interface LocationCallback {
    void onLocation(LocationInfo location, int errorCode, String message);
    void onStatusUpdate(String exJsonString, int errorCode, String message);
  }

  void start(DIDILocationUpdateOption.IntervalMode mode);
  void setCallback(LocationProvider.LocationCallback callback);
  LocationInfo getLocation();
  void updateInterval(DIDILocationUpdateOption.IntervalMode mode);
  CoordinateType getCoordinateType();
  /**
   * The provider keeps a single raw listener; each call replaces the previous one.
   */
  @Deprecated
  void setListener(com.didichuxing.bigdata.dp.locsdk.LocationListener listener);
}
