/*
 * Exercises the store's event dispatch. A receiver object registered on a store gets DefaultEvents
 * through its method marked EventReceiver, and runs them on the main thread whether they were
 * dispatched from the test thread or from a worker. Once the receiver is removed, it gets nothing.
 * Screen records each delivery as one string of type, what, obj and whether it ran on the main
 * looper, so a single list captures both the payload and the thread.
 */
package com.didi.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseStoreTest {

    /**
     * A minimal concrete store, so the test can use BaseStore's receiver and dispatch behaviour
     * under the name passed to super.
     */
    private static class PinStore extends BaseStore {
        PinStore() {
            super("framework-PinStore");
        }
    }

    public static class Screen {
        final List<String> got = new ArrayList<>();

        @EventReceiver
        public void onReceive(DefaultEvent event) {
            got.add(event.getType() + " " + event.what + " " + event.obj + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        /**
         * Same signature as onReceive but without the annotation, so any call to it would put
         * "wrong" in the list.
         */
        public void notAReceiver(DefaultEvent event) {
            got.add("wrong");
        }
    }

    @Test
    public void eventsReachTheReceiversOnTheMainThreadUntilRemoved() throws Exception {
        PinStore store = new PinStore();
        Screen screen = new Screen();
        store.registerReceiver(screen);

        store.dispatchEvent(new DefaultEvent("ACTION_MODIFY_ABOARD_ADDRESS", 1, "home"));
        Thread worker = new Thread(() -> store.dispatchEvent(new DefaultEvent("ACTION_MODIFY_ABOARD_ADDRESS", 2, "work")));
        worker.start();
        worker.join();
        // The worker's dispatch is expected to wait on the main looper; idling runs it there, so
        // its delivery lands second and reports true for the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // A plain Event does not match onReceive's DefaultEvent parameter, which is why the count
        // below stays at 2.
        store.dispatchEvent(new Event("plain"));

        store.removeReceiver(screen);
        // Dispatched after removal, so it must not reach the list either.
        store.dispatchEvent(new DefaultEvent("ACTION_GEO_FENCE_CHANGED", 3, null));

        assertEquals(2, screen.got.size());
        assertEquals("ACTION_MODIFY_ABOARD_ADDRESS 1 home true", screen.got.get(0));
        assertEquals("ACTION_MODIFY_ABOARD_ADDRESS 2 work true", screen.got.get(1));
        assertTrue(!screen.got.contains("wrong"));
    }
}
