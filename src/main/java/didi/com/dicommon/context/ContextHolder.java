package didi.com.dicommon.context;

import android.content.Context;

/** The application context that the common kit's stores and services read, set by DiCommonSdk.init. */
public final class ContextHolder {

    private static Context sContext;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
