/*
 * Watches ringer-mode changes and calls the listener when the device enters vibrate or silent
 * mode. VideoReviewManager uses this to stop the ringtone in vibrate mode, or both ringtone and
 * vibration in silent mode, while the phone is ringing.
 */
package com.didichuxing.rainbow.videoreview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

public class RingerModeReceiver extends BroadcastReceiver {

    public interface RingerModeListener {
        void onVibrateMode();
        void onSilentMode();
    }

    private RingerModeListener listener;

    public RingerModeReceiver(RingerModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (listener == null || !intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            return;
        }
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return;
        }

        // The mode is read from AudioManager when the broadcast arrives rather than from the
        // intent. A switch back to normal mode has no case, so it does not restart the ringtone.
        switch (manager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                listener.onVibrateMode();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                listener.onSilentMode();
                break;
        }
    }
}
