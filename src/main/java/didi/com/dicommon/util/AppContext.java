/*
 * Process-wide holder for one Context. setAppContext must run before any getAppContext call, which
 * throws NullPointerException until then; null is refused when setting.
 */
package didi.com.dicommon.util;

import android.content.Context;

public final class AppContext {
  private static Context appContext;

  public static void setAppContext(final Context context) {
    if (context == null) {
      throw new NullPointerException("Can not use null initialized application context");
    }

    appContext = context;
  }

  public static Context getAppContext() {
    if (appContext == null) {
      throw new NullPointerException("application uninitialized");
    }
    return appContext;
  }
}
