/*
 * Runs one switch-server query per call on a new background thread. It refreshes the shared
 * CommonParams from the context, sends them with HttpGet, parses the body and posts the outcome to
 * the main looper. Any exception in those steps is logged and becomes failure code -1, and a reply
 * with a nonzero errNo is passed on with that code.
 */
package com.didichuxing.upgrade.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.upgrade.common.CommonParams;
import com.didichuxing.upgrade.model.CubeResponse;
import com.didichuxing.upgrade.util.Logger2;
import com.didichuxing.upgrade.util.ResponseUtils;

/**
 * Asks the switch server (GET {upgrade_host}/cube) whether and how often to check for updates;
 * the answer reaches the callback on the main thread.
 */
public class CubeRequest {

    public interface CubeCallback {
        /** switcher is 1 when the server turns checks on, else 0; interval in seconds. */
        void onSuccess(int switcher, int interval);

        void onFailure(int errorCode);
    }

    public static void request(final Context context, final CubeCallback callback) {
        // Created on the calling thread but bound to the main looper, so request may be called
        // from any thread and the callback still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("UpgradeSDK-cube") {
            @Override
            public void run() {
                CubeResponse response = null;
                try {
                    // Runs before getParams so that the query carries values freshly collected
                    // from this context.
                    CommonParams.getInstance().collectParams(context);
                    response = ResponseUtils.parseCubeResponse(
                            HttpGet.get(context, "/cube", CommonParams.getInstance().getParams()));
                } catch (Exception e) {
                    // Network, HTTP-status and parsing failures all land here, leaving response
                    // null.
                    Logger2.error("UpgradeSDK_Cube", "cube request failed: " + e);
                }
                final CubeResponse result = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure(-1);
                        } else if (result.errNo != 0) {
                            callback.onFailure(result.errNo);
                        } else {
                            // update true becomes 1 and false becomes 0; interval goes through
                            // unchanged.
                            callback.onSuccess(result.update ? 1 : 0, result.interval);
                        }
                    }
                });
            }
        }.start();
    }
}
