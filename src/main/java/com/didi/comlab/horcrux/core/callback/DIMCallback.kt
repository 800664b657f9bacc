/*
 * Delivers either a result or a DIMException to the subclass's done method, moving to another
 * thread first if needed. Each public invoke supplies one of the two values, and the other reaches
 * done as null.
 */
package com.didi.comlab.horcrux.core.callback

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.util.DIMSystemUtil

abstract class DIMCallback<T> {
    private fun invoke(t: T?, exception: DIMException?) {
        // When DIMCoreConfig.needCheckMainThread is set and the caller is off the main thread,
        // done is posted to DIMCore.handler instead of running inline.
        if (DIMCoreConfig.needCheckMainThread && !DIMSystemUtil.isMainThread()) {
            DIMCore.handler.post { done(t, exception) }
        } else {
            done(t, exception)
        }
    }

    operator fun invoke(o: T) {
        invoke(o, null)
    }

    operator fun invoke(exception: DIMException) {
        invoke(null, exception)
    }

    protected abstract fun done(o: T?, e: DIMException?)
}
