package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.didi.sdk.base.privatelib.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The feature toggle store. At init it reads the toggles that the toggle server last gave (kept in
 * the app's preferences) and asks the server again in the background; the answer is kept for the
 * next start and takes effect at once. The answer is
 * {"toggles":[{"name":…,"allow":1,"params":{…}},…]}. A toggle that the server never named is
 * off, or as the caller's default says.
 */
public final class ApolloManager {

    private static final String TAG = "ApolloManager";

    static final String PREFS = "apollo_toggles";

    static final String KEY_RESPONSE = "response";

    /** The system property that names the toggle server (a base URL without the last "/"); unset, the string apollo_host. */
    public static final String HOST_PROPERTY = "com.didichuxing.apollo.host";

    private static volatile Map<String, JSONObject> sToggles = new HashMap<>();

    private static Context sContext;

    private ApolloManager() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load(prefs.getString(KEY_RESPONSE, null));
        final String host = System.getProperty(HOST_PROPERTY, sContext.getString(R.string.apollo_host));
        if (host.isEmpty()) {
            return;
        }
        Thread fetch = new Thread(() -> fetch(host), "apollo-fetch");
        fetch.setDaemon(true);
        fetch.start();
    }

    public static ApolloToggle2 getToggle(String name) {
        return getToggle(name, false);
    }

    /** The toggle under name; one that allows as defaultAllow says where the store has none. */
    public static ApolloToggle2 getToggle(String name, boolean defaultAllow) {
        JSONObject toggle = name == null ? null : sToggles.get(name);
        if (toggle == null) {
            return new ApolloToggle2(name, defaultAllow, null);
        }
        return new ApolloToggle2(name, toggle.optInt("allow", 0) == 1 || toggle.optBoolean("allow", false),
                toggle.optJSONObject("params"));
    }

    /** Reads a server answer; false (and the store unchanged) if it does not parse. */
    static boolean load(String response) {
        if (response == null) {
            return false;
        }
        try {
            JSONArray list = new JSONObject(response).getJSONArray("toggles");
            Map<String, JSONObject> toggles = new HashMap<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject toggle = list.getJSONObject(i);
                toggles.put(toggle.getString("name"), toggle);
            }
            sToggles = toggles;
            return true;
        } catch (Exception e) {
            Log.w(TAG, "bad toggle response", e);
            return false;
        }
    }

    private static void fetch(String host) {
        HttpURLConnection connection = null;
        try {
            String url = host + "/api/toggles?app=" + URLEncoder.encode(sContext.getPackageName(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            String response = out.toString("UTF-8");
            if (load(response)) {
                sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString(KEY_RESPONSE, response).apply();
            }
        } catch (Exception e) {
            Log.w(TAG, "toggle fetch failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
