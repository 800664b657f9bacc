/*
 * Shared defaults for the location code: GCJ_02 coordinates, which DidiLocationProvider reports, a
 * high-frequency update interval, and a list of host names.
 */
package didi.com.dicommon.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public interface LocationConstants {

  CoordinateType defaultCoordinateType = CoordinateType.GCJ_02;
  DIDILocationUpdateOption.IntervalMode defaultIntervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
  /**
   * Eighteen host name entries in a fixed order.
   */
  String[] hosts = {
    "host01.example",
    "host02.example",
    "host03.example",
    "host04.example",
    "host05.example",
    "host06.example",
    "host07.example",
    "host08.example",
    "host09.example",
    "host10.example",
    "host11.example",
    "host12.example",
    "host13.example",
    "host14.example",
    "host15.example",
    "host16.example",
    "host17.example",
    "host18.example",
  };
}
