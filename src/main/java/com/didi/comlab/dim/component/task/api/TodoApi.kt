package com.didi.comlab.dim.component.task.api

import com.didi.comlab.dim.component.task.model.Todo
import com.didi.comlab.dim.component.task.model.TodoCount
import com.didi.comlab.dim.component.task.model.TodoQueryResult
import com.didi.comlab.dim.component.task.model.request.TodoCreateRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoDeleteRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoUpdateRequestBody
import com.didi.comlab.dim.component.task.model.respond.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TodoApi {

    @POST("/ext/todo/api/v1/todo/{owner_id}")
    @Headers("Content-Type: application/json")
    fun create(@Path("owner_id") ownerId: Long, @Body body: TodoCreateRequestBody): Observable<BaseResponse<Todo>>

    @PUT("/ext/todo/api/v1/todo/{owner_id}/{todo_id}")
    @Headers("Content-Type: application/json")
    fun update(@Path("owner_id") ownerId: Long, @Path("todo_id") todoId: Long, @Body body: TodoUpdateRequestBody): Observable<BaseResponse<Todo>>

    @POST("/ext/todo/api/v1/todo/delete/{todo_id}")
    fun delete(@Path("todo_id") todoId: Long, @Body body: TodoDeleteRequestBody): Observable<BaseResponse<Any>>

    @GET("/ext/todo/api/v1/todo/user/{todo_id}")
    fun query(@Path("todo_id") todoId: Long): Observable<BaseResponse<Todo>>

    /**
     * Shares its path template with the single-id query above and adds page, size and status as
     * query parameters; the Kotlin call picks between the two overloads by its arguments.
     */
    @GET("/ext/todo/api/v1/todo/user/{owner_id}")
    @Headers("Content-Type: application/json")
    fun query(@Path("owner_id") ownerId: Long, @Query("page") page: Int, @Query("size") size: Int, @Query("status") status: Int): Observable<BaseResponse<TodoQueryResult>>

    @GET("/ext/todo/api/v1/todo/{owner_id}/count")
    @Headers("Content-Type: application/json")
    fun queryCount(@Path("owner_id") ownerId: Long): Observable<BaseResponse<TodoCount>>

}
