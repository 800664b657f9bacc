/*
 * Sends one update check per execute call on a new background thread, using a private copy of the
 * parameters given at construction, and posts the parsed UpdateInfo or an error code to the main
 * looper. The context for the host lookup comes from DeviceInfo, not from the caller; if
 * DeviceInfo.getContext returns null, the lookup throws and the callback receives -1.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.upgrade.model.UpdateInfo;
import com.didichuxing.upgrade.util.DeviceInfo;
import com.didichuxing.upgrade.util.Logger2;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The update check: GET {upgrade_host}/update with the common parameters; the parsed answer
 * reaches the callback on the main thread (a server error code, or -1 when there is no answer,
 * goes to onFailure).
 */
public class UpgradeRequest {

    public interface RequestCallback {
        void onSuccess(UpdateInfo info);

        void onFailure(int errorCode);
    }

    private final Map<String, String> params;
    private final RequestCallback callback;

    public UpgradeRequest(Map<String, String> params, RequestCallback callback) {
        // Copied so later changes to the caller's map do not alter this request; a null map throws
        // here.
        this.params = new HashMap<>(params);
        this.callback = callback;
    }

    public void execute() {
        // Bound to the main looper, so execute may be called from any thread and the callback
        // still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("UpgradeSDK-request") {
            @Override
            public void run() {
                UpdateInfo info = null;
                try {
                    // Parsing errors are caught as well as network errors, so both reach the
                    // callback as -1.
                    info = ResponseUtils.parseUpdateInfo(HttpGet.get(DeviceInfo.getContext(), "/update", params));
                } catch (Exception e) {
                    Logger2.error("UpgradeSDK_Request", "update request failed: " + e);
                }
                final UpdateInfo result = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure(-1);
                        } else if (result.errNo != 0) {
                            callback.onFailure(result.errNo);
                        } else {
                            // Reached only with errNo 0; the callback gets the parsed object
                            // itself.
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }.start();
    }
}
