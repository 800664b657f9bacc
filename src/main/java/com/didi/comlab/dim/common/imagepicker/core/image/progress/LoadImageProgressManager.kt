package com.didi.comlab.dim.common.imagepicker.core.image.progress

import java.util.concurrent.ConcurrentHashMap

/**
 * The listeners of the image downloads under way, one per url: a later one for the same url takes
 * the place of the earlier.
 */
object LoadImageProgressManager {

    private val listeners = ConcurrentHashMap<String, OnLoadProgressListener>()

    fun addListener(url: String, listener: OnLoadProgressListener) {
        listeners[url] = listener
    }

    fun removeListener(url: String) {
        listeners.remove(url)
    }
}
