package com.didi.sdk.event.compat;

/** Receives the events registered for its key on an {@link EventDispatcherCompat}. */
public interface ReceiverCompat<K, V> {
    void onReceive(K eventKey, V message);
}
