/*
 * Builds a device identifier from the device id plus the MD5 hex of the system build.prop
 * modification time, and gives the current time in seconds.
 */
package com.didi.map.sug.utils;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VDeviceAPI {

  public static String getImei(Context context) {
    // If MD5 is unavailable the suffix is null, and string concatenation appends "null".
    return DeviceUtil.getIMEI(context) + VDeviceAPI.getLastModifiedMD5Str();
  }

  public static long currentTime() {
    long t = System.currentTimeMillis();
    // Millisecond clock values exceed 1E11, so they are divided down to seconds, for example
    // 1700000000000 becomes 1700000000; smaller values pass through unchanged.
    return t > (long) 1E11 ? t / 1000L : t;
  }

  private static final String getLastModifiedMD5Str() {
    // A missing file gives a lastModified of 0, so the hash is taken of "0".
    File buildFile = new File("/system/build.prop");
    char[] t = md5((Long.valueOf(buildFile.lastModified()).toString()));
    if (t == null) return null;
    return new String(t);
  }

  private static final char getHexchar(final int v) {
    return v < 10 ? (char) (v + '0') : (char) (v + 'a' - 10);
  }

  public static final char[] md5(String key) {
    if (key == null)
      return null;
    try {
      MessageDigest algorithm;
      algorithm = MessageDigest.getInstance("MD5");
      algorithm.update(key.getBytes());
      byte[] buffer = algorithm.digest();
      char[] result = new char[buffer.length << 1];
      int k = 0, t, j = 0;
      // Each digest byte becomes two lowercase hex characters, high nibble first: 0x0A gives "0a"
      // and 0xAB gives "ab"; 16 bytes give 32 characters.
      while (k < result.length) {
        t = buffer[j] & 0xFF;
        j++;
        if (t < 16) {
          result[k++] = '0';
          result[k++] = getHexchar(t);
        } else {
          result[k++] = getHexchar(t >> 4);
          result[k++] = getHexchar(t & 0xF);
        }
      }
      return result;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }


}
