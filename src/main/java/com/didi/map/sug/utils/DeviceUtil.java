/*
 * Reads device and package details and caches them in static volatile fields, each filled once by
 * double-checked locking on the class. Version name and code come from a single cached
 * PackageInfo, which in turn needs the cached package name. The model string may be replaced after
 * a system property lookup. The device id is passed straight through to an external device
 * library.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.support.device.DeviceUtils;

import java.lang.reflect.Method;

public class DeviceUtil {

  private static volatile PackageInfo mPackageInfo;
  private static volatile String mPackageName;

  private static volatile String mVersionName;
  private static volatile int mVersionCode;

  private static volatile String mModel;

  public static String getIMEI(Context context) {
    return DeviceUtils.getDeviceId();
  }

  private static String getIMEIFromBuild() {
    // Builds a 15-character string: the prefix "35", then one digit per Build field, that field's
    // length mod 10; for example, a BRAND of length 12 adds 2.
    StringBuilder sb = new StringBuilder(32);

    sb.append("35");

    sb.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10);

    sb.append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10);

    sb.append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10);

    sb.append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10);

    sb.append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10);

    sb.append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10);

    sb.append(Build.USER.length() % 10); // 13

    return sb.toString();
  }

  public static String getVersionName(Context c) {
    if (TextUtils.isEmpty(mVersionName)) {
      synchronized (DeviceUtil.class) {
        // An empty result is in effect not cached, because the empty check reruns the lookup on
        // the next call.
        if (TextUtils.isEmpty(mVersionName)) {
          PackageInfo pi = getPackageInfo(c);
          mVersionName = (pi == null) ? "" : pi.versionName;
        }
      }
    }

    return mVersionName;
  }

  public static int getVersionCode(Context c) {
    if (mVersionCode == 0) {
      synchronized (DeviceUtil.class) {
        if (mVersionCode == 0) {
          PackageInfo pi = getPackageInfo(c);
          // Falls back to 1 when package info is missing; a real version code of 0 would be looked
          // up again on every call.
          mVersionCode = (pi == null) ? 1 : pi.versionCode;
        }
      }
    }

    return mVersionCode;
  }

  public static String getPackageName(Context c) {
    if (TextUtils.isEmpty(mPackageName)) {
      synchronized (DeviceUtil.class) {
        if (TextUtils.isEmpty(mPackageName)) {
          mPackageName = c.getApplicationContext().getPackageName();
        }
      }
    }

    return mPackageName;
  }

  private static PackageInfo getPackageInfo(Context c) {
    if (mPackageInfo == null) {
      synchronized (DeviceUtil.class) {
        if (mPackageInfo == null) {
          try {
            // On failure the field stays null, so a later call retries the lookup.
            mPackageInfo = c.getPackageManager().getPackageInfo(getPackageName(c), PackageManager.GET_CONFIGURATIONS);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return mPackageInfo;
  }

  public static String getModel() {

    if (TextUtils.isEmpty(mModel)) {
      synchronized (DeviceUtil.class) {
        if (TextUtils.isEmpty(mModel)) {
          mModel = Build.MODEL;

          // Only for models containing this marker does it read ro.build.version.ota through
          // android.os.SystemProperties by reflection, swapping in a fixed model name when the
          // build string matches; any reflection error keeps Build.MODEL.
          if (!TextUtils.isEmpty(mModel) && mModel.contains("OPPO")) {
            try {
              Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
              Method get = SystemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
              Object probObj = SystemProperties.newInstance();

              String osOTAVersion = (String) get.invoke(probObj, new Object[]{"ro.build.version.ota", "unknown"});

              if (osOTAVersion.contains("A57UDP008")) {
                mModel = "OPPO A57D";
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }

    return mModel;
  }
}
