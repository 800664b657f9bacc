/*
 * Plain holder for a position that DriverPositionCache loaded back, with its save time.
 */
package didi.com.dicommon.location;

public class CachedPosition {
  public double latitude;
  public double longitude;
  public long   saveTime;
}
