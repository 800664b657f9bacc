/*
 * Holds a process-wide, thread-safe map from message key to form string, kept until clearCache
 * empties it.
 */
package com.didi.comlab.horcrux.chat.message.interactive

import java.util.concurrent.ConcurrentHashMap

object InteractionCacheManager {
    private val messageCacheFormData = ConcurrentHashMap<String, String>()

    fun updateForm(messageKey: String, form: String) {
        // Overwrites any earlier form stored under the same key.
        messageCacheFormData[messageKey] = form
    }

    fun getCacheForm(key: String): String? {
        return this.messageCacheFormData[key]
    }

    fun clearCache() {
        this.messageCacheFormData.clear()
    }
}
