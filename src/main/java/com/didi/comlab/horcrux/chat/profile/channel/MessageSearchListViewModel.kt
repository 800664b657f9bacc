/*
 * Builds the search request for one channel's messages and hands the results back to the base list
 * view model. getObservable opens a trace span and then uses one of two APIs. When DIMCore reports
 * the rainbow business type, it sends a V1 query built from the keywords and vchannelId. Otherwise
 * it calls the V3 conversation search with the type, subtype, senders, time range and paging
 * values taken from the filter and the adapter's data.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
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

class MessageSearchListViewModel(context: IContext,
                                 private val teamContext: TeamContext,
                                 val adapter: IAdapter<Message>): BaseSearchListViewModel<Message, IContext>(context,adapter ){

    /**
     * Must be set before the first search runs, because reading a lateinit property before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var vchannelId: String

    /**
     * Cancel finishes the whole hosting activity, not just the search view.
     */
    val onCancelClickListener = View.OnClickListener {
        context.getActivity().finish()
    }

    override fun getObservable(pageIndex: Int, filter: MessageFilter?, isLoadMore: Boolean): Observable<BaseResponse<SearchResponseBody>> {
        val trace = Trace.`in`("fetch_conversation_from_search")
        // The trace id and span id of this child HTTP span are passed to whichever API gets
        // called.
        val child = trace.deriveHTTP(teamContext.baseUrl + "/api/search.all")
        return if (DIMCore.isRainbowBusinessType()) {
            teamContext.generalApi().searchByVChannelV1(SearchRequestBody.createVChannelMessageAndFileQuery(mKeyWords, vchannelId), child.traceId(),
                    child.cspanId())
        } else {
            // Stays empty unless a file filter or an image-and-video filter sets it.
            var subtype: String? = ""
            var lastCreated = if (isLoadMore) "" else adapter.getData().last().createdTs.toString()
            var lastSeq = if (isLoadMore) "" else adapter.getData().last().seq.toString()
            // Maps the filter to the request's message type. No filter, or an unknown or missing
            // type, gives "message", and "link" is passed through unchanged. Both "file" and
            // "image_and_video" send "file" and differ only in subtype; for example,
            // "image_and_video" sends "file" with subtype "image,video".
            val messageType = if (filter == null) {
                "message"
            } else {
                when {
                    filter.messageType?.type != "link" -> when (filter.messageType?.type) {
                        "file" -> {
                            subtype = FILE_FILTER_SUBTYPE
                            "file"
                        }
                        "image_and_video" -> {
                            subtype = IMAGE_FILTER_SUBTYPE
                            "file"
                        }
                        else -> {
                            "message"
                        }
                    }
                    else -> filter.messageType?.type
                }
            }

            val senders = getSendersUid(filter?.sender)
            Herodotus.d("getObservable messageType $messageType senders $senders")
            var startTime: String? = null
            var endTime: String? = null
            // Time bounds are sent only when the filter has a time range; otherwise both values
            // stay null.
            if (filter?.time != null) {
                startTime = filter.time?.startTime.toString()
                endTime = filter.time?.endTime.toString()
            }

            teamContext.conversationApi().searchByVchannelV3(child.traceId(), child.cspanId(), vchannelId, mKeyWords, messageType, senders,
                    startTime, endTime, lastSeq, lastCreated, subtype, "§§", "§/§")
        }
    }

    override fun handleResult(isRefresh: Boolean, newInfo: List<Message>) {
        // Results are not filtered or mapped here; they go to loadDataComplete unchanged, along
        // with the refresh flag.
        loadDataComplete(isRefresh, newInfo)
    }

    companion object {
        /**
         * The two subtype lists do not overlap: this one covers text, document, audio, voice and
         * other, and IMAGE_FILTER_SUBTYPE covers image and video.
         */
        private const val FILE_FILTER_SUBTYPE = "text,document,audio,voice,other"
        private const val IMAGE_FILTER_SUBTYPE = "image,video"

    }

}
