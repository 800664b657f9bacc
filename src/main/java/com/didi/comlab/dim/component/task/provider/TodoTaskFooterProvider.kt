package com.didi.comlab.dim.component.task.provider

import android.view.View

import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.base.provider.BaseNodeProvider
import com.didi.comlab.dim.component.task.base.viewholder.BaseViewHolder
import com.didi.comlab.dim.component.task.section.TodoTaskFooter
import com.didi.comlab.dim.component.task.ui.TodoTaskListViewModel

class TodoTaskFooterProvider(
    private var mDelegate: TodoTaskListViewModel.TodoOperationDelegate?
) : BaseNodeProvider() {

    init {
        // Marks the load-more view for child-click dispatch to onChildClick.
        addChildClickViewIds(R.id.tv_todo_footer_load_more)
    }

    override fun getLayoutId(): Int {
        return R.layout.dim_task_section_todo_task_footer
    }

    override fun getItemViewType(): Int {
        return 4099
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        with(item as TodoTaskFooter) {
            helper.setGone(R.id.tv_todo_footer_show_all, !this.hasMore)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        when (view.id) {
            R.id.tv_todo_footer_load_more -> {
                mDelegate?.loadMore((data as TodoTaskFooter).status)
            }
        }
    }
}
