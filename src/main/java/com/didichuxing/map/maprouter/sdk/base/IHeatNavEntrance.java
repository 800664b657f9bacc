/*
 * Declares a nested Parcelable callback taking TtsText, so implementations can travel inside
 * Intents or Bundles.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.os.Parcelable;

import com.didi.common.navigation.data.TtsText;

public interface IHeatNavEntrance {
    public interface NavTtsBroadcastCallback extends Parcelable {
        public void onBroadcast(TtsText tts);
    }
}
