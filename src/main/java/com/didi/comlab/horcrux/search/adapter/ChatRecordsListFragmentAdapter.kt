/*
 * Shows grouped chat-record search results as four row kinds: channel headers, matched messages,
 * "more" rows and divider rows. Each kind's type value is its layout id. convert dispatches on
 * that id. Message rows take the author's name and avatar from accounts merged by addUserInfo when
 * one is present, and from the message otherwise. Their text is formatted for the key set by
 * setKey. The adapter registers itself as the base click handler and forwards only message and
 * "more" clicks to the OnChatRecordItemClickListener given through setOnItemClickListener.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.utils.DateUtil
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.viewbean.Account
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage
import com.didi.comlab.horcrux.search.viewbean.ChatRecordResult

class ChatRecordsListFragmentAdapter : DIMBaseMultipleItemRecyclerAdapter<ChatRecordResult<*>, BaseViewHolder>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Key passed to parseSearchContent for message rows; changing it affects only rows bound
     * afterwards.
     */
    private var mKey: String = ""

    /**
     * Accounts keyed by author name; a hit here overrides the author details carried in the
     * message, and a later entry with the same key replaces the earlier one.
     */
    private val mAccountHashMap = HashMap<String, Account>()
    private var onItemClickListener: OnChatRecordItemClickListener? = null

    /**
     * Type key and layout are the same id for every kind, so each item's type must be one of these
     * ids, and its bean class must match that kind or the casts below throw ClassCastException.
     */
    init {
        addItemType(R.layout.fragment_chat_record_vchannel_item, R.layout.fragment_chat_record_vchannel_item)
        addItemType(R.layout.item_results_list_group_chat_record, R.layout.item_results_list_group_chat_record)
        addItemType(R.layout.fragment_chat_record_vchannel_more_item, R.layout.fragment_chat_record_vchannel_more_item)
        addItemType(R.layout.fragment_chat_record_vchannel_div_item, R.layout.fragment_chat_record_vchannel_div_item)

        // Resolves to the base overload because the class implements
        // BaseQuickAdapter.OnItemClickListener, not OnChatRecordItemClickListener; the outer
        // listener is stored separately in onItemClickListener.
        setOnItemClickListener(this)
    }

    fun getChatRecordItemClickListener(): OnChatRecordItemClickListener? = onItemClickListener

    fun setKey(key: String) {
        mKey = key
    }

    override fun convert(holder: BaseViewHolder, item: ChatRecordResult<*>) {
        val layout = item.type
        if (layout == R.layout.fragment_chat_record_vchannel_item) {
            val chatRecord = item.bean as ChatRecord
            // Same title rule as the results list: full name plus " (nickname)" for users, plain
            // name for other types.
            val userName = if (TextUtils.equals(chatRecord.type, "user")) {
                val stringBuilder = StringBuilder()
                stringBuilder.append(chatRecord.fullName)
                if (!chatRecord.nickname.isNullOrBlank()) {
                    stringBuilder.append(" (")
                    stringBuilder.append(chatRecord.nickname)
                    stringBuilder.append(")")
                }
                stringBuilder.toString()
            } else {
                chatRecord.name
            }
            holder.setText(R.id.channel_name, userName)
        } else if (layout == R.layout.item_results_list_group_chat_record) {
            convertMessage(holder, item.bean as ChatRecordMessage, item.dividerVisible)
        } else if (layout == R.layout.fragment_chat_record_vchannel_more_item) {
        } else if (layout == R.layout.fragment_chat_record_vchannel_div_item) {
        }
    }

    private fun convertMessage(holder: BaseViewHolder, message: ChatRecordMessage, dividerVisible: Boolean) {
        val tv_name = holder.getView<AppCompatTextView>(R.id.tv_name)
        val tv_date = holder.getView<AppCompatTextView>(R.id.tv_date)
        val tv_description = holder.getView<AppCompatTextView>(R.id.tv_description)
        val iv_thumb = holder.getView<AppCompatImageView>(R.id.iv_thumb)
        val content = message.content
        val author = content?.author
        val divider = holder.getView<View>(R.id.divider)
        // Name and avatar are written only when the message carries an author.
        if (author != null) {
            val user = mAccountHashMap[author.name]
            // A cached account wins: its name uses "(" with no leading space, and its avatar load
            // sets no placeholder.
            if (user != null) {
                val userName = StringBuilder()
                userName.append(user.fullName)
                if (!TextUtils.isEmpty(user.nickname)) {
                    userName.append("(")
                    userName.append(user.nickname)
                    userName.append(")")
                }
                tv_name.text = userName.toString()
                Glide.with(mContext)
                        .load(user.avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(iv_thumb)
            } else {
                val userAuthorName = StringBuilder()
                userAuthorName.append(author.fullname)
                if (!TextUtils.isEmpty(author.nickname)) {
                    userAuthorName.append("(")
                    userAuthorName.append(author.nickname)
                    userAuthorName.append(")")
                }
                tv_name.text = userAuthorName.toString()
                Glide.with(mContext)
                        .load(author.avatar_url)
                        .apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
                        .apply(RequestOptions.circleCropTransform())
                        .into(iv_thumb)
            }
        }
        // Visibility comes from the item's own dividerVisible flag, not from the row position.
        divider.visibility = if (dividerVisible) View.VISIBLE else View.GONE
        tv_date.text = DateUtil.prettyDatetime(mContext, message.createdTs, false)
        val chatRecord = message.getChatRecord(mContext)
        // Width limit for the formatted text: screen width minus 68dp and 16dp, e.g. 1080 − 204 −
        // 48 = 828 px at three pixels per dp.
        val maxContentWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(68f) - DisplayUtils.dip2px(16f)
        val config = SearchSdk.getSearchConfig().searchCommonConfig
        // With no common config this is null and the description is cleared.
        tv_description.text = config?.parseSearchContent(mKey, chatRecord, tv_description, maxContentWidth.toFloat())
    }

    fun setOnItemClickListener(listener: OnChatRecordItemClickListener?) {
        onItemClickListener = listener
    }

    fun addUserInfo(userMap: HashMap<String, Account>) {
        // Merges rather than replaces, so accounts from earlier calls stay; rows already bound
        // show a new name only once they are rebound.
        mAccountHashMap.putAll(userMap)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only message and "more" rows are forwarded; channel and divider rows ignore clicks.
        val type = mData[position].type
        if (type == R.layout.item_results_list_group_chat_record) {
            onItemClickListener?.onMessageClick(mData[position].bean as ChatRecordMessage)
        } else if (type == R.layout.fragment_chat_record_vchannel_more_item) {
            onItemClickListener?.onGetMoreClick(mData[position].bean as ChatRecord)
        }
    }

    /**
     * Implemented by the screen hosting the list: a "more" click passes its ChatRecord bean, and a
     * message click passes the message.
     */
    interface OnChatRecordItemClickListener {
        fun onGetMoreClick(chatRecord: ChatRecord)
        fun onMessageClick(chatRecordMessage: ChatRecordMessage)
    }
}
