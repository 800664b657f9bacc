/*
 * Shows filter options as a single-choice list, where each row holds a Pair whose second value is
 * its title. `currentType` holds the selected pair, and `convert` sets each row's check view
 * according to whether that row's pair equals the selection. A tap replaces the selection, reports
 * the pair and position to `onCheckChangedListener`, and rebinds every row.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter

class OptionsAdapter(typeData: List<FilterCommonBean<Pair<String, String>>>, currentType: Pair<String, String>? = null) : DIMBaseMultipleItemRecyclerAdapter<FilterCommonBean<Pair<String, String>>, BaseViewHolder>(), BaseQuickAdapter.OnItemClickListener {
    private var currentType = currentType

    var onCheckChangedListener: OnCheckChangedListener? = null

    interface OnCheckChangedListener {
        fun onCheckChanged(type: Pair<String, String>, position: Int? = 0)
    }

    init {
        setData(typeData)
        addItemType(R.layout.horcrux_chat_item_filter_sheet, R.layout.horcrux_chat_item_filter_sheet)
        onItemClickListener = this
        // Falls back to the first option when no selection is passed in; with empty data it stays
        // null and no row matches.
        if (currentType == null && data.isNotEmpty()){
            this.currentType = data[0].bean
        }
    }

    override fun convert(holder: BaseViewHolder, item: FilterCommonBean<Pair<String, String>>) {
        super.convert(holder, item)
        holder.setText(R.id.title, item.bean.second)
        // Pair equality compares both values, so a row matches only when its key and title both
        // equal the selection, for example ("file","Files") against a separately built
        // ("file","Files").
        holder.setGone(R.id.check, currentType == item.bean)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        currentType = data[position].bean
        currentType?.let {
            onCheckChangedListener?.onCheckChanged(it, position)
            // A full rebind is used so that the previously selected row's check view is refreshed
            // as well as the new one.
            notifyDataSetChanged()
        }
    }
}
