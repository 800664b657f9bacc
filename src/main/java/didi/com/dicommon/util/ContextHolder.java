package didi.com.dicommon.util;

import android.content.Context;

/** The same holder as {@link didi.com.dicommon.context.ContextHolder}, under the name the location code uses. */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return didi.com.dicommon.context.ContextHolder.getContext();
    }
}
