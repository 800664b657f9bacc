package com.didi.comlab.dim.component.task.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.model.Todo
import android.widget.Toast

class TodoTaskListActivityOperationDelegate(private val activity: TodoTaskListActivity) :
    TodoTaskListViewModel.TodoOperationDelegate {

    @SuppressLint("ShowToast")
    override fun deleteItem(todo: Todo) {
        // Row 0 shows the dialog title in smaller dark text, and row 1 is the confirmation in
        // larger red text.
        val items = listOf(
            activity.getString(R.string.dim_task_todo_delete_dialog_title),
            activity.getString(R.string.dim_task_todo_delete_dialog_cancel_confirm)
        )
        DIMCommonBottomSheet.StringBuilder(activity)
            .items(items, R.layout.bottom_sheet_item_default) { itemView: View, index: Int, item: DIMCommonBottomSheet.Item<String> ->
                itemView.findViewById<TextView>(R.id.tv_name)?.let { tv ->
                    tv.text = item.data
                    tv.textSize = if (index == 0) 14f else 16f
                    tv.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            if (index == 0) {
                                R.color.dim_task_black8
                            } else {
                                R.color.dim_task_red3
                            }
                        )
                    )
                }
            }
            .cancelable(true)
            .cancelableOnTouchOutside(false)
            .listener { position: Int, _: DIMCommonBottomSheet.Item<String> ->
                when (position) {
                    // Only the confirmation row deletes; choosing row 0 does nothing.
                    1 -> {
                        if (!activity.checkNetworkState(false)) return@listener
                        activity.showLoading(
                            activity.getString(R.string.dim_task_todo_task_list_delete_ing),
                            false
                        )
                        activity.vm?.handleDelete(todo) { data, success ->
                            activity.dismissLoading()
                            // On failure the list stays as it was, and the toast below reports the
                            // result either way.
                            if (success) {
                                activity.updateData(data)
                            }
                            Toast.makeText(
                                activity,
                                if (success) R.string.dim_task_todo_task_list_delete_success else R.string.dim_task_todo_task_list_delete_failure,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                    else -> {
                    }
                }
            }
            .build()
            .show()
    }

    /**
     * A null itemViewType does nothing past the network check. The value 2 loads more undone
     * tasks, and any other value loads more done tasks.
     */
    override fun loadMore(itemViewType: Int?) {
        if (!activity.checkNetworkState(false)) return
        itemViewType?.let {
            activity.showLoading(
                activity.getString(R.string.dim_task_todo_task_list_load_ing),
                false
            )
            if (it == 2) {
                activity.vm?.loadUnDoneMoreData { data, isSuccess, targetIndex ->
                    activity.dismissLoading()
                    if (isSuccess) {
                        activity.updateData(data, targetIndex)
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.dim_task_todo_task_load_failure,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                activity.vm?.loadDoneMoreData { data, isSuccess, showDone, targetIndex ->
                    activity.dismissLoading()
                    if (isSuccess) {
                        var index = targetIndex
                        if (showDone) {
                            // When showDone is true, the scroll target moves past the first node's
                            // children. For example, targetIndex 4 with 6 children scrolls to 10.
                            // A null data list or null children shift it by 0, and a null
                            // targetIndex stays null, so no scroll happens.
                            index = index?.plus(data?.get(0)?.childNode?.size ?: 0)
                        }
                        activity.updateData(data, index)
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.dim_task_todo_task_load_failure,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Reports true when there is no view model yet.
     */
    override fun hasMore(): Boolean = activity.vm?.hasMore() ?: true

    /**
     * The footer is never shown.
     */
    override fun shouldShowFooter(): Boolean {
        return false
    }

    /**
     * Reports false when there is no view model yet.
     */
    override fun shouldShowUndone(): Boolean = activity.vm?.hasUndone() ?: false

    /**
     * Only raises the flag on the activity, which its onResume clears.
     */
    override fun setLocateEvent() {
        activity.mHasLocateEvent = true
    }

    /**
     * itemViewType 1 passes status 2 to handleUpdateTask with the mark-as-undone toast, and 2
     * passes status 1 with the mark-as-done toast. Any other type does nothing after the network
     * check, which may still show its offline toast.
     */
    override fun updateStatus(itemViewType: Int, todo: Todo) {
        if (!activity.checkNetworkState(false)) return
        when (itemViewType) {
            1 -> {
                activity.showLoading(
                    activity.getString(R.string.dim_task_todo_task_list_load_ing),
                    false
                )
                activity.vm?.handleUpdateTask(todo, 2) { data, isSuccess, undonePosition ->
                    activity.dismissLoading()
                    Toast.makeText(
                        activity,
                        if (isSuccess) {
                            R.string.dim_task_todo_task_list_mark_as_undone
                        } else {
                            R.string.dim_task_todo_task_list_update_failure
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                    // The list is refreshed and scrolled to the top only when the update succeeds.
                    if (isSuccess) {
                        activity.updateData(data, 0)
                    }
                }
            }
            2 -> {
                activity.showLoading(
                    activity.getString(R.string.dim_task_todo_task_list_load_ing),
                    false
                )
                activity.vm?.handleUpdateTask(todo, 1) { data, isSuccess, donePosition ->
                    activity.dismissLoading()
                    Toast.makeText(
                        activity,
                        if (isSuccess) {
                            R.string.dim_task_todo_task_list_mark_as_done
                        } else {
                            R.string.dim_task_todo_task_list_update_failure
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                    if (isSuccess) {
                        // Scrolls to donePosition plus 3. For example, donePosition 2 gives
                        // position 5, and a null donePosition gives 3. updateData ignores any
                        // target past the end of the list.
                        activity.updateData(data, (donePosition ?: 0) + 3)
                    }
                }
            }
        }
    }
}
