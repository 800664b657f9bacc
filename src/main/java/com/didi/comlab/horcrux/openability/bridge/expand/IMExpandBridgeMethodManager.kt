/*
 * Keeps the name-to-method registry for the expand bridge. The object fills it with eight built-in
 * methods on first use. Entries are keyed by each method's function string.
 */
package com.didi.comlab.horcrux.openability.bridge.expand

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.bridge.expand.methods.data.MethodGetAuthToken
import com.didi.comlab.horcrux.openability.bridge.expand.methods.data.MethodGetCurrentLanguage
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUICloseWeb
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUIShowToast
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUIToolbarSetLeft
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUIToolbarSetRight
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUIToolbarSetTitle
import com.didi.comlab.horcrux.openability.bridge.expand.methods.ui.MethodUIToolbarVisibility

/**
 * BridgeMethod  Manager for complex bridge system
 */
object IMExpandBridgeMethodManager {
    /**
     * mutableMapOf gives a LinkedHashMap, so iteration follows registration order.
     */
    private val methodMap = mutableMapOf<String, BaseExpandMethod>()

    init {
        // register bridge methods
        // data method
        registerBridge(MethodGetAuthToken())
        registerBridge(MethodGetCurrentLanguage())
        // ui method
        registerBridge(MethodUICloseWeb())
        registerBridge(MethodUIShowToast())
        registerBridge(MethodUIToolbarSetLeft())
        registerBridge(MethodUIToolbarSetRight())
        registerBridge(MethodUIToolbarSetTitle())
        registerBridge(MethodUIToolbarVisibility())
    }

    /**
     * Returns the live map, not a copy, so callers see later changes.
     */
    fun getMethodMap(): Map<String, BaseExpandMethod> {
        return methodMap
    }

    fun registerBridge(method: BaseExpandMethod) {
        // A method with an already used function name replaces the old entry.
        methodMap[method.function] = method
    }

    fun unRegisterBridge(method: BaseExpandMethod) {
        // Removes whatever is stored under this function name, even a different instance.
        methodMap.remove(method.function)
    }

    internal fun getMethod(functionName: String): BaseExpandMethod? {
        // Null for unknown names, which postMessage answers with FAILED_METHOD_NOT_EXIST.
        return methodMap[functionName]
    }
}
