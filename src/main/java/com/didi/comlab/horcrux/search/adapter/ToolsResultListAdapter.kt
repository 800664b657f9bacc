/*
 * Binds each tool search result to a row: a section head above the first row when asked for, the
 * name and description rendered as HTML after CommonUtils formats them, a round icon loaded by
 * Glide, a divider between rows, and a tap that hands the tool and its position to the listener.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.viewbean.Tools

class ToolsResultListAdapter(private val isShowHead: Boolean,
                             private val itemClickListener: ((Tools, Int) -> Unit)?) : DIMBaseRecyclerAdapter<Tools, BaseViewHolder>(R.layout.item_results_list_tool) {

    override fun convert(holder: BaseViewHolder, item: Tools) {
        // The head shows only when isShowHead is set and data.indexOf finds the item at index 0,
        // so at most the top row of this list carries it.
        val head: View = holder.getView(R.id.head)
        //仅第一项且需要展示头部时显示头部
        head.visibility = if (0 == data.indexOf(item) && isShowHead) View.VISIBLE else View.GONE

        val name: AppCompatTextView = holder.getView(R.id.tv_title)
        val icon: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val desc: AppCompatTextView = holder.getView(R.id.tv_description)
        val divider: View = holder.getView(R.id.divider)

        name.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(item.displayName))
        // An empty description hides its view, but its text is still set.
        desc.visibility = if (TextUtils.isEmpty(item.description)) View.GONE else View.VISIBLE
        desc.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(item.description))
        // With getDataCount() of 5, the row at layout position 4 has no divider and rows 0 to 3
        // keep one.
        divider.visibility = if (holder.layoutPosition == getDataCount() - 1) View.GONE else View.VISIBLE
        Glide.with(holder.itemView.context).load(item.iconUrl).apply(RequestOptions.circleCropTransform()).into(icon)

        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, not at bind time, so a reused holder reports
            // the position it holds when tapped.
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
    }
}
