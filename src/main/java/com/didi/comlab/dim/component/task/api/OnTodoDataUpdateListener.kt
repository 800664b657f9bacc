/*
 * Receives connection events that DIMTodo forwards after dropping ids it recorded itself.
 */
package com.didi.comlab.dim.component.task.api

interface OnTodoDataUpdateListener {
    fun onTodoDataUpdate(resId: String, todoId: Long?)
}
