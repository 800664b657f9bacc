/*
 * Runs a keyword search limited to one channel and returns the matching messages and files as a
 * single list through a callback. vchannelId must be set before search is called. Each request is
 * added to a CompositeDisposable, and disposing it in onCleared stops pending callbacks once the
 * view model is cleared.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import com.didi.comlab.horcrux.chat.NewBaseViewModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.request.SearchRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ChannelMsgSearchViewModel : NewBaseViewModel() {

    lateinit var vchannelId: String

    private val searches = CompositeDisposable()

    /**
     * messageCount marks where messages end and files begin in
     * the merged list.
     */
    fun search(keyword: String, callback: (messageTotal: Int, fileTotal: Int, messageCount: Int, list: List<Message>?) -> Unit) {
        searches.add(teamContext.generalApi()
                .searchByVChannelV1(SearchRequestBody.createVChannelMessageAndFileQuery(keyword, vchannelId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val searchResponseBody = it.result
                    val list = arrayListOf<Message>()
                    list.addAll(searchResponseBody.messages?.items.orEmpty())
                    // Messages go first and files after them, so the message item count passed
                    // below is the index of the first file.
                    list.addAll(searchResponseBody.files?.items.orEmpty())
                    // That count is the number of returned message items, not messages.total.
                    // Missing sections count as zero.
                    callback(searchResponseBody.messages?.total ?: 0, searchResponseBody.files?.total ?: 0, searchResponseBody.messages?.items?.size ?: 0, list)
                }, Consumer {
                    // A null list, unlike an empty one, tells the caller the request failed.
                    callback(0, 0, 0, null)
                    ExceptionHandler.handle(it)
                }))
    }

    override fun onCleared() {
        searches.dispose()
        super.onCleared()
    }

}
