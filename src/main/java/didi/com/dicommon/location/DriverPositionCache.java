/*
 * Keeps the one latest driver position as a JSON string under "driver_position" in the
 * "locate_data" KeyValueStore. Each save overwrites it. A load returns it only while it is fresh,
 * and blanks it once it is stale. The instance is created lazily through the holder class.
 */
package didi.com.dicommon.location;

import org.json.JSONObject;

import didi.com.dicommon.storage.KeyValueStore;
import didi.com.dicommon.util.StringUtil2;
import didi.com.dicommon.util.TimeUtil;

final class DriverPositionCache {
  
  private final PreferenceStore2 store;
  
  private static class SingletonHolder {
    private static final DriverPositionCache instance = new DriverPositionCache();
  }
  
  public static DriverPositionCache getInstance() {
    return SingletonHolder.instance;
  }
  
  private DriverPositionCache() {
    store = new PreferenceStore2();
  }
  
  /**
   * Exceptions from JSON building or the store are printed and swallowed, so a failed save leaves
   * the old entry in place.
   */
  public void saveDriverPosition (double latitude, double longitude) {
    try {
      JSONObject json = new JSONObject();
      json.put("driver_position_lat", latitude);
      json.put("driver_position_lng", longitude);
      json.put("driver_position_save_time", TimeUtil.getMillis());
      store.put("driver_position", json.toString());
    } catch (Exception ignor) {
      ignor.printStackTrace();
    }
  }
  
  /**
   * Returns null for an empty entry or a parse error. diff must lie in [0, 1,800,000), which is
   * thirty minutes if getMillis counts milliseconds. saveTime 1000 read at 1,801,500 gives diff
   * 1,800,500, so the entry is overwritten with "" and later calls skip parsing. A save time in
   * the future gives a negative diff and is cleared the same way.
   */
  public CachedPosition loadDriverPosition () {
    try {
      final String cache = store.get("driver_position", "");
      if (!StringUtil2.isEmpty(cache)) {
        JSONObject json = new JSONObject(cache);
        CachedPosition position = new CachedPosition();
        position.saveTime = json.optLong("driver_position_save_time", 0L);
        
        long diff = TimeUtil.getMillis() - position.saveTime;
        if (diff >= 0 && diff < 1000 * 60 * 30) {
          position.latitude = json.optDouble("driver_position_lat", 0d);
          position.longitude = json.optDouble("driver_position_lng", 0d);
          return position;
        }
        else {
          store.put("driver_position", "");
        }
      }
    } catch (Exception ignor) {
      ignor.printStackTrace();
    }
    return null;
  }
  
  private static final class PreferenceStore2 {
    private final KeyValueStore preferences;
    
    public PreferenceStore2() {
      this.preferences = KeyValueStore.open("locate_data");
    }
    
    public void put(String key, String value) {
      preferences.putString3(key, value);
    }
    
    public String get(String key, String defVal) {
      return preferences.getString(key, defVal);
    }
  }
}
