/*
 * Binds chat-record search results, each row showing a title, a match summary, a circular avatar
 * and a divider. The summary depends on the match count. Above 1 it is a count string whose form
 * depends on whether the search runs in DChat mode. Otherwise it is the single matched message,
 * formatted for the key set through setKey. Clicks go to the callback passed to the constructor.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.viewbean.ChatRecord

class ChatRecordsListAdapter(private val itemClickListener: ((ChatRecord, Int) -> Unit)?) : DIMBaseRecyclerAdapter<ChatRecord, BaseViewHolder>(R.layout.item_results_list_chat_record) {

    /**
     * Search key used only for single-match rows; setKey affects rows bound afterwards, and rows
     * already on screen keep their text until they are rebound.
     */
    private var mKey: String = ""

    override fun convert(holder: BaseViewHolder, chatRecord: ChatRecord) {
        val tv_title = holder.getView<AppCompatTextView>(R.id.tv_title)
        val tv_description = holder.getView<AppCompatTextView>(R.id.tv_description)
        val iv_thumb = holder.getView<AppCompatImageView>(R.id.iv_thumb)
        val divider = holder.getView<View>(R.id.divider)
        val desciption: CharSequence?
        val text = if (TextUtils.equals(chatRecord.type, "user")) {
            val userName = StringBuilder()
            userName.append(chatRecord.fullName)
            if (!chatRecord.nickname.isNullOrBlank()) {
                userName.append(" (")
                userName.append(chatRecord.nickname)
                userName.append(")")
            }
            userName.toString()
        } else {
            chatRecord.name
        }
        tv_title.text = text
        // In DChat mode, 150 matches read as "99+" and 42 read as "42"; the other mode shows one
        // fixed string with no number.
        if (chatRecord.matchCount > 99) {
            desciption = if (SearchSdk.from().searchParams.isDChat) {
                String.format(
                        mContext.getString(R.string.contains_more_chat_record),
                        "99+"
                )
            } else {
                mContext.getString(R.string.contains_more_chat_record_r)
            }
        } else if (chatRecord.matchCount > 1) {
            desciption = if (SearchSdk.from().searchParams.isDChat) {
                String.format(
                        mContext.getString(R.string.contains_more_chat_record),
                        chatRecord.matchCount.toString()
                )
            } else {
                mContext.getString(R.string.contains_more_chat_record_r)
            }
        } else {
            val content = if (chatRecord.message != null) chatRecord.message!!.getChatRecord(mContext) else ""
            // Width limit for the formatted text: screen width minus 80dp and 14dp, e.g. 1080 px
            // minus 240 and 42 px at three pixels per dp gives 798 px.
            val maxContentWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(80f) - DisplayUtils.dip2px(14f)
            val config = SearchSdk.getSearchConfig().searchCommonConfig
            // With no common config this is null, so the description is cleared.
            desciption = config?.parseSearchContent(mKey, content, tv_description, maxContentWidth.toFloat())
        }
        tv_description.text = desciption
        // The divider is hidden only under the row at the last data index.
        if (holder.layoutPosition == getDataCount() - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }
        Glide.with(mContext).load(chatRecord.avatarUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
                .apply(RequestOptions.circleCropTransform())
                .into(iv_thumb)
        // Set again on every bind; adapterPosition is read at click time, so the callback gets the
        // row's current position.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(chatRecord, holder.adapterPosition)
        }
    }

    fun setKey(key: String) {
        mKey = key
    }

}
