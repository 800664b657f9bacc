/*
 * Binds one flat list of group search results. Each row shows a name, a member count, an optional
 * chat-record excerpt, a round avatar and a divider. The first row can carry a head section when
 * the adapter is built with isShowHead. Unlike the multi-type group adapter, the excerpt is always
 * width-fitted and highlighted, and fromHtml is called without an API-level check.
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
import com.didi.comlab.horcrux.search.utils.CharacterUtils
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.viewbean.Group

class GroupResultsListAdapter(private val isShowHead: Boolean,
                              private val itemClickListener: ((Group, Int) -> Unit)?): DIMBaseRecyclerAdapter<Group, BaseViewHolder>(R.layout.item_results_list_group) {

    override fun convert(holder: BaseViewHolder, item: Group) {
        val head: View = holder.getView(R.id.head)

        //仅第一项且需要展示头部时显示头部
        if (0 == data.indexOf(item) && isShowHead) {
            head.visibility = View.VISIBLE
        } else {
            head.visibility = View.GONE
        }
        val tvName: AppCompatTextView = holder.getView(R.id.tv_name)
        val tvDescription: AppCompatTextView = holder.getView(R.id.tv_description)
        val ivThumb: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val tvCount: AppCompatTextView = holder.getView(R.id.tv_count)
        val divider: View = holder.getView(R.id.divider)

        val name = item.name
        //获取控件剩余部分可展示的值
        val measureTextViewMaxWidth: Float = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(80f) - DisplayUtils.dip2px(14f)).toFloat()
        //处理高亮逻辑后展示
        if (!TextUtils.isEmpty(name)) {
            val endString = CharacterUtils.processText(name, tvName, measureTextViewMaxWidth)
            tvCount.text = "(" + item.member_count + ")"
            tvName.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(endString))
        }
        if (TextUtils.isEmpty(item.getContent())) {
            tvDescription.visibility = View.GONE
        } else {
            tvDescription.visibility = View.VISIBLE
            // The excerpt is prefixed with the contains_chat_record string before it is fitted to
            // the width and converted from the search markup.
            val contentString = mContext.getString(R.string.contains_chat_record) + item.getContent()
            //处理高亮逻辑后展示
            val endString = CharacterUtils.processText(contentString, tvDescription, measureTextViewMaxWidth)
            tvDescription.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(endString))
        }

        // Only the last row hides its divider.
        if (holder.layoutPosition == getDataCount() - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }
        Glide.with(mContext).load(item.avatar_url).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut)).apply(RequestOptions.circleCropTransform()).into(ivThumb)

        // adapterPosition is passed as is, with no header count subtracted.
        holder.itemView.setOnClickListener { _ ->
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
    }
}
