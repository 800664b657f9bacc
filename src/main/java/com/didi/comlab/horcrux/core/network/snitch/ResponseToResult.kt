/*
 * An RxJava mapping step that unwraps a BaseResponse to its result, or fails the stream with a
 * SnitchException.
 */
package com.didi.comlab.horcrux.core.network.snitch

import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.functions.Function

class ResponseToResult<T>: Function<BaseResponse<T>, T> {
    override fun apply(t: BaseResponse<T>): T {
        if (t.code == ResponseCode.SUCCESS) {
            return t.result
        } else {
            // Throwing inside apply sends onError downstream with the code and error text.
            throw SnitchException(t.code, t.error)
        }
    }

}
