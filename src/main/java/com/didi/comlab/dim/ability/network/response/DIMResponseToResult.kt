/*
 * RxJava mapper that unwraps a DIMBaseResponse envelope into its payload.
 */
package com.didi.comlab.dim.ability.network.response

import io.reactivex.functions.Function

class DIMResponseToResult<T> : Function<DIMBaseResponse<out T>?, T> {

    override fun apply(t: DIMBaseResponse<out T>): T {
        if (t == null) {
            throw RuntimeException("can not handle null data,please check response!")
        }

        // Any nonzero code, such as 1002, becomes a DIMBaseNetworkException carrying the server's
        // error text.
        if (t.code != 0) {
            throw DIMBaseNetworkException(t.code, t.error)
        }

        // A null result passes through unchecked.
        @Suppress("UNCHECKED_CAST")
        return t.result as T
    }

}
