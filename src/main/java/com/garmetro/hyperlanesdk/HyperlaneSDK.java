/*
 * Reports app events (first open, registration) to an events server and skips an event once a send
 * for it has succeeded on this device. init stores the application context and app ID and must run
 * before sendEvent, which otherwise returns silently. sendEvent checks a SharedPreferences flag,
 * builds the payload, counts the attempt with OmegaSDK and posts it through HttpRequestClient. The
 * flag is set only in the success callback, and each failure is counted with its message.
 */
package com.garmetro.hyperlanesdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HyperlaneSDK {

    public enum HyperlaneAppEvent {
        ACTIVATION,
        REGISTRATION,
    }

    private static final HyperlaneSDK instance = new HyperlaneSDK();

    public static HyperlaneSDK getInstance() {
        return instance;
    }

    private HyperlaneSDK() {
    }

    /** The system property that names the events server (a base URL without the last "/"); unset, baseUrl. */
    public static final String BASE_URL_PROPERTY = "com.garmetro.hyperlanesdk.baseUrl";

    /**
     * Default server base. The BASE_URL_PROPERTY system property, read on each send, overrides it.
     */
    private String baseUrl = "https://events.example";
    /**
     * The default "-1" is sent as the integer -1.
     */
    private String channelId = "-1";
    private String suuid = "suuid-android-000000";

    private String appId;
    private long uid;
    private Context appContext;

    public void init(Context context, String appId) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void sendEvent(HyperlaneAppEvent app_event) {
        if (appContext == null) {
            return;
        }
        SharedPreferences dataPref = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The flag key joins the telephony device ID and the event name, for example
        // hyperlane_sdk_<id>_first_open. Without the permission the ID part is empty, giving
        // hyperlane_sdk__first_open.
        final String key = "hyperlane_sdk_" + getDeviceId(appContext) + "_" + getEventName(app_event);
        Boolean reported = dataPref.getBoolean(key, false);
        if (reported == true) {
            return;
        }

        Map<String, Object> map = new HashMap<>();

        // idfa carries the raw telephony ID, while android_uuid below carries DeviceInfo's ID with
        // the build.prop hash appended.
        String idfa = getDeviceId(appContext);

        map.put("type", getEventName(app_event));
        map.put("idfa", idfa);
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("os", "Android");
        map.put("device", Build.MODEL);
        map.put("sdk_version", "1.4.16");
        map.put("app_id", appId);
        map.put("app_identifier", appContext.getApplicationInfo().packageName);
        map.put("timestamp", getTimestamp());
        map.put("locale", Locale.getDefault().getCountry());
        map.put("app_version", getAppVersion(appContext));
        map.put("build", "Build/" + Build.ID);
        map.put("uid", uid);
        // channelId must be a decimal integer. Otherwise parseInt throws before the request is
        // made.
        map.put("channel_id",Integer.parseInt(channelId) );
        map.put("android_uuid",DeviceInfo.getDeviceId(appContext));
        map.put("suuid",suuid);
        map.put("utc_offset",DeviceInfo.getTimezoneOffset());



        // Counts every attempt, including retries after earlier failures.
        OmegaSDK.trackEvent("hy_req_sw");


        String url = System.getProperty(BASE_URL_PROPERTY, baseUrl) + "/app_events";
        HttpRequestClient.getInstance().post(url, map, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // The flag is stored only once the request succeeds, so a failed request is
                // retried by later calls.
                SharedPreferences.Editor editor = appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor.putBoolean(key, true);
                editor.commit();

                OmegaSDK.trackEvent("hy_req_suc");

                Logger2.info("HyperlaneSDK", body);
            }

            @Override
            public void onFailure(String errorMsg) {
                Map<String, Object> map = new HashMap<>();
                map.put("msg",errorMsg);
                OmegaSDK.trackEvent("hy_req_fail","",map);
                Logger2.error("HyperlaneSDK", errorMsg);
            }
        });
    }

    private String getEventName(HyperlaneAppEvent app_event) {
        // Any constant without a case falls to default and yields an empty name.
        String eventName = "";
        switch (app_event) {
            case ACTIVATION:
                eventName = "first_open";
                break;
            case REGISTRATION:
                eventName = "register";
                break;
            default:
                break;
        }
        return eventName;
    }


    /**
     * Unlike DeviceInfo.getDeviceId, this returns the raw telephony ID with no fallback or hash.
     * It returns an empty string when the permission is missing on Android M and later.
     */
    private static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                Logger2.error("HyperlaneSDK", "No Permission for READ_PHONE_STATE");
            }
        } else {
            deviceId = telephonyManager.getDeviceId();
        }

        return deviceId;
    }

    private String getTimestamp() {
        // Whole seconds since the Unix epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty version is sent when the package lookup fails.
        return "";
    }
}
