/*
 * Stores the city list version in a private shared preferences file, reading -1 when none was
 * saved.
 */
package com.didi.map.sug.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SugPreferences {

  // 该项目的sp文件名
  private static final String PJ_NAME = "map_sug__config";

  private SharedPreferences mPref;
  private SharedPreferences.Editor mEditor;

  //存储 城市列表的版本号
  private static final String CITY_LIST_VERSION = "city_list_version";

  public SugPreferences(Context context) {
    mPref = context.getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
    // One editor is kept per instance and reused for every write.
    mEditor = mPref.edit();
  }

  private void commit() {
    // apply writes to disk in the background from Gingerbread on; older releases fall back to the
    // blocking commit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      mEditor.apply();
    } else {
      mEditor.commit();
    }
  }

  public int getCityListVersion() {
    int cityListVersion = -1;
    if (mPref != null) {
      cityListVersion = mPref.getInt(CITY_LIST_VERSION, -1);
    }
    return cityListVersion;
  }

  public void setCityListVersion(int CityListVersion) {
    if (mEditor != null) {
      mEditor.putInt(CITY_LIST_VERSION, CityListVersion);
      commit();
    }
  }

}
