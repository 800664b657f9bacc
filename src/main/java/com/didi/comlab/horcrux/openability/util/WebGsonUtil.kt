/*
 * Builds the javascript: URL that hands a native response to the page, serializing the response
 * with one lazily created, shared Gson instance.
 */
package com.didi.comlab.horcrux.openability.util

import com.google.gson.Gson

object WebGsonUtil {

    val gson: Gson by lazy {
        Gson()
    }

    private const val JS_EXPAND_RESPONSE_FUNCTION = "onIMExpandResponse"
    private const val JS_INIT_RESPONSE_FUNCTION = "onIMInitResponse"
    private const val JS_SCRIPT_FORMAT = "javascript:%s(%s)"

    /**
     * Picks onIMInitResponse or onIMExpandResponse by the flag and inlines the JSON as its
     * argument. For example, a map {"a":1} with isInitResponse true gives
     * javascript:onIMInitResponse({"a":1}).
     */
    @JvmStatic
    fun formatJsScript(response: Any, isInitResponse: Boolean): String =
        String.format(
            JS_SCRIPT_FORMAT,
            if (isInitResponse) JS_INIT_RESPONSE_FUNCTION else JS_EXPAND_RESPONSE_FUNCTION,
            gson.toJson(response)
        )
}
