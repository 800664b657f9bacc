/*
 * Binds official-account search results: each row shows the account name with search highlighting,
 * a round avatar and a divider, and reports clicks with the account alone.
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
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount

class OfficialAccountResultsListAdapter(private val itemClickListener: ((OfficialAccount) -> Unit)?) : DIMBaseRecyclerAdapter<OfficialAccount, BaseViewHolder>(R.layout.item_results_list_offical_account) {

    override fun convert(holder: BaseViewHolder, item: OfficialAccount) {
        val tvTitle: AppCompatTextView = holder.getView(R.id.tv_title)
        val ivThumb: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val tvDescription: AppCompatTextView = holder.getView(R.id.tv_description)
        // The description view is always hidden, so only the title carries text.
        tvDescription.visibility = View.GONE
        val divider: View = holder.getView(R.id.divider)
        // fullName is converted from the search markup as is, without being fitted to a width.
        tvTitle.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(item.fullName))
        if (holder.layoutPosition == getDataCount() - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        Glide.with(holder.itemView.context).load(item.avatarUrl).apply(RequestOptions.circleCropTransform()).into(ivThumb)

        holder.itemView.setOnClickListener {
            // Only the item is passed to the listener; no position is reported.
            itemClickListener?.invoke(item)
        }
    }

}
