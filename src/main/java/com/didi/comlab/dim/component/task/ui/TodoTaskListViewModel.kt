package com.didi.comlab.dim.component.task.ui

import com.didi.comlab.dim.component.task.api.DIMTodo
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.model.Todo
import com.didi.comlab.dim.component.task.model.TodoQueryResult
import com.didi.comlab.dim.component.task.section.TodoTask
import com.didi.comlab.dim.component.task.section.TodoTaskItem
import com.didi.comlab.dim.component.task.utils.log.DLog
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Comparator

class TodoTaskListViewModel(context: IContext, val ownerId: Long) :
    DIMBaseViewModel<IContext>(context) {

    private var mUndoneList: MutableList<Todo> = mutableListOf()
    private var mDoneList: MutableList<Todo> = mutableListOf()

    companion object {
        const val PAGE_SIZE = 15
    }

    /**
     * Latest page result per status; its currentPage and hasMore() decide which page is requested
     * next and feed hasMore() and hasUndone().
     */
    private var lastRespondData = TodoQueryResultGroup()

    // Todo status values: 2 = undone, 1 = done
    fun loadData(ownerId: Long, onFetchListDone: (List<BaseNode>, Boolean) -> Unit) {
        // zip emits only after both first-page queries emit, so a failure in either query goes to
        // the error consumer and neither result is applied.
        val disposable = Observable.zip(
            DIMTodo.query(ownerId, 1, PAGE_SIZE, 2),
            DIMTodo.query(ownerId, 1, PAGE_SIZE, 1),
            BiFunction<TodoQueryResult, TodoQueryResult, TodoQueryResultGroup> { undones, dones ->
                val result = TodoQueryResultGroup()
                result.undones = undones
                result.dones = dones
                return@BiFunction result
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                result.undones?.let {
                    // A null result leaves the previously stored page in place instead of clearing
                    // it.
                    lastRespondData.undones = it
                }
                result.dones?.let {
                    lastRespondData.dones = it
                }
                // Both results are page one, so these calls replace the caches and drop any pages
                // appended earlier.
                setCacheData(mUndoneList, result.undones)
                setCacheData(mDoneList, result.dones)
                // The list is rebuilt from the caches; true is passed on here whatever flag
                // updateData reports.
                updateData(result) { data, _ ->
                    onFetchListDone(data, true)
                }
            }, Consumer {
                DLog.getLog().e(it.message)
                onFetchListDone(emptyList(), false)
            })
        addToDisposables(disposable)
    }

    fun handleUpdateTask(
        todo: Todo,
        status: Int,
        onFetchListDone: (List<BaseNode>, Boolean, Int?) -> Unit
    ) {
        val disposable = DIMTodo.update(ownerId, todo.id, todo.title, todo.content, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                loadData(ownerId) { data, _ ->
                    val position = if (status == 2) {
                        null
                    } else {
                        mUndoneList.size
                    }
                    // Success here means the reloaded list is non-empty, not that the reload
                    // itself succeeded.
                    onFetchListDone(data, data.isNotEmpty(), position)
                }
            }, Consumer {
                onFetchListDone(emptyList(), false, null)
            })
        addToDisposables(disposable)
    }


    fun loadUnDoneMoreData(onFetchListDone: (List<BaseNode>, Boolean, Int?) -> Unit) {
        // The callback is never invoked when there is no undone result yet or it has no further
        // pages.
        lastRespondData.undones?.run {
            if (hasMore()) {
                loadMoreData(
                    ownerId,
                    currentPage + 1,
                    PAGE_SIZE,
                    2,
                    onFetchListDone
                )
            }
        }
    }

    fun loadDoneMoreData(onFetchListDone: (List<BaseNode>, Boolean, Boolean, Int?) -> Unit) {
        lastRespondData.dones?.run {
            if (hasMore()) {
                loadMoreData(
                    ownerId,
                    currentPage + 1,
                    PAGE_SIZE,
                    1
                ) { data, more, position ->
                    val shouldLoadUnDoneMore = mUndoneList.size != 0
                    onFetchListDone(data, more, shouldLoadUnDoneMore, position)
                }
            }
        }
    }

    fun handleDelete(todo: Todo, onFetchListDone: (List<BaseNode>, Boolean) -> Unit) {
        val disposable = DIMTodo.delete(ownerId, todo.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The reload's own success flag is passed straight through.
                loadData(ownerId) { data, success ->
                    onFetchListDone(data, success)
                }
            }, Consumer {
                onFetchListDone(emptyList(), false)
            })
        addToDisposables(disposable)
    }

    /**
     * True only when both statuses have a result and neither reports more pages, so it is false
     * while either is missing or still paging.
     */
    fun hasMore(): Boolean {
        val undoneResult = lastRespondData.undones
        val doneResult = lastRespondData.dones
        return (undoneResult?.run { !hasMore() } == true
                && doneResult?.run { !hasMore() } == true)
    }

    fun hasUndone(): Boolean {
        val undoneResult = lastRespondData.undones
        val doneResult = lastRespondData.dones
        // True when the undone pages are exhausted and the stored done page has an empty item
        // list; a null item list gives false.
        return (undoneResult?.run { !hasMore() } == true
                && doneResult?.items?.isEmpty() == true)
    }

    private fun loadMoreData(
        ownerId: Long,
        page: Int,
        pageSize: Int,
        status: Int,
        function: (List<BaseNode>, Boolean, Int) -> Unit
    ) {
        val disposable = DIMTodo
            .query(ownerId, page, pageSize, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                if (status == 1) {
                    lastRespondData.dones = result
                } else {
                    lastRespondData.undones = result
                }
                val position = if (status == 2) {
                    mUndoneList.size
                } else {
                    mDoneList.size
                }
                // Only the cache of the list whose page was just fetched is updated; the other
                // list's cache already holds every page it has loaded.
                if (status == 1) {
                    setCacheData(mDoneList, result)
                } else {
                    setCacheData(mUndoneList, result)
                }
                // The whole group is passed so both sections' hasMore flags reflect the newest
                // pages.
                updateData(lastRespondData) { data, hasMore ->
                    function(data, hasMore, position)
                }
            }, Consumer {
                DLog.getLog().e(it.message)
                // On failure the position is 0 and the list is empty.
                function(emptyList(), false, 0)
            })
        addToDisposables(disposable)
    }

    private fun convertData(list: List<Todo>?, count: Int): MutableList<BaseNode> {
        val todoTasks = mutableListOf<BaseNode>()
        list?.forEach { item ->
            val todoTask = TodoTaskItem(null, false, count)
            todoTask.todo = item
            todoTasks.add(todoTask)
        }
        return todoTasks
    }

    private fun setCacheData(
        cache: MutableList<Todo>,
        result: TodoQueryResult?
    ) {
        result?.run {
            // Page one replaces the cache and later pages append; a null item list adds nothing
            // but still clears on page one.
            if (currentPage == 1) {
                cache.clear()
                cache.addAll(items.orEmpty())
            } else {
                cache.addAll(items.orEmpty())
            }
        }
    }

    private fun updateData(
        result: TodoQueryResultGroup,
        function: (List<BaseNode>, Boolean) -> Unit
    ) {
        val data = mutableListOf<BaseNode>()
        // A separate count request runs first; only if it succeeds are the section nodes built,
        // otherwise the callback gets an empty list and false.
        getCount { doneCount, unDoneCount, success ->
            if (success) {
                val undones = convertData(mUndoneList, unDoneCount)
                if (undones.size > 1) {
                    // Orders newest updatedAt first; because compareValues treats null as
                    // smallest, items without updatedAt end up last.
                    undones.sortWith(Comparator { o1, o2 ->
                        val todo1 = (o1 as TodoTaskItem).todo
                        val todo2 = (o2 as TodoTaskItem).todo
                        return@Comparator compareValues(todo2?.updatedAt, todo1?.updatedAt)
                    })
                }
                // The last undone node carries the section's hasMore flag and status 2, so the row
                // after the final item knows whether another page exists.
                val hasMoreUndone: Boolean = result.undones?.hasMore() ?: false
                (undones.lastOrNull())?.let {
                    (it as TodoTaskItem).run {
                        this.isLast = true
                        this.hasMore = hasMoreUndone
                        this.status = 2
                    }
                }
                if (undones.isNotEmpty()) {
                    val undoneTask = TodoTask(undones, false, unDoneCount, hasMoreUndone)
                    undoneTask.isExpanded = true
                    data.add(undoneTask)
                }
                val dones = convertData(mDoneList, doneCount)
                if (dones.size > 1) {
                    dones.sortWith(Comparator { o1, o2 ->
                        val todo1 = (o1 as TodoTaskItem).todo
                        val todo2 = (o2 as TodoTaskItem).todo
                        return@Comparator compareValues(todo2?.updatedAt, todo1?.updatedAt)
                    })
                }
                (dones.lastOrNull())?.let {
                    (it as TodoTaskItem).isLast = true
                }
                // Mirrors the undone section: the last done node gets the done hasMore flag and
                // status 1.
                val hasMoreDone = result.dones?.hasMore() ?: false
                (dones.lastOrNull())?.let {
                    (it as TodoTaskItem).run {
                        this.isLast = true
                        this.hasMore = hasMoreDone
                        this.status = 1
                    }
                }
                if (dones.isNotEmpty()) {
                    val doneTask = TodoTask(dones, true, doneCount, hasMoreDone)
                    doneTask.isExpanded = true
                    data.add(doneTask)
                }
                // The nodes are built from the full caches, so earlier pages stay in the result
                // after a load-more.
                function(data, true)
            } else {
                function(emptyList(), false)
            }
        }
    }

    private fun getCount(function: (Int, Int, Boolean) -> Unit) {
        val disposable = DIMTodo.queryCount(ownerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { todoCount ->
                function(todoCount!!.doneCount, todoCount.undoneCount, true)
            }, Consumer {
                // On failure both counts are -1 and success is false, which makes updateData
                // return an empty list.
                function(-1, -1, false)
                DLog.getLog().e(it.message)
            })
        addToDisposables(disposable)
    }

    /**
     * Mutable holder for the latest undone and done page; either side stays null until its first
     * successful query.
     */
    class TodoQueryResultGroup {
        var undones: TodoQueryResult? = null
        var dones: TodoQueryResult? = null
    }

    interface TodoOperationDelegate {
        fun hasMore(): Boolean
        fun loadMore(position: Int?)
        fun setLocateEvent()
        fun updateStatus(status: Int, todo: Todo)
        fun deleteItem(todo: Todo)
        fun shouldShowFooter(): Boolean
        fun shouldShowUndone(): Boolean
    }
}
