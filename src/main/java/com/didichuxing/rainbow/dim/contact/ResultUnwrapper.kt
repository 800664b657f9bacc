/*
 * Unwraps a DichatResult envelope inside an Rx map step. It throws ApiException for the fail and
 * key-expired codes, which errors the stream, and otherwise returns the result payload.
 */
package com.didichuxing.rainbow.dim.contact

import com.cynolio.droid.net.ApiException
import com.cynolio.droid.net.ErrorCode
import com.didichuxing.rainbow.dim.model.DichatResult
import io.reactivex.functions.Function

internal class ResultUnwrapper<T>: Function<DichatResult<T>, T> {

    override fun apply(t: DichatResult<T>): T {
        val code = ErrorCode.valueOf(t.code)
        if (code == ErrorCode.FAIL_CODE || code == ErrorCode.KEY_EXPIRED) {
            throw ApiException(code, "request_Error")
        }
        return t.result
    }
}
