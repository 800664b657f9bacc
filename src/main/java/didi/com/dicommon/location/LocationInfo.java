/*
 * Mutable fix record built by DidiLocationProvider and passed through LocationProvider callbacks
 * and getLocation.
 */
package didi.com.dicommon.location;

import didi.com.dicommon.util.StringUtil2;

class LocationInfo {
  /**
   * Address fields start as empty strings, so toString prints "" for them unless they are set to
   * null.
   */
  public String city = "", cityCode = "", address = "", district = "", street = "", province = "", village = "", nation = "";

  public float accuracy;
  public float speed;
  public float direction;
  public float bearing;

  public String provider = "";
  
  public double latitude = 0f;
  public double longitude = 0d;
  /**
   * Altitude starts at -1.0 and the coordinates at 0; toLocationInfo overwrites all three from the
   * SDK fix.
   */
  public double altitude = -1.0d;

  public long time = 0L;
  /**
   * Holds the SDK fix this record was converted from.
   */
  public Object rawLocation;
  
  /**
   * Case-insensitive match: "GPS" gives true, "network" gives false, and null or empty gives
   * false.
   */
  public static boolean isGpsProvider(String provider) {
    return !StringUtil2.isEmpty(provider) && "gps".equalsIgnoreCase(provider);
  }
  
  public double getLongitude() {
    return longitude;
  }
  
  public String getProvider() {
    return provider;
  }
  
  public double getLatitude() {
    return latitude;
  }

  public long getTime() {
    return time;
  }

  @Override
  public String toString() {
    return "DiDiLocation{" +
            "direction=" + direction +
            ", city=" + city +
            ", cityCode=" + cityCode +
            ", provider=" + provider +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", accuracy=" + accuracy +
            ", time=" + time +
            ", speed=" + speed +
            ", bearing=" + bearing +
            ", address=" + address +
            ", nation=" + nation +
            ", province=" + province +
            ", district=" + district +
            ", street=" + street +
            ", village=" + village +
            '}';
  }
}
