package com.didi.comlab.horcrux.core.event

import android.content.Context

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.util.DIMSystemUtil

/**
 * Abstract event handler.
 */
abstract class DIMEventHandler {

    /**
     * When main-thread checking is on and the caller is off the main thread, handling is posted to
     * DIMCore.handler and runs later, so the call returns before onHandle has run.
     */
    fun handle(operation: Int, data: Map<String, Any?>?, eventScene: Any? = null, context: Context? = null) {
        // Callers may put null values in the map (an absent channel id, say); handlers read them
        // as missing keys.
        @Suppress("UNCHECKED_CAST")
        val map = data as Map<String, Any>?
        if (DIMCoreConfig.needCheckMainThread && !DIMSystemUtil.isMainThread) {
            DIMCore.handler.post {
                onHandle(operation, map, eventScene, context)
            }
        } else {
            onHandle(operation, map, eventScene, context)
        }
    }

    protected abstract fun onHandle(operation: Int, data: Map<String, Any>?, eventScene: Any?, context: Context?)
}
