/*
 * Narrows DIMCallback for calls with no result, passing done only the exception.
 */
package com.didi.comlab.horcrux.core.callback

import com.didi.comlab.horcrux.core.exception.DIMException

abstract class DIMVoidCallback : DIMCallback<Void>() {
    override fun done(v: Void?, e: DIMException?) {
        done(e)
    }

    abstract fun done(e: DIMException?)
}
