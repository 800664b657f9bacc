/*
 * Runs one keyword search inside a vchannel and returns the message hits and file hits merged into
 * one list, along with how many of them are messages. `search` picks one of two APIs based on
 * `DIMCore.isRainbowBusinessType`, observes the response on the Android main thread, and reports
 * through the callback. The `searching` flag blocks overlapping calls until the success or error
 * handler clears it. `vchannelId` must be assigned before `search` runs, and `onCleared` disposes
 * any pending request.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.chat.NewBaseViewModel
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.SearchRequestBody
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MessageSearchViewModel : NewBaseViewModel() {
    /**
     * Set when a search starts and cleared only inside the subscribe handlers, so a call made
     * while a request is in flight returns without ever invoking its callback.
     */
    private var searching = false

    /**
     * Reassigned on every search so that `onCleared` can cancel the latest in-flight request.
     */
    private var searchDisposable: Disposable? = null

    lateinit var vchannelId: String

    @SuppressLint("CheckResult")
    fun search(keyword: String, callback: (Int, List<Message>?) -> Unit) {
        if (searching) {
            return
        }
        searching = true

        val trace = Trace.`in`("fetch_conversation_from_search")
        val url = "${teamContext.baseUrl}/api/search.all"
        // The child span's trace and span ids go to whichever API is called, and the span is
        // closed with `success` or `failure` in the subscriber.
        val child = trace.deriveHTTP(url)
        // The V1 call sends a body built from the keyword and vchannel, while the V2 call passes
        // them as plain arguments with the "file,message" type list.
        val disposable = if (DIMCore.isRainbowBusinessType()) {
            val body = SearchRequestBody.createVChannelMessageAndFileQuery(keyword, vchannelId)
            teamContext.generalApi().searchByVChannelV1(body, child.traceId(), child.cspanId())
        } else {
            teamContext.conversationApi().searchByVchannelV2(child.traceId(), child.cspanId(), vchannelId, keyword, "file,message")
        }
        searchDisposable = disposable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    child.success(it).out()
                    val r = it.result
                    val msgList = mutableListOf<Message>()
                    val msgArray = mutableListOf<Message>()
                    // Messages are added before files, so the first callback argument marks where
                    // files begin; for example, 3 messages and 2 files give (3, list of 5), with
                    // indexes 0 to 2 being messages.
                    val msgs = r.messages?.items
                    if (msgs != null && msgs.isNotEmpty()) {
                        msgArray.addAll(msgs)
                    }
                    msgList.addAll(msgArray)
                    val fileList = mutableListOf<Message>()
                    val files = r.files?.items
                    if (files != null && files.isNotEmpty()) {
                        fileList.addAll(files)
                    }
                    msgList.addAll(fileList)
                    callback.invoke(msgArray.size, msgList)
                    searching = false
                }, {
                    child.failure(it).out()
                    // On error the caller gets 0 and null instead of an empty list, so callbacks
                    // must handle a null list.
                    callback.invoke(0, null)
                    DIMExceptionHandler.handle(it)
                    searching = false
                })

    }

    override fun onCleared() {
        // Disposing drops the subscription, so a response arriving after the view model is cleared
        // never reaches the callback.
        searchDisposable?.dispose()
        super.onCleared()
    }
}
