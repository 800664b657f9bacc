package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaCallback;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;
import java.util.UUID;

/**
 * The analytics SDK: events are stamped with the user, city, country, channel and device that the
 * host's providers give at the time, and handed to the host's log listener. The collection
 * server is not part of this build: nothing is uploaded.
 */
public final class OmegaSDK {

    private static Context sContext;
    private static OmegaConfig.IGetUid sGetUid;
    private static OmegaConfig.IGetPhone sGetPhone;
    private static OmegaConfig.IGetCityId sGetCityId;
    private static OmegaConfig.IGetDailingCountryCode sGetCountryCode;
    private static OmegaCallback.PrintLogListener sPrintLogListener;
    private static OmegaCallback.AsyncInit sAsyncInit;
    private static String sChannel;
    private static String sDeviceId;
    private static boolean sGpsRegistered;

    private OmegaSDK() {
    }

    public static synchronized void init(Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sAsyncInit != null) {
            sAsyncInit.init();
        }
        log(Log.INFO, "OmegaSDK init", null);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setGetUid(OmegaConfig.IGetUid getUid) {
        sGetUid = getUid;
    }

    public static void setGetPhone(OmegaConfig.IGetPhone getPhone) {
        sGetPhone = getPhone;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getCityId) {
        sGetCityId = getCityId;
    }

    public static void setGetDailingCountryCode(OmegaConfig.IGetDailingCountryCode getCountryCode) {
        sGetCountryCode = getCountryCode;
    }

    public static void setPrintLogListener(OmegaCallback.PrintLogListener listener) {
        sPrintLogListener = listener;
    }

    public static void setAsyncInit(OmegaCallback.AsyncInit asyncInit) {
        sAsyncInit = asyncInit;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setDidiDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    /**
     * This install's id in the analytics, which the host's requests (the update check's "oid")
     * name it by: made at the first call after init and kept in the SDK's preferences, so it is
     * the same at every start; empty before init.
     */
    public static synchronized String getOmegaId() {
        if (sContext == null) {
            return "";
        }
        SharedPreferences prefs = sContext.getSharedPreferences("omega_sdk", Context.MODE_PRIVATE);
        String omegaId = prefs.getString("omega_id", null);
        if (omegaId == null) {
            omegaId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("omega_id", omegaId).apply();
        }
        return omegaId;
    }

    /** The GPS listener was registered (attrs describe the request). */
    public static void gpsRegister(Map<String, Object> attrs) {
        sGpsRegistered = true;
        trackEvent("omg_gps_register", attrs);
    }

    public static void gpsUnregister(Map<String, Object> attrs) {
        sGpsRegistered = false;
        trackEvent("omg_gps_unregister", attrs);
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    /** The label, where not empty, goes on the event as its "label" attribute. */
    public static void trackEvent(String eventId, String label) {
        trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Event event = new Event(eventId);
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    /** The label, where not empty, goes on the event as its "label" attribute. */
    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Event event = new Event(eventId);
        if (label != null && !label.isEmpty()) {
            event.putAttr("label", label);
        }
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    public static void trackEvent(Event event) {
        if (event == null || event.getType() == null) {
            return;
        }
        putCommonAttrs(event);
        log(Log.INFO, "trackEvent " + event.toJson(), null);
    }

    private static void putCommonAttrs(Event event) {
        try {
            if (sGetUid != null) {
                event.putAttr("uid", sGetUid.getDidiPassengerUid());
            }
        } catch (Throwable t) {
            log(Log.WARN, "common attrs failed", t);
        }
        try {
            if (sGetPhone != null) {
                event.putAttr("phone", sGetPhone.getPhone());
            }
        } catch (Throwable t) {
            log(Log.WARN, "common attrs failed", t);
        }
        try {
            if (sGetCityId != null) {
                event.putAttr("city_id", sGetCityId.getCityId());
            }
        } catch (Throwable t) {
            log(Log.WARN, "common attrs failed", t);
        }
        try {
            if (sGetCountryCode != null) {
                event.putAttr("country_code", sGetCountryCode.getDailingCountryCode());
            }
        } catch (Throwable t) {
            // a provider that fails leaves its attribute off; the event is still tracked
            log(Log.WARN, "common attrs failed", t);
        }
        if (sChannel != null) {
            event.putAttr("channel", sChannel);
        }
        if (sDeviceId != null) {
            event.putAttr("device_id", sDeviceId);
        }
    }

    static void log(int level, String message, Throwable throwable) {
        OmegaCallback.PrintLogListener listener = sPrintLogListener;
        if (listener != null) {
            listener.printLog(level, message, throwable);
        }
    }
}
