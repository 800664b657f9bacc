/*
 * Keeps a process-wide set of string keys for each category, such as voice, di and voice
 * translation, so callers can mark items and later check or clear them. A type's set is created on
 * its first add. The boolean results report whether anything changed.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

object GlobalKeyCache {

    const val TYPE_VOICE = "voice"
    const val TYPE_DI = "di"
    const val TYPE_VOICE_TRANSLATION = "voice_translation"
    private val keyCaches: MutableMap<String, MutableSet<String>> = mutableMapOf()

    fun contains(type: String, key: String): Boolean {
        return keyCaches[type]?.contains(key) ?: false
    }

    /**
     * Returns false for a duplicate key, and true when the key is new or its type's set is first
     * created.
     */
    fun add(type: String, key: String): Boolean {
        return keyCaches[type]?.let {
            it.add(key)
        } ?: kotlin.run {
            keyCaches.put(type, mutableSetOf(key))
            true
        }
    }

    /**
     * Returns false when the type was never added or the key is absent.
     */
    fun remove(type: String, key: String): Boolean {
        return keyCaches[type]?.let {
            it.remove(key)
        } ?: false
    }

    fun remove(type: String): Boolean {
        return keyCaches.remove(type) != null
    }

    fun removeAll() {
        keyCaches.clear()
    }
}
