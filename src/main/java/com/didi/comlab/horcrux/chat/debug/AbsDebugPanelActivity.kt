/*
 * Shows the registered debug panels in a list, optionally behind a username prompt. onCreate sets
 * the layout, puts the app id in the title, attaches the adapter and asks the subclass to register
 * its panels and items. It then either shows the prompt or loads the panels from
 * DIMDebugPanelRegistry straight away. Every onResume redraws all rows, and showProgress and
 * hideProgress share one lazily built progress dialog.
 */
package com.didi.comlab.horcrux.chat.debug

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.widget.DIMCommonProgressDialog
import com.didi.comlab.horcrux.chat.BaseCompatActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.AbsDebugPanel
import com.didi.comlab.horcrux.chat.debug.panel.DIMDebugPanelRegistry
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext

abstract class AbsDebugPanelActivity : BaseCompatActivity() {

    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_panel_container) }

    private val mRecyclerAdapter = DebugPanelRecyclerAdapter()

    private val mProgressDialog: DIMCommonProgressDialog  by lazy {
        DIMCommonProgressDialog.Builder(this).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_panel)
        // The title string is formatted with DIMCore.appId as its argument.
        findViewById<TextView>(R.id.tv_title_bar).text = getString(R.string.horcrux_debug_panel, DIMCore.appId)
        mRecyclerView.adapter = mRecyclerAdapter
        // Registration must run before initData, so the registry is already filled when its panels
        // are read.
        registerDebugItems()
        if (shouldShowAuthDialog()) {
            showAuthDialog()
        } else {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // All rows are rebuilt on each resume, so values changed on another screen show up when
        // the user returns.
        update()
    }

    fun showProgress() {
        mProgressDialog.show()
    }

    fun hideProgress() {
        mProgressDialog.dismiss()
    }

    fun update() {
        mRecyclerAdapter.notifyDataSetChanged()
    }

    abstract fun shouldShowAuthDialog(): Boolean

    abstract fun registerDebugItems()

    private fun initData() {
        // setNewData replaces the adapter's whole list with what the registry holds at this
        // moment.
        mRecyclerAdapter.setNewData(DIMDebugPanelRegistry.getRegistered())
    }

    private fun showAuthDialog() {
        val inputEditText = EditText(this).apply { inputType = InputType.TYPE_CLASS_TEXT }
        // The dialog cannot be dismissed, so the user must either press OK and be verified or
        // press cancel and close the activity.
        AlertDialog.Builder(this)
                .setView(inputEditText)
                .setTitle(R.string.enter_username_for_auth)
                .setNegativeButton(R.string.horcrux_chat_cancel) { _, _ -> finish() }
                .setPositiveButton(R.string.horcrux_chat_ok) { _, _ -> verifyInput(inputEditText.text.toString().trim()) }
                .setCancelable(false)
                .show()
    }

    private fun verifyInput(input: String) {
        val user = TeamContext.current()?.self?.run { name }
        // Input is trimmed before it reaches this check. With no current team context the user
        // name is null, and then only "admin" passes.
        if (user == input || input == "admin") {
            initData()
        } else {
            toast("Auth failed!")
            finish()
        }
    }

    class DebugPanelRecyclerAdapter : BaseQuickAdapter<AbsDebugPanel, BaseViewHolder>(R.layout.item_debug_panel) {

        override fun convert(helper: BaseViewHolder, item: AbsDebugPanel?) {
            if (item == null) return

            val container = helper.getView<FrameLayout>(R.id.container)
            val itemView = item.getItemView(container.context)
            (itemView.parent as? FrameLayout)?.removeAllViews()
            container.addView(itemView)
        }
    }

}
