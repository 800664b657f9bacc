/*
 * Initialises the shared SDK state in one call: it stores the Android context for later lookups,
 * then records the app identity in AppConfig.
 */
package didi.com.dicommon;

import android.content.Context;

import didi.com.dicommon.context.ContextHolder;
import didi.com.dicommon.config.AppConfig;

public final class DiCommonSdk {

    public static void init(
            final Context context,
            int appId,
            String appName,
            String appToken
    ) {
        // The context has to be stored before any KeyValueStore is opened, because
        // SharedPreferencesRepository reads it in its constructor.
        ContextHolder.setContext(context);
        // Init app.
        AppConfig.configure(appId, appName, appToken);

    }
}
