/*
 * Lists the latest conversations and reposts the picker's payload to whichever one is tapped. The
 * list is loaded once in init, and each row's click passes that row's vchannelId to repostTo.
 * repostTo picks a single payload by fixed priority: message keys, then file ids, then the channel
 * card, then the user card, then the link. Every path ends in onFinish, which hides the progress
 * bar, reports the result through ForwardPicker.handleApiResult and finishes the activity only on
 * success. Request subscriptions go into disposables, so close() must be called when the picker
 * goes away.
 */
package com.didi.comlab.horcrux.chat.message.repost

import android.app.Activity
import android.content.Intent
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardApiHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.RealmObservable
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareUserCardRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

/**
 * Lists the recent conversations of the repost picker. Tapping one sends what the picker was opened
 * with (messages, files, a channel or user card, or a link) to it; the picker closes on success.
 * multiple reposts the messages as one combined message.
 */
class RepostPickerRecyclerAdapter(
        private val activity: Activity,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val viewModel: RepostPickerViewModel,
        private val messageKeys: List<String>?,
        private val fileIds: List<String>?,
        private val channelId: String?,
        vchannelId: String?,
        private val ldapName: String?,
        cardName: String?,
        private val shareLinkInfo: ShareLinkInfo?,
        intent: Intent,
        private val multiple: Boolean
) : BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.horcrux_chat_item_common_conversation) {

    /**
     * Holds the conversation load and every repost request, so close() cancels them all together.
     */
    private val disposables = CompositeDisposable()

    init {
        // The conversations are fetched on an io thread and set as the adapter's data on the main
        // thread; on error the handler is called and the list keeps its old data.
        disposables.add(RealmObservable.create<List<Conversation>>(teamContext) { ConversationHelper.fetchLatest(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setNewData(it) }, { ExceptionHandler.handle(it) }))
    }

    /**
     * Rows with a null conversation stay as they were bound before; the member count is always
     * hidden in this picker.
     */
    override fun convert(helper: BaseViewHolder, conversation: Conversation?) {
        if (conversation == null) return
        ImageLoader.loadCircleImage(conversation.avatarUrl, helper.getView(R.id.item_avatar) as ImageView)
        helper.setText(R.id.item_name, conversation.name)
        helper.setGone(R.id.item_member_count, false)
        val targetVchannelId = conversation.vchannelId
        // The id is taken when the row is bound, so a tap reposts to the conversation shown in
        // that row at that moment.
        helper.itemView.setOnClickListener { repostTo(targetVchannelId) }
    }

    private fun repostTo(targetVchannelId: String) {
        // Runs on the main thread for both the request paths and the link callback, since it
        // touches the view model and may finish the activity.
        val onFinish = { err: Throwable? ->
            viewModel.showProgressBar(false)
            ForwardPicker.handleApiResult(activity, err)
            if (err == null) activity.finish()
        }
        val keys = messageKeys.orEmpty()
        val files = fileIds.orEmpty()
        // The first present payload wins: with both message keys and file ids, only the messages
        // are sent. If the first key has no stored message, the method returns without a request
        // or a progress bar.
        val request = when {
            keys.isNotEmpty() -> MessageRepostHelper.repost(activity, teamContext, realm, keys,
                    MessageHelper.fetchByKey(realm, keys.first()) ?: return, targetVchannelId, multiple)
            files.isNotEmpty() -> MessageRepostHelper.repostFile(teamContext, targetVchannelId, files)
            channelId != null -> teamContext.conversationApi()
                    .shareChannelCard(ChannelApiRequestBody.ShareChannelCard(channelId, targetVchannelId, null))
            ldapName != null -> teamContext.conversationApi()
                    .shareUserCard(ShareUserCardRequestBody(null, ldapName, targetVchannelId, null))
            // Link forwarding reports through the onFinish callback instead of returning a
            // request, so it shows progress itself and returns before the shared subscription
            // below.
            shareLinkInfo != null -> {
                viewModel.showProgressBar(true)
                ForwardApiHelper.forwardLink(targetVchannelId, shareLinkInfo.url, shareLinkInfo.title, shareLinkInfo.image, null, onFinish)
                return
            }
            else -> return
        }
        // The progress bar is shown only once a request exists, so the paths that return early
        // never leave it visible.
        viewModel.showProgressBar(true)
        // Both results go through onFinish: null on success, the error otherwise.
        disposables.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onFinish(null) }, { onFinish(it) }))
    }

    fun close() {
        disposables.dispose()
    }
}
