/*
 * Binds assistant search results into the tool row layout: the name passes through search-result
 * formatting and is parsed as HTML, the avatar loads as a circle through Glide, and the
 * description line is always hidden. A tap hands the row's Assistant to the optional callback, and
 * the divider is hidden only on the row at the last data position.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.viewbean.Assistant

class AssistantsListAdapter(private val itemClickListener: ((Assistant) -> Unit)?) : DIMBaseRecyclerAdapter<Assistant, BaseViewHolder>(R.layout.item_results_list_tool) {

    override fun convert(holder: BaseViewHolder, entity: Assistant) {
        val name: AppCompatTextView = holder.getView(R.id.tv_title)
        val icon: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val desc: AppCompatTextView = holder.getView(R.id.tv_description)
        desc.visibility = View.GONE
        val divider: View = holder.getView(R.id.divider)
        // The formatted name is rendered as HTML, so markup returned by formatOnlySearchResult
        // shows as styling, not as text.
        name.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(entity.displayName))
        entity.apply {
            // The row at getDataCount() - 1 hides its divider, so the last row ends without a line.
            if (holder.layoutPosition == getDataCount() - 1) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }
            Glide.with(holder.itemView.context)
                .load(this.avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(icon)

            holder.itemView.setOnClickListener {
                // With a null listener, the row ignores taps.
                itemClickListener?.invoke(entity)
            }
        }
    }
}
