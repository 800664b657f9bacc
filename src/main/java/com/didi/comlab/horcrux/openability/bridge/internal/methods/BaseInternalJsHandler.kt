package com.didi.comlab.horcrux.openability.bridge.internal.methods

import android.content.Context
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher

abstract class BaseInternalJsHandler<R, P>(val functionName: String) {

    abstract fun invoke(context: Context, param: P): R

    /**
     * determine this instance equals or not with function name
     */
    override fun equals(other: Any?): Boolean {
        // Any handler with the same function name compares equal, whatever its type parameters or
        // class; hashCode is overridden to match.
        val inv = other as? BaseInternalJsHandler<*, *>
        return functionName == inv?.functionName
    }

    override fun hashCode(): Int = functionName.hashCode()

    /**
     * invoke task on ui thread.
     */
    protected fun runOnUiThread(block: () -> Unit) = DIMWebLauncher.uiHandler.post { block() }
}
