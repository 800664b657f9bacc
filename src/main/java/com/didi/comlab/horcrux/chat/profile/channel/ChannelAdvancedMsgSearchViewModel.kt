/*
 * Runs a keyword search inside one vchannel for either messages or files, with cursor paging, and
 * hands the accumulated list to a callback. init must run before search or isSelfVchannel, because
 * both read the lateinit vchannelId and type. search picks one of two API calls, traces the HTTP
 * request and delivers results on the main thread. Each subscription is held in a
 * CompositeDisposable that is disposed in onCleared.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.annotation.SuppressLint

import com.didi.comlab.horcrux.chat.NewBaseViewModel
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.SearchRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.SearchResponseBody
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlin.io.use

class ChannelAdvancedMsgSearchViewModel : NewBaseViewModel() {
    lateinit var vchannelId: String
    private lateinit var type: String
    /**
     * Optional sender filter, passed unchanged to both request variants.
     */
    var fromUid: String? = null
    /**
     * The same list instance goes to every successful callback, so a caller keeping it sees later
     * pages appended to it.
     */
    private val result = ArrayList<Message>()
    private val searches = CompositeDisposable()

    fun init(vchannelId: String, type: String) {
        this.vchannelId = vchannelId
        this.type = type
    }

    @SuppressLint("CheckResult")
    fun search(keyword: String, cursor: String? = null, extra: String? = null, callback: (ret: Boolean, data: ArrayList<Message>?) -> Unit) {
        val traceHttp = Trace.`in`("fetch_conversation_from_search").deriveHTTP(teamContext.baseUrl + "/api/search.all")
        // The business type decides between the V1 general search with a custom query body and the
        // V2 conversation search with flat parameters.
        val single: Observable<BaseResponse<SearchResponseBody>> = if (DIMCore.isRainbowBusinessType()) {
            teamContext.generalApi().searchByVChannelV1(
                    SearchRequestBody.createCustomQuery(keyword, vchannelId, arrayOf(type), fromUid, true, cursor, extra),
                    traceHttp.traceId(),
                    traceHttp.cspanId())
        } else {
            teamContext.conversationApi().searchByVchannelV2(traceHttp.traceId(), traceHttp.cspanId(), vchannelId, keyword, type, fromUid, cursor, extra)
        }

        searches.add(single.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ searchResultRsp ->
                    traceHttp.success(searchResultRsp).out()
                    val searchResult = searchResultRsp.result
                    val queryResult = ArrayList<Message>()
                    // Only the exact type "message" reads the messages section; any other type
                    // reads the files section.
                    if ("message" == type) {
                        searchResult.messages?.items?.let {
                            queryResult.addAll(it)
                        }
                    } else {
                        searchResult.files?.items?.let {
                            queryResult.addAll(it)
                        }
                    }
                    // A new search (no cursor) replaces the accumulated results
                    if (cursor == null) {
                        // Example: if the first call returns 10 items and the next, with a cursor,
                        // returns 4, the list holds 14 and the callback gets false.
                        result.clear()
                    }
                    result.addAll(queryResult)
                    // A page of at least 10 items is taken to mean more results may follow
                    callback(queryResult.size >= 10, result)
                }, {
                    traceHttp.failure(it).out()
                    // On failure the callback gets false and null, and the accumulated list is
                    // left as it was.
                    callback(false, null)
                    DIMExceptionHandler.handle(it)
                }))
    }

    override fun onCleared() {
        // Disposing cancels searches still in flight, so their callbacks cannot run after the
        // ViewModel is cleared.
        searches.dispose()
        super.onCleared()
    }

    fun isSelfVchannel(): Boolean =
            teamContext.personalRealm().use {
                // Returns false when the local realm has no conversation for this vchannelId; use
                // closes the realm on every path.
                val conversation = ConversationHelper.fetchByVid(it, vchannelId) ?: return@use false
                conversation.vchannel?.id == teamContext.selfUid
            }
}
