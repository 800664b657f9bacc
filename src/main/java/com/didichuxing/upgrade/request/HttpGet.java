/*
 * Builds a URL from the host, the path and an encoded query, opens an HttpURLConnection, and reads
 * the whole body into memory as UTF-8 text; both request classes call it from their background
 * threads.
 */
package com.didichuxing.upgrade.request;

import android.content.Context;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.core.UpgradeConfig;
import com.didichuxing.upgrade.util.QueryUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A GET to the update server (the system property UpgradeConfig.HOST_PROPERTY, else R.string.upgrade_host)
 * with the parameters as query; the body as text.
 */
final class HttpGet {

    private HttpGet() {
    }

    static String get(Context context, String path, Map<String, String> params) throws IOException {
        // A set system property overrides the resource host; host H, path /update and query a=1
        // give H/update?a=1, and the ? is always appended.
        String url = System.getProperty(UpgradeConfig.HOST_PROPERTY, context.getString(R.string.upgrade_host)) + path + "?" + QueryUtils.buildQuery(params);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits on connecting and on each read, so a stalled server ends in an
        // IOException instead of holding the thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status but 200, including 204 or a 3xx, throws, so callers get a body only from
            // a 200 reply.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception path, releasing the connection.
            connection.disconnect();
        }
    }
}
