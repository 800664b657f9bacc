package com.didi.comlab.dim.component.task.model.respond

import io.reactivex.functions.Function

class ResponseToResult<T> : Function<BaseResponse<out T>, T?> {

    override fun apply(t: BaseResponse<out T>): T? {
        if (t.code != ResponseCode.SUCCESS) {
            // Throwing inside apply turns the failure into an onError for the stream, keeping the
            // server code.
            throw TodoException(t.code, t.error)
        }
        return t.result
    }
}
