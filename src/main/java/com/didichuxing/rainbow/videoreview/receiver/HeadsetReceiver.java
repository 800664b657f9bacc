/*
 * Tracks whether a wired headset is plugged in and whether a Bluetooth headset is connected. After
 * each relevant broadcast, it tells the listener whether either one is still present. The two
 * flags are kept together so that losing one device reports the state of the other. The setters
 * let the owner seed both flags with the state at registration, since broadcasts only report
 * changes.
 */
package com.didichuxing.rainbow.videoreview.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class HeadsetReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        void onHeadsetStateChanged(boolean currentHeadsetPlugged);
    }

    private HeadsetListener listener;
    private boolean headsetPlugged;
    private boolean bluetoothConnected;

    public HeadsetReceiver(HeadsetListener listener) {
        this.listener = listener;
    }

    public void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
    }

    public void setBluetoothConnected(boolean bluetoothConnected) {
        this.bluetoothConnected = bluetoothConnected;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        final String action = intent.getAction();
        switch (action) {
            case AudioManager.ACTION_HEADSET_PLUG:
                if (intent.hasExtra("state")) {
                    // State 0 means unplugged, but the listener still gets true while a Bluetooth
                    // headset is connected. Values other than 0 and 1, or a missing extra, are
                    // ignored.
                    if (intent.getIntExtra("state", 0) == 0) {
                        headsetPlugged = false;
                        listener.onHeadsetStateChanged(bluetoothConnected);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        headsetPlugged = true;
                        listener.onHeadsetStateChanged(true);
                    }
                }
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                // Only CONNECTED counts as connected; connecting, disconnecting, or a missing
                // extra all clear the flag. For example, with a wired headset plugged in, a
                // Bluetooth disconnect still reports true.
                if (BluetoothProfile.STATE_CONNECTED == intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)) {
                    bluetoothConnected = true;
                    listener.onHeadsetStateChanged(true);
                } else {
                    bluetoothConnected = false;
                    listener.onHeadsetStateChanged(headsetPlugged);
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Turning the adapter off drops any Bluetooth headset. Other adapter states, or a
                // missing extra that falls back to ERROR, change nothing.
                if (state == BluetoothAdapter.STATE_OFF) {
                    bluetoothConnected = false;
                    listener.onHeadsetStateChanged(headsetPlugged);
                }
                break;
        }
    }
}
