/*
 * Sends device binding, message status and pull requests to the message gate over one shared
 * OkHttp client, all asynchronously via enqueue. Every call first reads the host set by setHost
 * and returns without sending when it is empty, which is the starting state. connectAccount and
 * uploadBackToServer go through post, whose answer is only closed; pull parses the body as a JSON
 * array and passes each element's text to a PullCallback.
 */
package com.didi.sdk.push.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The message gate's server, at the host that setHost gives (none: nothing is sent): binds this
 * device (its push tokens) to the signed-in account (POST {host}/device/connect), reports what
 * became of a message (POST {host}/message/status: msg_id, status) and hands the messages kept for
 * the device (GET {host}/message/pull?device_id=: a JSON array of the messages' texts).
 */
public final class MsgGateRequest {
    private static final String TAG = "MsgGateRequest";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile String sHost = "";

    private MsgGateRequest() {
    }

    public static void setHost(String host) {
        // Null is stored as the empty string, so the senders need only one isEmpty check to skip.
        sHost = host == null ? "" : host;
    }

    public static void connectAccount(Context context, PushInfo pushInfo) {
        FormBody.Builder form = new FormBody.Builder().add("device_id", String.valueOf(SystemUtil.getAndroidID()));
        // The push token is sent under the channel's own name as the form key, and only when both
        // a name and a token exist; otherwise only device_id is posted.
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.name) && pushInfo.token != null) {
            form.add(pushInfo.name, pushInfo.token);
        }
        post("/device/connect", form);
    }

    public static void uploadBackToServer(Context context, int status, String msgId) {
        post("/message/status", new FormBody.Builder().add("msg_id", msgId).add("status", String.valueOf(status)));
    }

    public static void pull(final PullCallback callback) {
        // The volatile host is read once so a concurrent setHost cannot change it between the
        // check and the URL.
        String host = sHost;
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String url = host + "/message/pull?device_id=" + Uri.encode(String.valueOf(SystemUtil.getAndroidID()));
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "pull failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx answer or a missing body ends silently: the callback is not
                    // called.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    JSONArray array = new JSONArray(response.body().string());
                    List<String> messages = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // String elements come through as is; objects and arrays become their JSON
                        // text.
                        messages.add(array.get(i).toString());
                    }
                    // Runs on OkHttp's callback thread, not the main thread.
                    callback.onPulled(messages);
                } catch (JSONException e) {
                    Log.w(TAG, "pull answer is no JSON array", e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return and a parse failure.
                    response.close();
                }
            }
        });
    }

    /** The messages that a pull brought. */
    public interface PullCallback {
        void onPulled(List<String> messages);
    }

    private static void post(final String path, FormBody.Builder form) {
        String host = sHost;
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Request request = new Request.Builder().url(host + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, path + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
