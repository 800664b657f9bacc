/*
 * Carries a response code and message through RxJava error paths.
 */
package com.didi.comlab.horcrux.core.network.snitch

data class SnitchException(val code: Int, val error: String? = null, val throwable: Throwable? = null): Throwable(error, throwable)
