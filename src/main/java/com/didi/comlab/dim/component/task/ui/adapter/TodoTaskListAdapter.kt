/*
 * Drives a node-based task list and tells the sticky-header support which rows pin. Three
 * providers are registered once at construction, and getItemType maps each node class to a type
 * constant so every row reaches the provider for its kind. Only task rows are sticky headers, and
 * the item and footer providers receive the operation delegate passed in.
 */
package com.didi.comlab.dim.component.task.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.dim.component.task.base.BaseNodeAdapter
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.provider.TodoTaskFooterProvider
import com.didi.comlab.dim.component.task.provider.TodoTaskItemProvider
import com.didi.comlab.dim.component.task.provider.TodoTaskProvider
import com.didi.comlab.dim.component.task.section.TodoTask
import com.didi.comlab.dim.component.task.section.TodoTaskFooter
import com.didi.comlab.dim.component.task.section.TodoTaskItem
import com.didi.comlab.dim.component.task.ui.TodoTaskListViewModel
import com.didi.comlab.dim.common.widget.sticky.DIMStickyHeader as StickyHeaders

internal class TodoTaskListAdapter(private var mDelegate: TodoTaskListViewModel.TodoOperationDelegate?) : BaseNodeAdapter(), StickyHeaders {

    companion object {
        /**
         * Type keys returned by getItemType; any node of another class gets -1 instead.
         */
        const val TYPE_NODE_TASK = 4097
        const val TYPE_NODE_ITEM = 4098
        const val TYPE_NODE_FOOTER = 4099
    }

    init {
        addFullSpanNodeProvider(TodoTaskProvider())
        addNodeProvider(TodoTaskItemProvider(mDelegate))
        addFooterNodeProvider(TodoTaskFooterProvider(mDelegate))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val obj = data[position]
        return when (obj) {
            is TodoTask -> TYPE_NODE_TASK
            is TodoTaskItem -> TYPE_NODE_ITEM
            is TodoTaskFooter -> TYPE_NODE_FOOTER
            else -> -1
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only the adapter's own field is cleared; the providers built in init keep the delegate
        // they were given.
        this.mDelegate = null
    }

    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position).let {
            it != -1 && it == TYPE_NODE_TASK
        }
    }
}
