/*
 * Maps each event key, matched by equals and hashCode rather than identity, to a set of receivers,
 * and subclasses call publish to deliver a message to every receiver registered under an equal
 * key. The map and each per-key set are guarded by separate locks, and onReceive runs on the
 * publishing thread outside any lock.
 */
package com.didi.sdk.event.compat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 通过equals比较eventKey来寻找对应receiver，例如Key是List对象时，发送事件时传入的key对象本身不同也能匹配
 */
public abstract class EventDispatcherCompat<K, V> {

    /**
     * A key's set is created on its first registration and is never removed, even after
     * removeReceiver empties it. A key object that is changed after registration may no longer be
     * found.
     */
    private final Map<K, Set<ReceiverCompat<? super K, ? super V>>> receiversMap = new HashMap<>(24);

    protected EventDispatcherCompat() {
    }

    public boolean registerReceiver(K eventKey, ReceiverCompat<? super K, ? super V> receiver) {
        if (eventKey == null || receiver == null) {
            return false;
        }

        Set<ReceiverCompat<? super K, ? super V>> receivers;

        synchronized (receiversMap) {
            receivers = receiversMap.get(eventKey);
            if (receivers == null) {
                receivers = new HashSet<>();
                receiversMap.put(eventKey, receivers);
            }
        }

        // The map lock is released before the set lock is taken, so the two are never nested. add
        // returns false when an equal receiver is already present, so duplicates are not stored.
        synchronized (receivers) {
            // return rather than assertion
            return receivers.add(receiver);
        }
    }

    public boolean removeReceiver(K eventKey, ReceiverCompat<? super K, ? super V> receiver) {
        if (eventKey == null || receiver == null) {
            return false;
        }

        Set<ReceiverCompat<? super K, ? super V>> receivers;
        synchronized (receiversMap) {
            receivers = receiversMap.get(eventKey);
        }
        if (receivers == null) {
            return false;
        }

        synchronized (receivers) {
            return receivers.remove(receiver);
        }
    }

    protected void publish(K eventKey, V message) {
        if (eventKey == null) {
            return;
        }

        Set<ReceiverCompat<? super K, ? super V>> receivers;
        synchronized (receiversMap) {
            receivers = receiversMap.get(eventKey);
        }
        if (receivers == null) {
            return;
        }

        // Iterating a snapshot lets onReceive register or remove receivers without a
        // ConcurrentModificationException. Such changes take effect on the next publish.
        Set<ReceiverCompat<? super K, ? super V>> receiversCopy;
        synchronized (receivers) {
            receiversCopy = new HashSet<>(receivers);
        }
        for (ReceiverCompat<? super K, ? super V> receiver : receiversCopy) {
            receiver.onReceive(eventKey, message);
        }
    }

}
