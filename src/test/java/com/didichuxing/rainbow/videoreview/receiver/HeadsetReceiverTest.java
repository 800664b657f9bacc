/*
 * Checks that HeadsetReceiver, registered on a LocalBroadcastManager for wired plug, Bluetooth
 * headset connection and adapter state broadcasts, reports through its callback whether any
 * headset is still attached after each relevant broadcast. Each test sends a sequence of intents
 * synchronously and compares the list of reported booleans. The receiver therefore keeps the wired
 * and Bluetooth states across broadcasts and reports their combination.
 */
package com.didichuxing.rainbow.videoreview.receiver;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video review hears whether a headset is still there.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetReceiverTest {

    /**
     * Collects each value the receiver passes to its callback, in order; JUnit makes a new test
     * instance per test method, so each test starts with an empty list.
     */
    private final List<Boolean> heard = new ArrayList<>();
    private LocalBroadcastManager broadcasts;

    @Before
    public void register() {
        Context context = RuntimeEnvironment.getApplication();
        broadcasts = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered with the local manager rather than the context, so sendBroadcastSync delivers
        // each intent before send returns and the assertions see every report.
        broadcasts.registerReceiver(new HeadsetReceiver(heard::add), filter);
    }

    @Test
    public void eitherHeadsetKeepsTheCallOnTheHeadset() {
        send(wired(1));
        send(bluetooth(BluetoothProfile.STATE_CONNECTED));
        send(wired(0));
        send(bluetooth(BluetoothProfile.STATE_DISCONNECTED));
        // Unplugging the wired headset still reports true because Bluetooth stays connected; false
        // comes only once both are gone.
        assertEquals(listOf(true, true, true, false), heard);
    }

    @Test
    public void adapterOffDropsBluetoothButNotTheWiredHeadset() {
        send(bluetooth(BluetoothProfile.STATE_CONNECTED));
        send(wired(1));
        // Turning the adapter off counts as Bluetooth gone, but the report stays true while the
        // wired headset is in; unplugging it then gives false.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        send(wired(0));
        assertEquals(listOf(true, true, true, false), heard);
    }

    @Test
    public void unknownOrMissingStatesAreNotReported() {
        // A plug intent with no state extra, a wired state of 2 and an adapter state other than
        // off each leave the list empty.
        send(new Intent(Intent.ACTION_HEADSET_PLUG));
        send(wired(2));
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        assertEquals(new ArrayList<Boolean>(), heard);
    }

    private void send(Intent intent) {
        broadcasts.sendBroadcastSync(intent);
    }

    private static Intent wired(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    private static Intent bluetooth(int state) {
        return new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state);
    }

    private static List<Boolean> listOf(Boolean... values) {
        List<Boolean> list = new ArrayList<>();
        for (Boolean value : values) {
            list.add(value);
        }
        return list;
    }
}
