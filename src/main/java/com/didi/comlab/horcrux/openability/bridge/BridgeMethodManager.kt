/*
 * Holds a process-wide registry that maps function names to bridge methods. Four built-in methods
 * are added when the object is first accessed, and callers can add more through registerBridge. A
 * lookup returns null for an unknown name, and the caller turns that into a not-exist response.
 */
package com.didi.comlab.horcrux.openability.bridge

import com.didi.comlab.horcrux.openability.bridge.methods.MethodCloseWebView
import com.didi.comlab.horcrux.openability.bridge.methods.MethodGetCurrentUser
import com.didi.comlab.horcrux.openability.bridge.methods.MethodPickContacts
import com.didi.comlab.horcrux.openability.bridge.methods.MethodPickImages

/**
 * 桥接方法管理器
 */
object BridgeMethodManager {

    val methodMap = mutableMapOf<String, BaseExpandMethod>()

    val DEFAULT_METHOD_GET_CURRENT_USER_INFO = "getCurrentUserInfo"
    val DEFAULT_METHOD_GET_CURRENT_CHANNEL_INFO = "getCurrentChannelInfo"
    val DEFAULT_METHOD_GET_CURRENT_LOCATION = "getCurrentLocation"
    val DEFAULT_METHOD_PIKC_CONTACTS = "starPickContacts"
    val DEFAULT_METHOD_PIKC_IMAGES = "startPickImages"

    init {
        registerBridge(MethodGetCurrentUser())
        registerBridge(MethodCloseWebView())
        registerBridge(MethodPickContacts())
        registerBridge(MethodPickImages())
    }

    fun registerBridge(method: BaseExpandMethod) {
        // A method whose function name is already registered replaces the earlier one, so a later
        // registration overrides a built-in with the same name.
        methodMap[method.function] = method
    }

    internal fun getMethod(functionName: String): BaseExpandMethod? {
        return methodMap[functionName]
    }
}
