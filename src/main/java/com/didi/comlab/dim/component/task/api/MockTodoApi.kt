package com.didi.comlab.dim.component.task.api

import com.didi.comlab.dim.component.task.model.Todo
import com.didi.comlab.dim.component.task.model.TodoCount
import com.didi.comlab.dim.component.task.model.TodoQueryResult
import com.didi.comlab.dim.component.task.model.request.TodoCreateRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoDeleteRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoUpdateRequestBody
import com.didi.comlab.dim.component.task.model.respond.BaseResponse
import io.reactivex.Observable

class MockTodoApi : TodoApi {

    /**
     * A new Exception is built on each call and emitted by Observable.error to each subscriber
     * without any request being made; the other methods behave the same way.
     */
    override fun create(ownerId: Long, body: TodoCreateRequestBody): Observable<BaseResponse<Todo>> {
        return Observable.error(Exception("Not yet implemented"))
    }

    override fun update(ownerId: Long, todoId: Long, body: TodoUpdateRequestBody): Observable<BaseResponse<Todo>> {
        return Observable.error(Exception("Not yet implemented"))
    }

    override fun delete(ownerId: Long, body: TodoDeleteRequestBody): Observable<BaseResponse<Any>> {
        return Observable.error(Exception("Not yet implemented"))
    }

    override fun query(ownerId: Long): Observable<BaseResponse<Todo>> {
        return Observable.error(Exception("Not yet implemented"))
    }

    override fun query(ownerId: Long, page: Int, size: Int, status: Int): Observable<BaseResponse<TodoQueryResult>> {
        return Observable.error(Exception("Not yet implemented"))
    }

    override fun queryCount(ownerId: Long): Observable<BaseResponse<TodoCount>> {
        return Observable.error(Exception("Not yet implemented"))
    }

}
