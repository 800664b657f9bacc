/*
 * Thin static wrappers that pass device and app details through DeviceUtil or read the OS release
 * string.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public class AppUtils {

  /**
   * 获取IMEI设备号
   *
   * @param context context
   * @return 设备IMEI
   */
  public static String getIMEI(Context context) {
    return DeviceUtil.getIMEI(context);
  }

  public static String getCurrentVersion(Context context) {
    return DeviceUtil.getVersionName(context);
  }

  public static String getCurrentVersionCode(Context context) {
    // Gives "1" when package info could not be read, because DeviceUtil falls back to that code.
    return String.valueOf(DeviceUtil.getVersionCode(context));
  }

  public static String getSystemSDKName() {
    return Build.VERSION.RELEASE;
  }

  public static Typeface getFont() {
    return null;
  }
}
