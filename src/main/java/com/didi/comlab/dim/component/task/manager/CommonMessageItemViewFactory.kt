package com.didi.comlab.dim.component.task.manager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.comlab.dim.component.task.DIMTaskComponentManager
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.model.Todo
import com.didi.comlab.dim.component.task.model.TodoVChannelContent
import com.didi.comlab.dim.component.task.ui.adapter.CombinedListAdapter
import kotlinx.android.synthetic.main.dim_task_item_message_combined.view.*

object CommonMessageItemViewFactory {

  fun createMessageBodyView(root: ViewGroup, todo: Todo, listener: View.OnClickListener? = null): View {
    val inflater = LayoutInflater.from(root.context)
    return createCombinedMessageView(root, todo, inflater)
  }

  private fun createCombinedMessageView(group: ViewGroup, todo: Todo, inflater: LayoutInflater): View {
    val isCancel = todo.status == 2
    // The view is not attached to the group, so the caller must add it.
    val view = inflater.inflate(R.layout.dim_task_item_message_combined, group, false)
    val todoContent = todo.getObjFromContent<TodoVChannelContent>(TodoVChannelContent::class.java)
    todoContent?.let {
      DIMTaskComponentManager.provider?.parsePreviewTextList(it.message)?.let { messageList ->
        if (messageList.size > 4) {
          // Show the first three messages followed by a "more messages" summary line
          val lastStr = view.context.getString(R.string.dim_task_todo_task_more_messages, messageList.size - 3)
          val pre3Str = messageList.subList(0, 3)
          val list = mutableListOf<String>()
          list.addAll(pre3Str)
          list.add(lastStr)
          view.rv_combined_message.adapter = CombinedListAdapter(view.context, list, isCancel)
        } else {
          view.rv_combined_message.adapter = CombinedListAdapter(view.context, messageList, isCancel)
        }
      }
    }
    return view
  }
}
