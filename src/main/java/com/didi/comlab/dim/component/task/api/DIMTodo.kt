package com.didi.comlab.dim.component.task.api

import com.didi.comlab.dim.component.task.model.Todo
import com.didi.comlab.dim.component.task.model.TodoCount
import com.didi.comlab.dim.component.task.model.TodoQueryResult
import com.didi.comlab.dim.component.task.model.request.TodoCreateRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoDeleteRequestBody
import com.didi.comlab.dim.component.task.model.request.TodoUpdateRequestBody
import com.didi.comlab.dim.component.task.model.respond.ResponseToResult
import com.didi.comlab.dim.component.task.utils.Utils
import com.didi.comlab.dim.component.task.utils.log.DLog
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap

object DIMTodo {

    /**
     * Fallback that getTodoApi uses whenever no builder has been set; every one of its calls emits
     * an error.
     */
    private val MOCK_TODO_API = MockTodoApi()

    private var todoApiBuilder: TodoApiBuilder? = null

    /**
     * Keys are request uuids still waiting for their matching connection event. The value is
     * always true, so the map works as a concurrent set that adds and removes can use from
     * different threads without an outside lock.
     */
    private val kvCache = ConcurrentHashMap<String, Boolean>()

    fun cacheClear() {
        kvCache.clear()
    }

    /**
     * Each recorded id suppresses exactly one event: the first event carrying it removes the
     * entry, so a second event with the same resId is forwarded. Events whose resId was never
     * recorded, including ids recorded before cacheClear, reach the listener, and with no listener
     * set the event is only logged.
     */
    fun recvConnectionEvent(type: String, resId: String, data: Long?) {

        DLog.getApiLog().i("recv connection event: $type $resId $data")

        if (!cacheRemoveId(resId)) {
            DLog.getApiLog().i("notify todo data update: $resId $data")
            onTodoDataUpdateListener?.onTodoDataUpdate(resId, data)
        } else {
            // drop
            DLog.getApiLog().i("not notify, ignore connection event: $resId $data")
        }
    }

    private var onTodoDataUpdateListener: OnTodoDataUpdateListener? = null

    fun setOnTodoDataUpdateListener(onTodoDataUpdateListener: OnTodoDataUpdateListener?) {
        this.onTodoDataUpdateListener = onTodoDataUpdateListener
    }

    fun init(builder: TodoApiBuilder): Boolean {
        todoApiBuilder = builder
        return true
    }

    fun create(ownerId: Long, title: String, content: String?, originType: String, originName: String): Observable<Todo?> {
        val uuid = Utils.uuid()
        DLog.getApiLog()
                .i("create. ownerId=$ownerId title=$title content=$content originType=$originType originName=$originName uuid=$uuid")
        // The id is recorded before the request observable is built, so a connection event that
        // arrives while the response is still pending is already filtered. After a success the
        // entry stays until that event arrives or cacheClear runs.
        cacheAddId(uuid)
        return getTodoApi()
                .create(ownerId, TodoCreateRequestBody(uuid, title, content, originType, originName))
                .map(ResponseToResult())
                .onErrorResumeNext(OnErrorInterceptor("create fail", uuid))
    }

    fun update(ownerId: Long, todoId: Long, title: String?, content: String?, status: Int)
            : Observable<Todo?> {
        val uuid = Utils.uuid()
        DLog.getApiLog().i("update. ownerId=$ownerId todoId=$todoId title=$title content=$content uuid=$uuid")
        cacheAddId(uuid)
        return getTodoApi()
                .update(ownerId, todoId, TodoUpdateRequestBody(uuid, status))
                .map(ResponseToResult())
                .onErrorResumeNext(OnErrorInterceptor("update fail", uuid))
    }

    fun delete(ownerId: Long, todoId: Long)
            : Observable<Boolean> {
        val uuid = Utils.uuid()
        DLog.getApiLog().i("delete. ownerId=$ownerId todoId=$todoId uuid=$uuid")
        cacheAddId(uuid)
        // Success means only that the response code is 0; any other code yields false rather than
        // an error.
        return getTodoApi()
                .delete(todoId, TodoDeleteRequestBody(uuid))
                .map(Function { t -> t.code == 0 })
                .onErrorResumeNext(OnErrorInterceptor("delete fail", uuid))
    }

    /**
     * Reads record no uuid, so the interceptor receives null and skips the cache removal.
     */
    fun query(todoId: Long)
            : Observable<Todo?> {
        return getTodoApi()
                .query(todoId)
                .map(ResponseToResult())
                .onErrorResumeNext(OnErrorInterceptor("query fail. todoId[$todoId]", null))
    }

    fun query(ownerId: Long, pageNumber: Int, pageSize: Int, status: Int): Observable<TodoQueryResult> {
        DLog.getApiLog()
                .i("query. ownerId=$ownerId pageNumber=$pageNumber pageSize=$pageSize status=$status")
        return getTodoApi()
                .query(ownerId, pageNumber, pageSize, status)
                .map(ResponseToResult())
                .onErrorResumeNext(OnErrorInterceptor("query fail. ownerId[$ownerId]_pNum[$pageNumber]_pSize[$pageSize]_status[$status]", null))
    }

    fun queryCount(ownerId: Long): Observable<TodoCount?> {
        DLog.getApiLog().i("query count. ownerId=$ownerId")
        return getTodoApi()
                .queryCount(ownerId)
                .map(ResponseToResult())
                .onErrorResumeNext(OnErrorInterceptor("queryCount fail. ownerId[$ownerId]", null))
    }

    private fun getTodoApi(): TodoApi {
        // getApi runs on each call, so a builder set later through init takes effect from the next
        // request onward.
        return todoApiBuilder?.getApi(TodoApi::class.java) ?: MOCK_TODO_API
    }

    private fun cacheAddId(key: String) {
        kvCache[key] = true
        DLog.getApiLog().i("cache add key=$key")
    }

    private fun cacheRemoveId(key: String): Boolean {
        // remove returns the previous value, so a non-null result means the key was present; true
        // tells recvConnectionEvent to drop the event.
        val ret = kvCache.remove(key) != null
        DLog.getApiLog().i("cache remove key=$key ret=$ret")
        return ret
    }

    /**
     * Logs the failure, forgets the request's uuid so that a later event with that id is
     * forwarded, and re-emits the same Throwable so subscribers still see the error.
     */
    private class OnErrorInterceptor<T>(private val tag: String?, private val uuid: String?)
        : Function<Throwable, Observable<T>> {
        override fun apply(t: Throwable): Observable<T> {
            DLog.getApiLog().i("$tag-$uuid error=${t.message}")
            uuid?.let { cacheRemoveId(uuid) }
            return Observable.error(t)
        }
    }

}
