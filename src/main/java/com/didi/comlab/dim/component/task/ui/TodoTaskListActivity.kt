package com.didi.comlab.dim.component.task.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.widget.DIMCommonToolbar
import com.didi.comlab.dim.component.task.BR
import com.didi.comlab.dim.component.task.DIMTaskComponentManager
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.dim.component.task.api.DIMTodo
import com.didi.comlab.dim.component.task.api.OnTodoDataUpdateListener
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.databinding.DimTaskActivityPersonalTodoBinding
import com.didi.comlab.dim.component.task.ui.adapter.TodoTaskListAdapter
import com.didi.comlab.dim.component.task.ui.sticky.StickyHeadersLinearLayoutManager
import com.didi.comlab.dim.component.task.utils.Utils
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class TodoTaskListActivity : DIMBaseActivity<DimTaskActivityPersonalTodoBinding>() {

    /**
     * Holds this activity and is passed to each adapter that updateData creates, so list actions
     * can reach back into the screen.
     */
    private val mOperationDelegate = TodoTaskListActivityOperationDelegate(this)

    /**
     * Set to true by the delegate's setLocateEvent, and reset to false by onResume, the only place
     * in this class that reads it.
     */
    @Volatile
    internal var mHasLocateEvent = false


    /**
     * Stays null until initViewModel runs, so callers use safe calls and do nothing before then.
     */
    internal var vm: TodoTaskListViewModel? = null

    private val mDataChangeListener = object : OnTodoDataUpdateListener {
        override fun onTodoDataUpdate(resourceId: String, updateAt: Long?) {
            // Any update notification reloads the list, whatever resourceId and updateAt are. It
            // reloads for the provider's uid rather than the intent's owner id, as a refresh with
            // no dialog and a success toast. A null provider or uid skips the reload.
            DIMTaskComponentManager.provider?.getUid()?.toLong()?.let {
                showTodoTaskList(it)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dim_task_activity_personal_todo

    override fun onResume() {
        super.onResume()
        if (mHasLocateEvent) {
            mHasLocateEvent = false
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // If the intent has no owner id, 0 is used.
        val ownerId = intent.getLongExtra(KEY_OWNER_ID, 0)
        val viewModel = TodoTaskListViewModel(this, ownerId)
        vm = viewModel
        addViewModel(viewModel, BR.vm, savedInstanceState)
        findViewById<RecyclerView>(R.id.rv_todo_task_list)?.let {
            it.layoutManager = StickyHeadersLinearLayoutManager<BaseNode>(this)
        }
        showTodoTaskList(ownerId, true)
        // The listener is cleared in onDestroy, so it stops reloading this screen once the
        // activity is gone.
        DIMTodo.setOnTodoDataUpdateListener(mDataChangeListener)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        findViewById<DIMCommonToolbar>(R.id.toolbar).setOnStartClickListener(View.OnClickListener { finish() })
        findViewById<DIMCommonToolbar>(R.id.toolbar).setEndTextEnable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        DIMTodo.setOnTodoDataUpdateListener(null)
    }

    /**
     * firstIn selects the first-load behaviour: a loading dialog and the network-error view. Later
     * calls skip the dialog and report through toasts instead.
     */
    private fun showTodoTaskList(ownerId: Long, firstIn: Boolean = false) {
        if (!checkNetworkState(firstIn)) {
            return
        }
        if (firstIn) {
            showLoading(getString(R.string.dim_task_todo_task_list_load_ing), false)
        }
        vm?.loadData(ownerId) { data, isSuccess ->
            if (firstIn) {
                dismissLoading()
            }
            if (isSuccess) {
                // The success toast appears only on refreshes, not on the first load.
                if (!firstIn) {
                    Toast.makeText(
                        this,
                        R.string.dim_task_todo_task_load_success,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                updateData(data)
            } else {
                findViewById<RelativeLayout>(R.id.cl_network_error)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_todo_task_list).visibility = View.GONE
                Toast.makeText(
                    this,
                    R.string.dim_task_todo_task_net_unavailable,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * A null or empty list shows the empty view and hides the list, leaving the network-error view
     * untouched. Otherwise every call builds a new adapter, fills it and replays the layout
     * animation. It scrolls only if targetIndex is below the data size: with 3 items, index 5 is
     * ignored and index 2 scrolls.
     */
    internal fun updateData(data: List<BaseNode>?, targetIndex: Int? = null) {
        if (data.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_empty)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_todo_task_list).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_empty)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cl_network_error)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_todo_task_list)?.visibility = View.VISIBLE
            val listAdapter = TodoTaskListAdapter(mOperationDelegate)
            findViewById<RecyclerView>(R.id.rv_todo_task_list)?.adapter = listAdapter
            listAdapter.setList(data)
            findViewById<RecyclerView>(R.id.rv_todo_task_list)?.scheduleLayoutAnimation()
            findViewById<RecyclerView>(R.id.rv_todo_task_list)?.adapter?.notifyDataSetChanged()
            targetIndex?.let { index ->
                if (index < listAdapter.data.size) {
                    findViewById<RecyclerView>(R.id.rv_todo_task_list)?.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Returns false when offline, and callers stop on false. On the first load it shows the
     * network-error view; otherwise it shows the empty view and a toast.
     */
    internal fun checkNetworkState(firstIn: Boolean): Boolean {
        if (!Utils.isNetworkAvailable(this)) {
            if (firstIn) {
                findViewById<RelativeLayout>(R.id.cl_network_error).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.cl_empty)?.visibility = View.VISIBLE
                Toast.makeText(
                    this,
                    R.string.dim_task_todo_task_net_unavailable,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            return false
        }
        return true
    }

    companion object {
        const val KEY_OWNER_ID = "owner_id"

        /**
         * Starts this screen with the owner id that initViewModel reads back under KEY_OWNER_ID.
         */
        fun start(context: Context, ownerId: Long) {
            val intent = Intent(context, TodoTaskListActivity::class.java)
            intent.putExtra(KEY_OWNER_ID, ownerId)
            context.startActivity(intent)
        }
    }
}
