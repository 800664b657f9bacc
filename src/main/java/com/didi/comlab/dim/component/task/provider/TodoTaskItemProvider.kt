package com.didi.comlab.dim.component.task.provider

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.comlab.dim.common.widget.swipe.DIMSwipeMenuLayout
import com.didi.comlab.dim.component.task.DIMTaskComponentManager
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.base.provider.BaseNodeProvider
import com.didi.comlab.dim.component.task.base.viewholder.BaseViewHolder
import com.didi.comlab.dim.component.task.manager.CommonMessageItemViewFactory
import com.didi.comlab.dim.component.task.model.TodoVChannelContent
import com.didi.comlab.dim.component.task.section.TodoTaskItem
import com.didi.comlab.dim.component.task.ui.TodoTaskListViewModel
import com.didi.comlab.dim.component.task.ui.view.DIMTaskCheckBox
import com.didi.comlab.dim.component.task.ui.view.DIMTaskTodoContentView
import com.didi.comlab.dim.component.task.utils.Utils

import java.util.Date

class TodoTaskItemProvider(internal var mDelegate: TodoTaskListViewModel.TodoOperationDelegate?) :
    BaseNodeProvider() {

    var done: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.dim_task_item_todo_task
    }

    override fun getItemViewType(): Int {
        // Differs from the header (4097) and the footer (4099), so each row kind maps to its own
        // provider and layout.
        return 4098
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        with(item as TodoTaskItem) {
            val todo = item.todo
            todo?.run task@{
                (helper.getView(R.id.tv_todo_from) as TextView).run {
                    text = context.getString(R.string.dim_task_todo_origin_name)
                    setTextColor(
                        if (this@task.status != 2) {
                            Color.parseColor("#B5B5B5")
                        } else {
                            Color.parseColor("#999999")
                        }
                    )
                }
                (helper.getView(R.id.tv_todo_task_title) as TextView).run {
                    text = this@task.title
                    setTextColor(
                        if (this@task.status != 2) {
                            // The colour is ARGB with full alpha. For example, status 0 shows the
                            // title faded and status 2 shows it dark.
                            Color.parseColor("#FFBBBBBB")
                        } else {
                            Color.parseColor("#333333")
                        }
                    )
                }
                ((helper.getView(R.id.tv_todo_origin_name)) as TextView).run {
                    text = this@task.originName
                }
                (helper.getView(R.id.tv_todo_task_update) as TextView).run {
                    // If the provider or its formatter is null, the format argument is null and
                    // the text shows "null" in its place.
                    text = context.getString(
                        R.string.dim_task_todo_task_update_tip,
                        DIMTaskComponentManager.provider?.getDateFormatter(updatedAt)
                            ?.format(Date(updatedAt))
                    )
                    setTextColor(
                        if (this@task.status != 2) {
                            Color.parseColor("#B5B5B5")
                        } else {
                            Color.parseColor("#999999")
                        }
                    )
                }
                (helper.getView(R.id.iv_todo_mark) as DIMTaskCheckBox).run {
                    isRefreshImmediately = false
                    // For example, status 2 gives isCheck false, and status 1 gives true.
                    isCheck = this@task.status != 2
                    setOnClickListener {
                        mDelegate?.updateStatus(this@task.status, this@task)
                    }
                }
                (helper.getView(R.id.ll_remove) as LinearLayout).run {
                    setOnClickListener {
                        (helper.getView(R.id.item_todo_task) as DIMSwipeMenuLayout).resetStatus()
                        mDelegate?.deleteItem(this@task)
                    }
                }
                (helper.getView(R.id.cl_todo_from) as ConstraintLayout).run {
                    // The click listener is only set when the content has a jumpUrl; otherwise the
                    // row has no click listener.
                    setOnClickListener(null)
                    this@task.getObjFromContent(TodoVChannelContent::class.java)?.run {
                        this.jumpUrl?.let { jumpUrl ->
                            setOnClickListener {
                                // The network is checked at tap time. With no network, a short
                                // toast shows and nothing is located.
                                if (!Utils.isNetworkAvailable(it.context)) {
                                    Toast.makeText(
                                        it.context,
                                        R.string.dim_task_todo_task_net_unavailable,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    DIMTaskComponentManager.provider?.locateMessage(
                                        it.context,
                                        jumpUrl,
                                        this@task.originName ?: ""
                                    )
                                    // This runs on the online branch even when the provider is
                                    // null and locateMessage was skipped.
                                    mDelegate?.setLocateEvent()
                                }
                            }
                        }
                    }
                }
                // The divider is hidden on a section's last row.
                helper.setGone(R.id.view_divider, this@with.isLast)
                (helper.getView(R.id.item_message) as DIMTaskTodoContentView).run {
                    // Clearing is needed because addView appends, and a recycled view would
                    // otherwise keep the previous body next to the new one.
                    removeAllViews()
                    addView(
                        CommonMessageItemViewFactory.createMessageBodyView(
                            this,
                            this@task,
                            null
                        )
                    )
                }
                (helper.getView(R.id.item_todo_footer) as ConstraintLayout).run {
                    // For example, isLast true with hasMore false hides the footer, and so does
                    // hasMore true on a row that is not last.
                    if (this@with.isLast && this@with.hasMore) {
                        setVisibility(View.VISIBLE)
                        setOnClickListener {
                            mDelegate?.loadMore(this@with.status)
                        }
                    } else {
                        setVisibility(View.GONE)
                    }
                }
            }
        }
    }
}
