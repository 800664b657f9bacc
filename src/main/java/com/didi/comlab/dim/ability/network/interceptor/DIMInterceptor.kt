/*
 * Adds an integer priority to OkHttp's Interceptor; Priority's minimum is Thread.MIN_PRIORITY, 1.
 */
package com.didi.comlab.dim.ability.network.interceptor

import okhttp3.Interceptor

interface DIMInterceptor : Interceptor {

    fun getPriority(): Int

    class Priority {
        companion object {
            const val MAX_PRIORITY = 10
            const val MIN_PRIORITY = Thread.MIN_PRIORITY
            const val NORM_PRIORITY = 5
        }
    }
}
