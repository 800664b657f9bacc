/*
 * Binds a list of string filter options as selectable rows and keeps one chosen value in
 * currentType, with each row's check view visibility following whether its bean equals that value.
 * A row click or clearCheck changes currentType, reports the new value to onCheckChangedListener,
 * then redraws every row so the check marks match.
 */
package com.didi.comlab.horcrux.search.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.viewbean.FilterSelectedBean

class ChatRecordFilterSheetAdapter(
    typeData: List<FilterSelectedBean<String>>,
    currentType: String
) :
    DIMBaseMultipleItemRecyclerAdapter<FilterSelectedBean<String>, BaseViewHolder>(),
    BaseQuickAdapter.OnItemClickListener {

    var onCheckChangedListener: OnCheckChangedListener? = null
    private var currentType: String = currentType

    init {
        setData(typeData)
        // Registers a single view type whose type key and layout are the same resource id.
        addItemType(
                R.layout.fragment_chat_record_filter_sheet_item,
                R.layout.fragment_chat_record_filter_sheet_item
        )
        onItemClickListener = this
    }

    override fun convert(holder: BaseViewHolder, item: FilterSelectedBean<String>) {
        super.convert(holder, item)
        holder.setText(R.id.title, item.bean)
        // setGone gets the equality result, so after any notifyDataSetChanged the check view of
        // each row follows the current currentType.
        holder.setGone(R.id.check, currentType == item.bean)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The data index is read from the click position, so the row order on screen must match
        // data.
        currentType = data[position].bean
        onCheckChangedListener?.onCheckChanged(currentType)
        notifyDataSetChanged()
    }

    fun clearCheck() {
        currentType = ""
        onCheckChangedListener?.onCheckChanged(currentType)
        notifyDataSetChanged()
    }

    val checked: String
        get() = currentType

    interface OnCheckChangedListener {
        fun onCheckChanged(checked: String)
    }
}
