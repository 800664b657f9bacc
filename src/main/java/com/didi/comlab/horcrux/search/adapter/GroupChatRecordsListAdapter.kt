/*
 * Binds chat-record search hits for a group, giving each row an author name, a round avatar, a
 * relative date, a highlighted excerpt and a click handler. Author details come from an account
 * cache that addUserInfo fills, keyed by author name. When the cache has no entry, the author data
 * in the message is used instead. After the cache is filled, a payload bind through
 * convertPayloads redraws only the name and avatar of visible rows.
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
import com.didi.comlab.horcrux.search.utils.DateUtil
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import java.util.HashMap

class GroupChatRecordsListAdapter(private val key: String, private val itemClickListener: ((ChatRecordMessage, Int) -> Unit)?) : DIMBaseRecyclerAdapter<ChatRecordMessage, BaseViewHolder>(R.layout.item_results_list_group_chat_record) {

    /**
     * Entries are only added or overwritten, never removed, so a later addUserInfo with the same
     * key replaces the earlier account.
     */
    private var mAccountHashMap: MutableMap<String, Account> = HashMap()

    override fun convert(holder: BaseViewHolder, item: ChatRecordMessage) {
        val tvName: AppCompatTextView = holder.getView(R.id.tv_name)
        val tvDate: AppCompatTextView = holder.getView(R.id.tv_date)
        val tvDescription: AppCompatTextView = holder.getView(R.id.tv_description)
        val ivThumb: AppCompatImageView = holder.getView(R.id.iv_thumb)

        val content = item.content
        val divider = holder.getView<View>(R.id.divider)

        val author = content?.author
        if (author != null) {

            // A cached account wins over message data: fullName "Ann" with nickname "A" shows
            // "Ann(A)", and an empty nickname shows just "Ann". Rows with no author leave the name
            // and avatar as bound before.
            val userInfo: Account? = mAccountHashMap[author.name]
            //有用户信息时优先展示，否则使用消息中的作者信息
            userInfo?.run {
                val fullName = fullName
                tvName.text = if (!TextUtils.isEmpty(nickname))
                    "$fullName($nickname)" else fullName

                Glide.with(mContext).load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivThumb)
            } ?: run {
                // Unlike the cached path, this fallback shows the default avatar placeholder while
                // the image loads.
                val fullname = author.fullname
                tvName.text = if (!TextUtils.isEmpty(author.nickname)) "${fullname}(${author.nickname})" else fullname
                Glide.with(mContext).load(author.avatar_url).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut)).apply(RequestOptions.circleCropTransform()).into(ivThumb)
            }
        }

        if (holder.layoutPosition == getDataCount() - 1) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }
        tvDate.text = DateUtil.prettyDatetime(mContext, item.createdTs, false)

        //设置展示内容
        val chatRecord: String = item.getChatRecord(mContext)
        //获取控件剩余部分可展示的值
        val measureTextViewMaxWidth: Float = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(68f) - DisplayUtils.dip2px(16f)).toFloat()
        // parseSearchContent uses the key and this width to fit and highlight the record. If the
        // config has no searchCommonConfig, the text is set to null and the row shows no excerpt.
        tvDescription.text = SearchSdk.getSearchConfig().searchCommonConfig?.parseSearchContent(key, chatRecord, tvDescription, measureTextViewMaxWidth)

        // Subtracting headerLayoutCount turns the adapter position into an index into the data
        // list.
        holder.itemView.setOnClickListener { _ ->
            itemClickListener?.invoke(item, holder.adapterPosition - headerLayoutCount)
        }
    }

    /**
     * After the base call, only the name and avatar are reapplied from the cache, in the same
     * format as convert. If the item, its content, its author or the cached account is missing,
     * the row is left as it was.
     */
    override fun convertPayloads(holder: BaseViewHolder, item: ChatRecordMessage?, payloads: MutableList<Any>) {
        super.convertPayloads(holder, item, payloads)
        val tvName: AppCompatTextView = holder.getView(R.id.tv_name)
        val ivThumb: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val content = item?.content
        val userInfo: Account? = if (null != content && content.author != null) {

            mAccountHashMap[content.author!!.name]

        } else {
            null
        }

        userInfo?.apply {
            val fullName = fullName
            tvName.text = if (!TextUtils.isEmpty(nickname))
                "$fullName($nickname)" else fullName

            Glide.with(mContext).load(userInfo.avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivThumb)
        }
    }

    /**
     * Rows already on screen show the new accounts only when they are rebound, for example through
     * a payload update.
     */
    fun addUserInfo(map: HashMap<String, Account>) {
        this.mAccountHashMap.putAll(map)
    }
}
