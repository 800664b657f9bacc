/*
 * Runs one module check per call on a new background thread: it builds the query from the stored
 * parameters under the instance lock, reads the host's JSON answer, and for each module whose type
 * has a listener, writes the downloaded bytes to a new temporary file in the cache directory
 * before handing it over. The parameter and listener maps are shared between callers and that
 * thread and are guarded by the instance lock; the host is a static volatile value that must be
 * set before a check does anything.
 */
package com.didi.dynamic.manager;

import android.content.Context;
import android.net.Uri;

import com.didi.dynamic.manager.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic-module downloader: asks the module host which modules this app should have
 * (GET {host}/module/check with the app key, phone, city and position set here, and the running
 * version code of the app as appVersionCode: a module is made for one build), downloads each
 * module that a listener is registered for and hands the file to that listener.
 * The host answers {"modules":[{"type":1,"version":"..","url":".."}]}.
 */
public final class DownloadManager {
    private static final String TAG = "DynamicDownloadManager";
    /**
     * Read once per check; while it is null or empty, checks return without any request.
     */
    private static volatile String sModuleUrlHost;
    private static volatile DownloadManager sInstance;

    private final Context context;
    /**
     * Keyed by module type; a second listener added for the same type replaces the first.
     */
    private final Map<Integer, DownloadListener> listeners = new HashMap<>();
    private final Map<String, String> extra = new HashMap<>();

    /** Gets a downloaded module of its type. */
    public interface DownloadListener {
        void onModuleDownloaded(String version, File file);
    }

    private DownloadManager(Context context) {
        // Keeps the application context when there is one, so the long-lived instance does not
        // hold the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setModuleUrlHost(String host) {
        sModuleUrlHost = host;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the lock makes only one; the first caller's context is the one kept.
     */
    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Overwrites all six values on each call; a null phone or extraParam is stored as an empty
     * string, and numbers as their decimal text, e.g. cityId 1 becomes "1".
     */
    public synchronized void setExtraParameter(String appKey, String phone, int cityId, double lat, double lng, String extraParam) {
        extra.put("appKey", appKey);
        extra.put("phone", phone == null ? "" : phone);
        extra.put("cityId", String.valueOf(cityId));
        extra.put("lat", String.valueOf(lat));
        extra.put("lng", String.valueOf(lng));
        extra.put("extra", extraParam == null ? "" : extraParam);
    }

    public synchronized void addDownloadListener(int type, DownloadListener listener) {
        listeners.put(type, listener);
    }

    /** Checks and downloads in the background; a failure is logged and the modules stay as they are. */
    public void checkModuleAndDownload() {
        // Each call starts its own thread, so overlapping calls may check and download at the same
        // time; listeners are called on that thread, not the caller's.
        new Thread(() -> {
            try {
                checkNow();
            } catch (Exception e) {
                Log.e(TAG, "module check failed: " + e);
            }
        }, TAG).start();
    }

    private void checkNow() throws Exception {
        String host = sModuleUrlHost;
        if (host == null || host.isEmpty()) {
            return;
        }
        Uri.Builder uri = Uri.parse(host).buildUpon().appendEncodedPath("module/check");
        // The map is read under the lock so a concurrent setExtraParameter cannot change it
        // mid-iteration; being a HashMap, its parameter order is not fixed.
        synchronized (this) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        uri.appendQueryParameter("appVersionCode",
                String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        // A missing or non-array modules field gives null and the loop does nothing; a body that
        // is not JSON throws and ends the check.
        JSONArray modules = new JSONObject(new String(fetch(uri.build().toString()), "UTF-8")).optJSONArray("modules");
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            DownloadListener listener;
            synchronized (this) {
                // optInt gives 0 when type is missing or not a number, so such a module goes to a
                // listener registered for type 0 if one exists.
                listener = listeners.get(module.optInt("type"));
            }
            if (listener == null) {
                continue;
            }
            File file = File.createTempFile("module", ".tmp", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // The whole module is fetched into memory before it is written; a missing url
                // throws JSONException and a failed download throws IOException, either of which
                // ends the check and skips the modules after it.
                out.write(fetch(module.getString("url")));
            }
            // A missing version is passed as an empty string.
            listener.onModuleDownloaded(module.optString("version"), file);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, including other 2xx codes, throws.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream and, with a non-empty buffer, never 0,
                // so the loop stops only at the end.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }
}
