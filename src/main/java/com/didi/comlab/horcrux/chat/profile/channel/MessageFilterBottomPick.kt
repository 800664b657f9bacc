/*
 * Shows a bottom-sheet dialog that lets the user pick one filter option. Each label pair in data
 * becomes a FilterCommonBean row, and OptionsAdapter renders the rows together with the given
 * current type. The adapter reports a check change to this dialog. The dialog then dismisses
 * itself and forwards the type and category to onTypeChangedListener, which the caller sets after
 * construction.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class MessageFilterBottomPick(context: Context, data: List<Pair<String, String>>,
                              private val title: String, type: Pair<String, String>?) : BottomSheetDialog(context, R.style.HorcruxBottomSheetStyle), OptionsAdapter.OnCheckChangedListener {

    private val contentView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_dialog_filter_sheet, null, false)
    /**
     * Initialized before the init block runs, so the title is shown as soon as the content view is
     * set.
     */
    private val titleTv = contentView.findViewById<TextView>(R.id.title).apply {
        text = title
    }
    private val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
    val adapter: OptionsAdapter
    var onTypeChangedListener: OnTypeChangedListener? = null

    init {
        setContentView(contentView)

        // Runs after setContentView, which installs the sheet container looked up here. Clearing
        // that container's background lets the inflated layout's own background show. The safe
        // calls skip this step if the container is absent.
        window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        val options = data.map {
            FilterCommonBean(it, R.layout.horcrux_chat_item_filter_sheet)
        }
        adapter = OptionsAdapter(options, type)
        adapter.onCheckChangedListener = this
        recyclerView.adapter = adapter
    }

    /**
     * Dismisses first and then notifies the listener. With no listener set, a selection only
     * closes the dialog.
     */
    override fun onCheckChanged(type: Pair<String, String>, category: Int?) {
        dismiss()
        onTypeChangedListener?.onTypeChanged(type, category)
    }

    /**
     * Within this dialog only onTypeChanged is invoked. onTypeConfirmed and onTypeCleared are not
     * called from here.
     */
    interface OnTypeChangedListener {

        fun onTypeChanged(type: Pair<String, String>, category: Int?)
        fun onTypeConfirmed(type: Pair<String, String>)
        fun onTypeCleared()
    }

}
