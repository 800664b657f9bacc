package com.didi.comlab.dim.ability.handy.core

/**
 * Each dispatch reports through at most one of these two methods.
 */
interface HandyActionCallback {

    /**
     * 处理成功结果给调用方
     * @param result  Action处理的结果
     */
    fun onSuccess(result: Any?)

    /**
     * 处理失败结果给调用方
     * @param throwable 处理异常
     */
    fun onFailed(throwable: Throwable)
}
