/*
 * Receives each spoken navigation prompt as a TtsText object.
 */
package com.didi.map.sdk.maprouter;

public interface OnNavTtsListener {
    void onVoiceBroadcast(TtsText ttsText);
}
