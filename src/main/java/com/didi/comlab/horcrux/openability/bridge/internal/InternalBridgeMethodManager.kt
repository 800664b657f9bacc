/*
 * Keeps the registry of named JavaScript handlers; DidiInternalBridgeInterface looks handlers up
 * here by function name.
 */
package com.didi.comlab.horcrux.openability.bridge.internal

import com.didi.comlab.horcrux.openability.bridge.internal.methods.BaseInternalJsHandler
import com.didi.comlab.horcrux.openability.util.WebLogger

object InternalBridgeMethodManager {

    private val handlerSet = mutableSetOf<BaseInternalJsHandler<*, *>>()

    @JvmStatic
    fun registerHandler(handler: BaseInternalJsHandler<*, *>) {
        // A handler with the same function name replaces the one registered before.
        this.handlerSet.remove(handler)
        this.handlerSet.add(handler)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <R, P> findHandler(name: String) = this.handlerSet.firstOrNull { it.functionName == name }?.apply {
        WebLogger.i("find handler [$this] to handle internal js function:[$name]")
    } as? BaseInternalJsHandler<R, P>?
}
