package com.didi.comlab.dim.component.task.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.dim.component.task.BR
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.databinding.DimTaskActivityPersonalTodoBinding
import com.didi.comlab.dim.component.task.ui.view.DIMTodoEditorView
import com.didi.comlab.dim.component.task.utils.Utils
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class TodoTaskCreateActivity : DIMBaseActivity<DimTaskActivityPersonalTodoBinding>() {

    override fun getLayoutId(): Int = R.layout.dim_task_activity_todo_create

    /**
     * This stays null when the Intent has no message list; in that case the delegate's safe call
     * sends no request and its callback never runs.
     */
    internal var vm: TodoTaskCreateViewModel? = null

    /**
     * The editor receives this delegate. onCreateSuccess is only ever called with false, because a
     * successful creation finishes the activity instead, and when offline only the network toast
     * is shown.
     */
    private var mDelegate: TodoTaskCreateViewModel.TodoCreateDelegate = object : TodoTaskCreateViewModel.TodoCreateDelegate {
        override fun createTodoTask(title: String?, onCreateSuccess: (Boolean) -> Unit) {
            if (checkNetworkState()) {
                val ownerName = intent.getStringExtra(KEY_OWNER_NAME)
                val defauleTitle = getString(R.string.dim_task_todo_task_create_title, ownerName)
                // A null or empty title, such as "", is replaced by the localized default title
                // formatted with the owner name from the Intent.
                val actTitle = if (title.isNullOrEmpty()) defauleTitle else title
                vm?.createTodoTask(actTitle) {
                    Toast.makeText(this@TodoTaskCreateActivity,
                            if (it) R.string.dim_task_todo_task_create_success else R.string.dim_task_todo_task_create_failure,
                            Toast.LENGTH_SHORT).show()
                    if (it) finish() else onCreateSuccess(false)
                }
            }
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The owner id falls back to 0 when the extra is missing.
        val ownerId = intent.getLongExtra(KEY_OWNER_ID, 0)
        val ownerName = intent.getStringExtra(KEY_OWNER_NAME)
        val msgDescriptions = intent.getStringArrayListExtra(KEY_MSG_LIST)
        // The view model is created and bound under BR.vm for data binding only if the message
        // list extra exists.
        msgDescriptions?.let {
            val jumpUrl = intent.getStringExtra(KEY_MSG_JUMP_URL)
            val originType = intent.getStringExtra(KEY_MSG_ORIGIN_TYPE)
            val originName = intent.getStringExtra(KEY_MSG_ORIGIN_NAME)
            vm = TodoTaskCreateViewModel(this, ownerId, ownerName, it, jumpUrl, originType, originName)
            addViewModel(vm, BR.vm, savedInstanceState)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        DIMTodoEditorView.DIMTodoEditorBuilder(this)
                .type("")
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .callback(object : DIMTodoEditorView.OperationHandler {
                    // 当有编辑内容时 完成操作弹窗确认
                    override fun givenUpEdit(operation: (Boolean) -> Unit) {
                        // The callback receives true when the user picks the confirm row, and
                        // false from the sheet's dismiss listener.
                        showGivenUpConfirmDialog {
                            if (it) {
                                operation(true)
                                finish()
                            } else {
                                // If a dismissal reports false after a confirm has already called
                                // finish, this check keeps that false from reaching operation.
                                if (this@TodoTaskCreateActivity.isFinishing) return@showGivenUpConfirmDialog
                                operation(false)
                            }
                        }
                    }

                    override fun onDismiss() {
                        finish()
                    }

                })
                .createDelegate(mDelegate)
                .build().show()
    }

    /**
     * Shows a toast and returns false when offline, so the caller stops before any request is
     * made.
     */
    internal fun checkNetworkState(): Boolean {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.dim_task_todo_task_net_unavailable, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    internal fun showGivenUpConfirmDialog(function: (Boolean) -> Unit) {
        // Index 0 is the title row and index 1 the confirm row; the styling and the listener below
        // depend on this order.
        val options = listOf(getString(R.string.dim_task_todo_given_up_dialog_title),
                getString(R.string.dim_task_todo_dialog_cancel_confirm))
        DIMCommonBottomSheet.StringBuilder(this).items(options, R.layout.bottom_sheet_item_default) { view, index, item ->
            view.findViewById<TextView>(R.id.tv_name)?.let {
                it.text = item.data
                // The title row gets 14sp dark text and the confirm row 16sp red text.
                it.textSize = if (index == 0) 14f else 16f
                it.setTextColor(ContextCompat.getColor(this, if (index == 0) R.color.dim_task_black8 else R.color.dim_task_red3))
            }

        }.cancelable(true)
                .cancelableOnTouchOutside(false)
                .listener { position: Int, item: DIMCommonBottomSheet.Item<String> ->
                    if (position == 1) {
                        function(true)
                    }
                }
                .dismissListener(object : DIMCommonBottomSheet.OnDismissListener {
                    // Reports false on every dismissal of the sheet.
                    override fun onDismiss() {
                        function(false)
                    }
                })
                .build().show()
    }

    companion object {
        /**
         * Extra keys shared by start and initViewModel; the names and value types must match on
         * both sides.
         */
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_OWNER_NAME = "owner_name"
        const val KEY_MSG_LIST = "msg_list"
        const val KEY_MSG_JUMP_URL = "msg_jump_url"
        const val KEY_MSG_ORIGIN_TYPE = "msg_origin_type"
        const val KEY_MSG_ORIGIN_NAME = "msg_origin_name"

        /**
         * msgDescriptions is put as a String ArrayList, which matches getStringArrayListExtra on
         * the reading side.
         */
        fun start(context: Context, ownerName: String, ownerId: Long, msgDescriptions: ArrayList<String> ,
                  jumpUrl: String, originType: String, originName: String) {
            val intent = Intent(context, TodoTaskCreateActivity::class.java)
            intent.putExtra(KEY_OWNER_ID, ownerId)
            intent.putExtra(KEY_OWNER_NAME, ownerName)
            intent.putExtra(KEY_MSG_LIST, msgDescriptions)
            intent.putExtra(KEY_MSG_JUMP_URL, jumpUrl)
            intent.putExtra(KEY_MSG_ORIGIN_TYPE, originType)
            intent.putExtra(KEY_MSG_ORIGIN_NAME, originName)
            context.startActivity(intent)
        }
    }
}
