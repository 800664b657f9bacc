package com.didi.comlab.dim.component.task.api

interface TodoApiBuilder {
    fun getApi(clazz: Class<TodoApi>): TodoApi
}
