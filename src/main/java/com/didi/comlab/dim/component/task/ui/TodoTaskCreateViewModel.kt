package com.didi.comlab.dim.component.task.ui

import com.didi.comlab.dim.component.task.api.DIMTodo
import com.didi.comlab.dim.component.task.model.TodoVChannelContent
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TodoTaskCreateViewModel(context: IContext, private val ownerId: Long, private val ownerName: String,
                              private val msgDescriptions: ArrayList<String>, private val jumpUrl: String,
                              private val originType: String, private val originName: String)
    : DIMBaseViewModel<IContext>(context) {

    fun createTodoTask(title: String, onCreated: (boolean: Boolean) -> Unit) {
        // Any success becomes true and any error becomes false; the emitted value itself is
        // ignored.
        addToDisposables(DIMTodo.create(ownerId, title, Gson().toJson(TodoVChannelContent(jumpUrl, msgDescriptions)),
                originType, originName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onCreated(true) },
                        { onCreated(false) }
                ))
    }

    companion object {
        const val PAGE_SIZE = 15
    }

    interface TodoCreateDelegate {

        /**
         * 当点击创建待办任务时回调
         * @param title 输入的待办标题
         * @param onCreateSuccess 创建结果的回调
         */
        fun createTodoTask(title: String?, onCreateSuccess: (Boolean) -> Unit)
    }
}
