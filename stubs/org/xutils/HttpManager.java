/*
 * Stand-in for xUtils3's org.xutils.HttpManager (not served): post() sends the request's body
 * parameters as an url-encoded form on a background thread and answers the callback on the main
 * thread: onSuccess with the body for a 2xx answer, else onError; then onFinished.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpManager {

    private final Handler main = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    /**
     * Unlike xUtils3, whose post returns a Callback.Cancelable, this stub returns nothing, so a
     * request cannot be cancelled and onCancelled is never called.
     */
    public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
        Thread thread = new Thread(() -> {
            String body = null;
            Throwable error = null;
            HttpURLConnection connection = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    // xUtils3 reports an error status as an HttpException carrying the code, while
                    // this stub throws a plain IOException whose message holds the code, e.g.
                    // "HTTP 404".
                    throw new java.io.IOException("HTTP " + code);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                }
                body = buffer.toString("UTF-8");
            } catch (Throwable t) {
                error = t;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final String result = body;
            final Throwable failure = error;
            main.post(() -> {
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(failure, false);
                }
                callback.onFinished();
            });
        }, "xutils-http");
        thread.start();
    }
}
