/*
 * Sends events through the default greenrobot EventBus. Objects register and unregister via
 * tryIgnore. Both post overloads wrap a type string and payload (null for post(type)) in Event,
 * while postEvent sends any object unwrapped.
 */
package com.didi.comlab.horcrux.core.event

import com.didi.comlab.horcrux.core.util.tryIgnore

import org.greenrobot.eventbus.EventBus

/**
 * EventBus proxy.
 *
 * Handle event transport globally.
 */
object HorcruxEventBus {

    fun register(obj: Any) {
        tryIgnore {
            EventBus.getDefault().register(obj)
        }
    }

    fun unregister(obj: Any) {
        tryIgnore {
            EventBus.getDefault().unregister(obj)
        }
    }

    fun <T> post(type: String, data: T) {
        EventBus.getDefault().post(Event(type, data))
    }

    fun post(type: String) {
        EventBus.getDefault().post(Event(type, null))
    }

    /**
     * An argument that is not an Event reaches only subscribers for its own class.
     */
    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

}
