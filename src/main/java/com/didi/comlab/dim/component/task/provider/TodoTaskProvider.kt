package com.didi.comlab.dim.component.task.provider

import android.view.View
import android.widget.ImageView

import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.base.entity.node.BaseExpandNode
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.base.provider.BaseNodeProvider
import com.didi.comlab.dim.component.task.base.viewholder.BaseViewHolder
import com.didi.comlab.dim.component.task.section.TodoTask

class TodoTaskProvider : BaseNodeProvider() {

    override fun getLayoutId(): Int {
        return R.layout.dim_task_section_todo_task_header
    }

    override fun getItemViewType(): Int {
        return 4097
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val todoTask = item as TodoTask
        // This passes a string resource id, so the title is looked up rather than set as a
        // literal.
        helper.setText(
            R.id.tv_todo_section_name, if (todoTask.isDone) {
                R.string.dim_task_todo_done_count
            } else {
                R.string.dim_task_todo_undone_count
            }
        )
        // The count is converted to text because an Int argument to setText would be taken as a
        // resource id. It is set even when hidden.
        helper.setText(R.id.tv_todo_category_count, todoTask.todoTaskCount.toString())
        helper.setGone(R.id.tv_todo_category_count, todoTask.isDone)
        helper.setGone(R.id.iv_todo_notify_dot, todoTask.isDone)
        if (todoTask.isExpanded) {
            (helper.getView(R.id.iv_todo_section_arrow) as ImageView).rotation = 0f
        } else {
            (helper.getView(R.id.iv_todo_section_arrow) as ImageView).rotation = 270f
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // The rotation uses the state read before expandOrCollapse toggles it. convert sets it
        // again whenever the row is rebound.
        if (data is BaseExpandNode) {
            if (data.isExpanded) {
                (helper.getView(R.id.iv_todo_section_arrow) as ImageView).rotation = 0f
            } else {
                (helper.getView(R.id.iv_todo_section_arrow) as ImageView).rotation = 270f
            }
        }
        // The adapter is asserted non-null, so a provider that is not attached to an adapter
        // throws here.
        adapter!!.expandOrCollapse(position)
    }
}
