/*
 * Wraps an API reply as a status code, optional error text and optional result.
 */
package com.didi.comlab.dim.component.task.model.respond

data class BaseResponse<T>( //基础接口返回
    val code: Int,    // 0 表示成功 非0表示请求失败
    val error: String?,
    val result: T?
)
