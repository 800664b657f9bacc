/*
 * An error carrying a response code, with an optional message and cause handed to Throwable.
 */
package com.didi.comlab.dim.component.task.model.respond

data class TodoException(
    val code: Int,
    val error: String? = null,
    val throwable: Throwable? = null
) : Throwable(error, throwable)
