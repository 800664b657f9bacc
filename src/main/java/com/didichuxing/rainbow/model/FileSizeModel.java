/*
 * Each setSize call drops the previous answer, resets the size to -1 and enqueues a HEAD request,
 * and getSize reads the volatile result from any thread. Under the object's lock, update stores a
 * size only for the call last stored in current, so an answer to an earlier URL is discarded.
 */
package com.didichuxing.rainbow.model;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The size of a remote file, read from the Content-Length of a HEAD request to its URL; -1 until
 * the server has answered (or when it names no length).
 */
public class FileSizeModel {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private volatile long size = -1;

    private volatile Call current;

    /**
     * The reset runs before the URL checks, so a null or malformed URL still leaves -1 and
     * discards any earlier request's answer.
     */
    public void setSize(String url) {
        synchronized (this) {
            current = null;
            size = -1;
        }
        if (url == null) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).head().build();
        } catch (IllegalArgumentException e) {
            return;
        }
        Call newCall = CLIENT.newCall(request);
        current = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String length = response.header("Content-Length");
                        // A non-numeric Content-Length reaches the catch and stores -1. A failed
                        // call or a non-2xx status stores nothing, which leaves the -1 from the
                        // reset.
                        update(call, length == null ? -1 : Long.parseLong(length));
                    }
                } catch (NumberFormatException e) {
                    update(call, -1);
                } finally {
                    response.close();
                }
            }
        });
    }

    public long getSize() {
        return size;
    }

    private synchronized void update(Call call, long value) {
        if (call == current) {
            size = value;
        }
    }
}
