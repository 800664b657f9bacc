/*
 * Shows a channel's member count above a horizontal strip of avatars. The strip has a header cell
 * for the channel owner, up to four other members fetched from the network, and a footer cell that
 * opens the add-member flow. setData builds or reuses the adapter, binds the header and footer for
 * the conversation, then starts the fetch; onRefresh simply calls setData again. The view and its
 * adapter share one progress bar, which the fetch shows on subscribe and hides on success or
 * error. After members are added through the footer, the adapter reloads the list.
 */
package com.didi.comlab.horcrux.chat.settings.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.horcrux_chat_item_channel_member.view.item_avatar
import kotlinx.android.synthetic.main.horcrux_chat_item_channel_member.view.item_flag
import kotlinx.android.synthetic.main.horcrux_chat_view_group_member_snippet.view.item_member_count
import kotlinx.android.synthetic.main.horcrux_chat_view_group_member_snippet.view.progress_bar
import kotlinx.android.synthetic.main.horcrux_chat_view_group_member_snippet.view.recycler

class DIMGroupMemberSnippetView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), DIMSettingsRefreshableView {

    /**
     * Null until setData or setAdapter sets it. Once set, later setData calls reuse it, so the
     * header and footer cells are added only once.
     */
    private var mAdapter: DIMGroupMemberSnippetRecyclerAdapter? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.horcrux_chat_view_group_member_snippet, this, true)
        // Horizontal, so the owner header, member items and footer lie in one row.
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onRefresh(conversation: Conversation) {
        setData(conversation)
    }

    fun setAdapter(adapter: DIMGroupMemberSnippetRecyclerAdapter): DIMGroupMemberSnippetView {
        this.mAdapter = adapter
        return this
    }

    fun setData(conversation: Conversation): DIMGroupMemberSnippetView {
        val channel = conversation.channel
        // A conversation without a channel shows a count of 0.
        val memberCount = channel?.memberCount ?: 0
        item_member_count.text = context.getString(
            R.string.horcrux_chat_format_member_count,
            memberCount.toString()
        )
        // An adapter passed to setAdapter is used as it is. Its header and footer are bound below
        // only if it already has them.
        val adapter = mAdapter ?: DIMGroupMemberSnippetRecyclerAdapter(
            context,
            progress_bar
        ).apply {
            // The horizontal orientation keeps the header and footer containers inline with the
            // horizontal list.
            addHeaderView(createHeaderView(context), -1, LinearLayout.HORIZONTAL)
            addFooterView(createFooterView(context), -1, LinearLayout.HORIZONTAL)
        }.also { this@DIMGroupMemberSnippetView.mAdapter = it }
        recycler.adapter = adapter
        // Only the first child is bound; for an adapter built here, that child is the cell from
        // createHeaderView.
        adapter.headerLayout?.let {
            if (it.childCount > 0) {
                bindHeaderView(context, it.getChildAt(0), conversation)
            }
        }
        adapter.footerLayout?.let {
            if (it.childCount > 0) {
                bindFooterView(it.getChildAt(0), conversation)
            }
        }
        // Members are fetched by vchannelId each time data is set or refreshed.
        adapter.loadData(conversation.vchannelId)
        return this
    }

    /**
     * The whole view is the click target. The listener receives the vchannelId and the owner id,
     * or an empty string when no owner can be parsed from the channel.
     */
    fun setItemClickListener(conversation: Conversation, listener: (String, String) -> Unit): DIMGroupMemberSnippetView {
        val vchannelId = conversation.vchannelId
        val owner = ChannelAdminModel.parse(conversation.channel)
        val adminId = owner?.id ?: ""
        setOnFastClickListener {
            listener(vchannelId, adminId)
        }
        return this
    }

    private fun handleClickMore(context: Context, conversation: Conversation?) {
        // Does nothing when the conversation is null, isValid() is false, or there is no channel.
        // The reload after adding members uses channel.id.
        if (conversation?.isValid() == true) {
            conversation.channel?.let { channel ->
                val channelId = channel.id
                InviteMemberHelper.addChannelMember(context, channel) {
                    mAdapter?.loadData(channelId)
                }
            }
        }
    }

    /**
     * Builds the owner cell from the same layout as member items, with its flag always shown and
     * set to the owner label. The 24dp end margin separates it from the member list.
     */
    private fun createHeaderView(context: Context): View {
        val headerView = View.inflate(context, R.layout.horcrux_chat_item_channel_member, null)
        headerView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = DensityUtil.dip2px(context, 24f)
            }
        headerView.item_flag.visibility = View.VISIBLE
        headerView.item_flag.setText(R.string.horcrux_chat_channel_owner)
        return headerView
    }

    private fun bindHeaderView(context: Context, view: View, conversation: Conversation) {
        // When parsing yields null, neither the avatar nor the click listener is set.
        ChannelAdminModel.parse(conversation.channel)?.apply {
            ImageLoader.loadCircleImage(avatarUrl, view.item_avatar)
            view.setOnClickListener {
                // With an empty or null name, the click is ignored and no profile event is sent.
                if (name.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE,
                    mapOf("name" to name),
                    context = context
                )
            }
        }
    }

    private fun createFooterView(context: Context): View {
        return View.inflate(context, R.layout.horcrux_chat_item_channel_member_footer, null)
    }

    private fun bindFooterView(view: View, conversation: Conversation) {
        // The footer is hidden when the channel's mode model has denyLeave set. If the mode cannot
        // be parsed, the footer is shown.
        val modeModel = ChannelModeModel.parse(conversation.channel)
        if (modeModel != null && modeModel.denyLeave) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setOnFastClickListener {
                handleClickMore(context, conversation)
            }
        }
    }

    open class DIMGroupMemberSnippetRecyclerAdapter(
        private val context: Context,
        private val progressBar: ProgressBar
    ) : BaseQuickAdapter<SortMember, BaseViewHolder>(R.layout.horcrux_chat_item_channel_member) {

        override fun convert(holder: BaseViewHolder, item: SortMember?) {
            item?.apply {
                ImageLoader.loadCircleImage(avatarUrl, holder.getView(R.id.item_avatar))
                // The flag shows for admins and owners. isAdmin is checked first, so a member who
                // is both gets the admin label.
                val showFlag = isAdmin || isOwner
                holder.getView<TextView>(R.id.item_flag).run {
                    show(showFlag)
                    text = when {
                        isAdmin -> this@DIMGroupMemberSnippetRecyclerAdapter.context.getString(R.string.horcrux_chat_channel_admin)
                        isOwner -> this@DIMGroupMemberSnippetRecyclerAdapter.context.getString(R.string.horcrux_chat_channel_owner)
                        else -> ""
                    }
                }
                holder.itemView.setOnClickListener {
                    DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE,
                        mapOf("name" to name),
                        context = context
                    )
                }
            }
        }

        /**
         * Asks for 5 members, drops any owner and keeps at most 4. For example, [owner, a, b, c,
         * d] becomes [a, b, c, d], and five non-owners keep only the first four. With no current
         * TeamContext, nothing is requested and the progress bar is left as it is. The
         * subscription is not kept, so it cannot be cancelled from here.
         */
        @SuppressLint("CheckResult")
        fun loadData(channelId: String) {
            TeamContext.current()?.channelApi()
                ?.fetchVChannelMembers(5, channelId)
                ?.doOnSubscribe(Consumer {
                    progressBar.visibility = View.VISIBLE
                })
                ?.map(ResponseToResult())
                // The owner is already shown in the header, so list at most four others
                ?.map { it.filterNot { it.isOwner }.take(4) }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    progressBar.visibility = View.GONE
                    // Replaces the member items; the header and footer cells are kept.
                    setNewData(it)
                }, {
                    progressBar.visibility = View.GONE
                    DIMExceptionHandler.handle(it)
                })
        }

    }

}
