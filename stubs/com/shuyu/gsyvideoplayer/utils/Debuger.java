// Stand-in for com.shuyu.gsyvideoplayer.utils.Debuger (GSYVideoPlayer, which no registry here
// serves): the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public final class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfLog(String message) {
        Log.d(TAG, message);
    }
}
