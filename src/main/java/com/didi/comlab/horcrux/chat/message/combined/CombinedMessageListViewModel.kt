/*
 * Shows the messages bundled inside one combined message and lets the user open or unfavorite
 * them. newInstance reads the intent extras and builds the view model, and onCreate starts the
 * single fetch. The fetch result is sorted by creation time, has file URLs rewritten when opened
 * from a collection, and is pushed into the adapter. The bound state moves from LOADING to EMPTY,
 * NONE or ERROR. ERROR can go back to LOADING through retryListener.
 */
package com.didi.comlab.horcrux.chat.message.combined

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.didi.comlab.dim.ability.network.response.DIMResponseToResult
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.util.addCollectionSuffix
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.RemoveStarRequest
import com.didi.comlab.horcrux.core.network.model.response.CombineMessageResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.extension.intent
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Private, so instances come only from newInstance. A non-blank collectionId switches loading and
 * file URLs to collection mode and is also the id that removeCollection sends.
 */
class CombinedMessageListViewModel private constructor(
        context: CombinedMessageListContext,
        val adapter: IAdapter<Message>,
        val teamContext: TeamContext,
        val pageTitle: String,
        val vchannelId: String,
        val combineId: String,
        val collectionId: String? = null
) : DIMBaseViewModel<CombinedMessageListContext>(context) {

    /**
     * The setter fires BR.state so the bound default view redraws. Only this class can change it,
     * and it starts as LOADING because onCreate always begins a fetch.
     */
    var state: CommonDefaultView.State = CommonDefaultView.State.LOADING
        private set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * The state goes back to LOADING before the request so the error view is replaced while the
     * new fetch runs.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        loadData()
    }

    val onBackListener: View.OnClickListener = View.OnClickListener {
        context.activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()
    }

    /**
     * Checks the personal realm, which use closes after the lookup, for a local conversation with
     * the message's channel. If there is none, the join dialog is shown, and the message screen
     * opens only when its callback reports true.
     */
    fun jumpToMessage(message: Message) {
        val activity: Activity = context.activity
        teamContext.personalRealm().use {
            val conversation = ConversationHelper.fetchByVid(it, message.vchannelId)
            if (conversation != null) { // Launch message activity
                DIMMessageActivityLauncher.launchAndJumpTo(activity, message.vchannelId, message.key)
            } else { // Join a channel and launch message activity
                val dialog = JoinChannelDialog(activity)
                dialog.fetchChannelInfoThenShowDialogForJoin(teamContext, message.vchannelId) {
                    if (it) {
                        DIMMessageActivityLauncher.launchAndJumpTo(activity, message.vchannelId, message.key)
                    }
                }
            }
        }
    }

    private fun loadData() {
        val params = JsonObject()
        params.addProperty("vchannel_id", vchannelId)
        params.addProperty("combine_id", combineId)
        // A null, empty or blank collectionId uses the conversation endpoint, and any other value
        // uses the collection endpoint. Both endpoints get the same two parameters.
        val request = if (collectionId.isNullOrBlank()) {
            teamContext.conversationApi().fetchCombinedMessage(params)
        } else {
            teamContext.conversationApi().fetchCollectionCombinedMessage(params)
        }
        // Results come back on the main thread because handleResult and the error branch change
        // bound state and the adapter. The subscription is added to the view model's disposables.
        val disposable = request.map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleResult(it) },
                        Consumer {
                            DIMExceptionHandler.handle(it)
                            // After the error is handled, the ERROR state offers retryListener to
                            // the user.
                            state = CommonDefaultView.State.ERROR
                        })
        disposable.addToDisposables()
    }

    private fun handleResult(result: CombineMessageResponseBody) {
        // sortedBy returns a new ascending list. For example, timestamps 30, 10, 20 become 10, 20,
        // 30, so the oldest message is shown first.
        val messages = result.content.sortedBy { it.createdTs }
        if (!collectionId.isNullOrBlank()) {
            // Files opened from a collection need the collection suffix on their URLs
            messages.forEach {
                // Only file and share_file messages are rewritten. A message whose content parses
                // to null or has no file is left as it was.
                if (it.subtype == "file" || it.subtype == "share_file") {
                    val content = MessageContentModel.parse(it)
                    val file = content?.file
                    if (file != null) {
                        file.url = file.url?.addCollectionSuffix()
                        file.previewUrl = file.previewUrl?.addCollectionSuffix()
                        // The edited model is serialized back into the message, because the
                        // adapter reads content and not the parsed object.
                        it.content = MessageContentModel.toJson(content)
                    }
                }
            }
        }
        // The state is set before the data, so an empty result shows the EMPTY view instead of a
        // blank list.
        state = if (messages.isEmpty()) CommonDefaultView.State.EMPTY else CommonDefaultView.State.NONE
        adapter.setData(messages)
        if (messages.isNotEmpty()) {
            // After sorting, the last message is the newest, so its timestamp is the one given to
            // updateDate. This step is skipped when there are no messages.
            context.updateDate(messages.last().createdTs)
        }
    }

    fun removeCollection() {
        // This uses the current team context instead of the stored one. If there is no current
        // team, nothing happens.
        val teamContext = TeamContext.current()
        if (teamContext != null) {
            val disposable = teamContext.generalApi().removeCollection(RemoveStarRequest(collectionId))
                    .map(DIMResponseToResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // On success, the activity returns CODE_RESULT with the collectionId so
                        // the caller can drop the entry, and then it closes. On failure, only a
                        // toast is shown and the page stays open.
                        if (it.success) {
                            DIMCommonToast.showIconTextToast(context.activity, context.getString(R.string.horcrux_chat_remove_favorite_success), DIMCommonToast.ShowType.RIGHT)
                            val intent = Intent()
                            intent.putExtra("collectionId", collectionId)
                            context.activity.setResult(HorcruxChatActivityNavigator.CODE_RESULT, intent)
                            context.activity.finish()
                        } else {
                            DIMCommonToast.showIconTextToast(context.activity, context.getString(R.string.horcrux_chat_remove_favorite_failure), DIMCommonToast.ShowType.WRONG)
                        }
                    },
                            Consumer {
                                // Network or mapping errors are passed to the activity-aware
                                // handler, and no toast is shown here.
                                DIMExceptionHandler.handle(context.activity, it)
                            }
                    )
            disposable.addToDisposables()
        }
    }

    companion object {
        /**
         * Returns null when there is no current team or when the title, vchannel_id or combine_id
         * extra is missing. collectionId is optional, and leaving it out means conversation mode.
         */
        fun newInstance(context: CombinedMessageListContext, adapter: IAdapter<Message>): CombinedMessageListViewModel? {
            return TeamContext.current()?.let { teamContext ->
                val pageTitle = context.intent.getStringExtra("title")
                val vchannelId = context.intent.getStringExtra("vchannel_id")
                val combineId = context.intent.getStringExtra("combine_id")
                val collectionId = context.intent.getStringExtra("collectionId")
                if (pageTitle != null && vchannelId != null && combineId != null) {
                    CombinedMessageListViewModel(context, adapter, teamContext, pageTitle, vchannelId, combineId, collectionId)
                } else {
                    null
                }
            }
        }
    }
}
