/*
 * Loads a vchannel's search results for one filter type into the adapter and routes taps on a
 * result row to the matching screen. `getObservable` and `handleResult` override
 * `BaseSearchListViewModel`, which supplies `mKeyWords`; `handleResult` hands each loaded list
 * straight to `loadDataComplete`. Under the Rainbow business type the request is a single V1 body
 * query with no cursor or filters. Otherwise V3 receives sender, time range, subtypes and a cursor
 * taken from the last loaded item. Clicks parse the tapped message as a file when `filterType` is
 * the file type and as a link otherwise, and `vchannelId` must be set before the first load.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getDisplayName
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.SearchRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.SearchResponseBody
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Observable

/**
 * List view model for searching single message items of a channel.
 */
class MessageSingleSearchListViewModel(context: IContext, private val filterType: String, private val teamContext: TeamContext, val adapter: IAdapter<Message>) : BaseSearchListViewModel<Message, IContext>(context, adapter) {

    lateinit var vchannelId: String

    /**
     * Closes the hosting activity found from the view context.
     */
    val backClickListener: View.OnClickListener = View.OnClickListener { context.getActivity().finish() }

    override fun getObservable(page: Int, filter: MessageFilter?, refresh: Boolean): Observable<BaseResponse<SearchResponseBody>> {
        val moduleTrace = Trace.`in`("fetch_conversation_from_search")
        val url = "${teamContext.baseUrl}/api/search.all"
        val child = moduleTrace.deriveHTTP(url)
        return if (DIMCore.isRainbowBusinessType()) {
            val body = SearchRequestBody.createVChannelMessageAndFileQuery(mKeyWords, vchannelId)
            teamContext.generalApi().searchByVChannelV1(body, child.traceId(), child.cspanId())
        } else {
            // When loading more, the cursor is the last loaded item's `createdTs` and `seq`; the
            // adapter must then hold at least one item, because `last()` throws
            // `NoSuchElementException` on an empty list. On refresh both values are sent as empty
            // strings.
            val users = if (!refresh) adapter.getData().last().createdTs.toString() else ""
            val index = if (!refresh) adapter.getData().last().seq.toString() else ""
            val sender = getSendersUid(filter?.sender)
            // These stay null when there is no filter or no time range, and the sender string
            // comes from `getSendersUid`.
            val startTime = filter?.time?.startTime?.toString()
            val endTime = filter?.time?.endTime?.toString()
            // Only the file filter type narrows the request to `FILE_FILTER_SUBTYPE`; every other
            // filter type sends an empty subtype string.
            val subtypes = when {
                filterType == ChannelMessageSingleSearchActivity.MsgType.FILE.value -> FILE_FILTER_SUBTYPE
                else -> ""
            }
            teamContext.conversationApi().searchByVchannelV3(child.traceId(), child.cspanId(), vchannelId, mKeyWords,
                    filterType, sender, startTime, endTime, index,users, subtypes, "\u00A7\u00A7","\u00A7/\u00A7")
        }
    }

    override fun handleResult(refresh: Boolean, list: List<Message>) {
        return loadDataComplete(refresh, list)
    }

    /**
     * For file results, `item_main` opens the file detail, `item_forward` forwards the file's
     * id-name pair, and `item_location` opens the conversation at the message key, with link
     * results following the same pattern. If parsing yields no file or link, the method returns
     * silently, and view ids not listed do nothing.
     */
    fun setItemChildViewClickListener(view: View, position: Int) {
        val item = adapter.getItemData(position)
        Herodotus.d("setItemChildViewClickListener filterType $filterType")
        if (filterType == ChannelMessageSingleSearchActivity.MsgType.FILE.value) {

            val file = MessageContentModel.parse(item)?.file ?: return
            when (view.id) {
                R.id.item_main -> HorcruxChatActivityNavigator.startFileDetailActivity(context.getActivity(), file)
                R.id.item_forward -> ForwardPicker.forwardFiles(context.getActivity(), listOf(file.id to file.name))
                R.id.item_location -> DIMMessageActivityLauncher.launchAndJumpTo(context.getActivity(), item.vchannelId, item.key)
            }
        } else {
            val link = MessageContentModel.parse(item)?.link ?: return
            when (view.id) {
                R.id.item_main -> HorcruxChatActivityNavigator.startOrangeWebView(context.getActivity(), link.url)
                R.id.item_forward -> ForwardPicker.forwardLink(context.getActivity(), link.url, link.title, link.text, link.image)
                R.id.item_location -> DIMMessageActivityLauncher.launchAndJumpTo(context.getActivity(), item.vchannelId, item.key)
            }
        }
    }

    private fun handleFileStar(position: Int, model: MessageFileModel) {
        MessageActionOperateHelper.starFile(context.getActivity(), model.id) {
            // Only the starred row is rebound, a range of one item starting at `position`.
            adapter.notifyItemRangeChanged(position, 1)
        }
    }

    private fun handleLinkStar(position: Int, message: Message) {
        // `use` closes the personal realm after the lookup. The early return fires only when there
        // is no current team context or realm, because the pair itself is never null even if both
        // of its values are. The type comes from this view model's `vchannelId`, while the display
        // name comes from the message's own `vchannelId`.
        val (vChannelType, vChannelName) = TeamContext.current()?.personalRealm()?.use {
            val vchannel = ConversationHelper.fetchByVid(it, vchannelId)
            vchannel?.type to ConversationHelper.fetchByVid(it, message.vchannelId)?.getDisplayName()
        } ?: return
        MessageActionOperateHelper.starMessage(context.getActivity(), message.vchannelId, vChannelType, vChannelName, arrayOf(message.key)) {
            adapter.notifyItemRangeChanged(position, 1)
        }
    }

    companion object {
        /**
         * Comma-separated subtypes sent with V3 requests only when filtering by file.
         */
        private const val FILE_FILTER_SUBTYPE = "text,document,audio,voice,other"
    }

}
