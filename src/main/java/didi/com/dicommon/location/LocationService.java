/*
 * Public singleton over LocationManager2 that lets many SDK listeners share one stream. start()
 * installs dispatcher as the manager's only raw listener. dispatcher copies the registered set
 * under lock and calls each listener outside it, so listeners can be added or removed while events
 * are delivered. Coordinate and mode calls pass straight through to LocationManager2.
 */
package didi.com.dicommon.location;

import android.util.Log;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class LocationService {
  public static final LocationService getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * getInstance already starts the manager, so this starts it again before installing the
   * dispatcher. Listeners added earlier get events only after this call.
   */
  synchronized
  public void start() {
    LocationManager2.getInstance().start();
    LocationManager2.getInstance().setLocationListener(dispatcher);
  }
  
  synchronized
  public void setIntervalMode(DIDILocationUpdateOption.IntervalMode mode) {
    LocationManager2.getInstance().setIntervalMode(mode);
  }

  // get current LocationUpdate mode
  public DIDILocationUpdateOption.IntervalMode getIntervalMode() {
    return LocationManager2.getInstance().getIntervalMode();
  }

  public double getLatitude() {
    return LocationManager2.getInstance().getLatitude();
  }

  public double getLongitude() {
    return LocationManager2.getInstance().getLongitude();
  }

  /**
   * The same snapshot-and-loop pattern forwards fixes, errors and status updates unchanged to
   * every listener.
   */
  final private com.didichuxing.bigdata.dp.locsdk.LocationListener dispatcher = new com.didichuxing.bigdata.dp.locsdk.LocationListener() {
    
    @Override
    public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.LocationInfo locationInfo) {
      // Listeners are called outside the lock, so a listener removed during delivery may still
      // receive this event.
      Object[] callbacks = snapshotListeners();
      if (null != callbacks) {
        for (Object aCallBacks : callbacks) {
          com.didichuxing.bigdata.dp.locsdk.LocationListener callback = (com.didichuxing.bigdata.dp.locsdk.LocationListener) aCallBacks;
          if (null != callback) {
            callback.onLocationChanged(locationInfo);
          }
        }
      }
    }

    @Override
    public void onLocationError(int i, com.didichuxing.bigdata.dp.locsdk.LocationError locationError) {
      Object[] callbacks = snapshotListeners();
      if (null != callbacks) {
        for (Object aCallBacks : callbacks) {
          com.didichuxing.bigdata.dp.locsdk.LocationListener callback = (com.didichuxing.bigdata.dp.locsdk.LocationListener) aCallBacks;
          if (null != callback) {
            callback.onLocationError(i, locationError);
          }
        }
      }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
      Object[] callbacks = snapshotListeners();
      if (null != callbacks) {
        for (Object aCallBacks : callbacks) {
          com.didichuxing.bigdata.dp.locsdk.LocationListener callback = (com.didichuxing.bigdata.dp.locsdk.LocationListener) aCallBacks;
          if (null != callback) {
            callback.onStatusUpdate(s, i, s1);
          }
        }
      }
    }
  };

  /**
   * Drops any null entry from the set, which a HashSet allows once, and copies the rest. It
   * returns an empty array rather than null when no listeners remain.
   */
  private Object[] snapshotListeners() {
    ArrayList<com.didichuxing.bigdata.dp.locsdk.LocationListener> snapshot = new ArrayList<>();
    synchronized(lock) {
      // remove null entities
      Iterator<com.didichuxing.bigdata.dp.locsdk.LocationListener> it = listeners.iterator();
      while(it.hasNext()){
        com.didichuxing.bigdata.dp.locsdk.LocationListener e = it.next();
        if(null == e){
          it.remove();
        } else {
          snapshot.add(e);
        }
      }
    }
    Object[] snapshotA = snapshot.toArray();
    Log.e("LocationService", " test() , callbacks.size()=" + snapshotA.length);
    return snapshotA;
  }
  
  /**
   * Guards every access to listeners.
   */
  final private Object lock = new Object();
  final private HashSet<com.didichuxing.bigdata.dp.locsdk.LocationListener> listeners = new HashSet<com.didichuxing.bigdata.dp.locsdk.LocationListener>();

  /**
   * HashSet equality means adding the same listener twice keeps one entry, so it gets each event
   * once. A null is accepted and dropped at the next snapshot.
   */
  public final void addListener (com.didichuxing.bigdata.dp.locsdk.LocationListener listener) {
    synchronized(lock) {
      listeners.add(listener);
    }
  }

  public final void removeListener (com.didichuxing.bigdata.dp.locsdk.LocationListener listener) {
    synchronized (lock) {
      listeners.remove(listener);
    }
  }

  public CoordinateType getCoordinateType() {
    return LocationManager2.getInstance().getCoordinateType();
  }
  
  /**
   * The holder class creates the instance on first getInstance call, using the JVM's thread-safe
   * class initialization.
   */
  private static final class InstanceHolder {
    static final LocationService instance = new LocationService();
  }
  
  private LocationService() {
  }
}
