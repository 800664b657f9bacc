/*
 * Throwable with an integer error code; error becomes the message.
 */
package com.didi.comlab.dim.ability.network.response

data class DIMBaseNetworkException(

        val code: Int,

        val error: String? = null,

        val throwable: Throwable? = null
) : Throwable(error, throwable)
