/*
 * Shows a bottom sheet dialog where the user checks one string from a list, then confirms it or
 * clears it. The constructor inflates the layout and wraps each string in a FilterSelectedBean for
 * ChatRecordFilterSheetAdapter. It also registers this dialog as the adapter's check listener and
 * as the click handler for both buttons. A check change goes through onCheckChanged, which
 * restyles the clear button and forwards the type to onTypeChangedListener. Confirming reads
 * adapter.checked, reports it and dismisses the dialog.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.adapter.ChatRecordFilterSheetAdapter
import com.didi.comlab.horcrux.search.viewbean.FilterSelectedBean
import com.google.android.material.bottomsheet.BottomSheetDialog

class ChatRecordFilterBottomPick(context: Context, data: List<String>, private val title: String, currentType: String)
    : BottomSheetDialog(context, R.style.SearchFilterDialog), View.OnClickListener, ChatRecordFilterSheetAdapter.OnCheckChangedListener {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.fragment_chat_record_filter_sheet, null, false)
    private val recyclerView: RecyclerView
    val adapter: ChatRecordFilterSheetAdapter
    private val titleTv: TextView
    private val btnLeft: TextView

    var onTypeChangedListener: OnTypeChangedListener? = null

    init {

        titleTv = contentView.findViewById<TextView>(R.id.title).apply {
            text = title
        }

        recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
        }

        setContentView(contentView)
        // The Material bottom sheet container is looked up only after setContentView, because that
        // call places the content inside it; making it transparent lets the inflated layout's own
        // background show.
        window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)


        // Every item uses the same row layout id; currentType is handed to the adapter so the
        // matching row can start checked.
        adapter = ChatRecordFilterSheetAdapter(data.map { FilterSelectedBean(it, R.layout.fragment_chat_record_filter_sheet_item)}, currentType)
                .apply {
                    onCheckChangedListener = this@ChatRecordFilterBottomPick
                }

        recyclerView.adapter = adapter

        btnLeft = contentView.findViewById<TextView>(R.id.left_btn).apply {
            setOnClickListener(this@ChatRecordFilterBottomPick)
        }

        contentView.findViewById<TextView>(R.id.right_btn).apply {
            setOnClickListener(this@ChatRecordFilterBottomPick)
        }

        // The clear button starts enabled only when a non-blank type was passed in, so an empty or
        // all-space currentType leaves it gray and disabled.
        updateClearButton(currentType)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.left_btn -> {
                // Clearing keeps the dialog open; only the confirm button dismisses it.
                adapter.clearCheck()
                onTypeChangedListener?.onTypeCleared()
            }
            R.id.right_btn -> {
                onTypeChangedListener?.onTypeConfirmed(adapter.checked)
                dismiss()
            }
        }
    }

    /**
     * Enables the button and colors it black when currentType has non-blank text; otherwise it is
     * disabled and colored gray.
     */
    private fun updateClearButton(currentType: String) {
        if (currentType.isNotBlank()) {
            btnLeft.apply {
                isEnabled = true
                setTextColor(ContextCompat.getColor(this@ChatRecordFilterBottomPick.context, R.color.color_text_black))
            }
        } else {
            btnLeft.apply {
                isEnabled = false
                setTextColor(ContextCompat.getColor(this@ChatRecordFilterBottomPick.context, R.color.color_text_gray))
            }
        }
    }

    /**
     * Called by the adapter when the checked type changes; the clear button follows the new type
     * before the outer listener hears of it.
     */
    override fun onCheckChanged(type: String) {

        updateClearButton(type)

        onTypeChangedListener?.onTypeChanged(type)
    }

    /**
     * onTypeChanged fires on each check change, onTypeConfirmed on the right button with the
     * adapter's checked value, and onTypeCleared on the left button.
     */
    interface OnTypeChangedListener {
        fun onTypeChanged(type: String)
        fun onTypeConfirmed(type: String)
        fun onTypeCleared()
    }
}
