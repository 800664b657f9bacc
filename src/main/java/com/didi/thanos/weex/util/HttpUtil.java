package com.didi.thanos.weex.util;

import com.taobao.weex.common.WXResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's own HTTP calls (update check, bundle downloads). Both run on the caller's thread:
 * the callers are DownloadManager's worker threads.
 */
public final class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();
    private final OkHttpClient mClient = new OkHttpClient();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /** Posts the params as a form; the listener gets the status and body (or the error). */
    public void postForm(String url, Map<String, ?> params, HttpListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        WXResponse wxResponse = new WXResponse();
        try (Response response = mClient.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            wxResponse.statusCode = String.valueOf(response.code());
            if (response.isSuccessful()) {
                wxResponse.originalData = response.body().bytes();
            } else {
                wxResponse.errorMsg = response.message();
            }
        } catch (IOException e) {
            wxResponse.statusCode = "-1";
            wxResponse.errorCode = "-1";
            wxResponse.errorMsg = e.getMessage();
        }
        if (wxResponse.originalData == null) {
            wxResponse.originalData = new byte[0];
        }
        if (listener != null) {
            listener.onHttpFinish(wxResponse);
        }
    }

    /** Fetches the URL into the file; throws when the server answers other than 2xx. */
    public void download(String url, File file) throws IOException {
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed: " + response.code() + " " + url);
            }
            FileUtils.write(response.body().byteStream(), file);
        }
    }

    public interface HttpListener {
        void onHttpFinish(WXResponse response);
    }
}
