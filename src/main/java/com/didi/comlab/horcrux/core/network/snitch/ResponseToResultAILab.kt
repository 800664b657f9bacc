/*
 * Does the same unwrapping as ResponseToResult for BaseResponseAILab, whose payload sits in data
 * and whose message sits in message.
 */
package com.didi.comlab.horcrux.core.network.snitch

import com.didi.comlab.horcrux.core.network.model.response.BaseResponseAILab

import io.reactivex.functions.Function

class ResponseToResultAILab<T>: Function<BaseResponseAILab<T>, T> {
    override fun apply(t: BaseResponseAILab<T>): T {
        if (t.code == ResponseCode.SUCCESS) {
            // A success code with null data throws NullPointerException instead of returning.
            return t.data!!
        } else {
            throw SnitchException(t.code, t.message)
        }
    }

}
