/*
 * Refreshes conversation details from the server for rows that come to rest on screen. open()
 * attaches a scroll listener to a RecyclerView. When scrolling goes idle, the visible positions
 * are mapped to conversations through itemProvider, and each conversation is checked. A fetch is
 * sent only after sync is done and the service reports that the conversation needs one, and the
 * response is written into Realm. mPreFetchCache keys pending requests by vchannelId so that a
 * conversation with a request in flight is not fetched again. close() detaches the listener and
 * disposes the pending requests.
 */
package com.didi.comlab.horcrux.chat.conversation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didi.comlab.horcrux.core.service.DIMConversationService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ConversationFetchChecker(
    val teamContext: TeamContext,
    val logger: DIMLogger,
    val itemProvider: (Int) -> Conversation?
) {

    private var mRecyclerView: RecyclerView? = null

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Maps a vchannelId to its pending request. Entries are removed when the request finishes or
     * is disposed.
     */
    private val mPreFetchCache = HashMap<String, Disposable>()

    private val mScrollListener = ScrollChangeListener()

    fun open(recyclerView: RecyclerView) {
        logger.d("ConversationFetchChecker:open, recyclerView: $recyclerView")
        this.mRecyclerView = recyclerView
        mRecyclerView?.addOnScrollListener(mScrollListener)
    }

    fun close() {
        logger.d("ConversationFetchChecker:close, recyclerView: $mRecyclerView")
        mRecyclerView?.removeOnScrollListener(mScrollListener)
        // clear() disposes every pending request, which fires doOnDispose. Unlike dispose(), it
        // leaves the composite usable, so open() can be called again later.
        mCompositeDisposable.clear()
        mPreFetchCache.clear()
    }

    private fun checkPreFetchForVisibleItems() {
        (mRecyclerView?.layoutManager as? LinearLayoutManager)?.apply {
            val start = findFirstVisibleItemPosition()
            val end = findLastVisibleItemPosition()
            // Skips when nothing is laid out (-1). Because of end <= start, it also skips when
            // only one row is visible, for example start 3 and end 3.
            if (start < 0 || end <= start) {
                logger.i("ConversationFetchChecker:Not check prefetch from $start to $end")
                return
            }
            (start..end)
                .mapNotNull {
                    // Positions the provider cannot map return null and are dropped.
                    itemProvider(it)
                }
                .forEach {
                    checkIfNeedFetchConversationFromServer(it)
                }
        }
    }

    fun checkIfNeedFetchConversationFromServer(conversation: Conversation) {
        if (DIMSyncManager.syncStatus == DIMSyncManager.Status.SYNC_DONE) {
            if (DIMConversationService.shouldFetchFromServer(conversation)) {
                val vchannelId = conversation.vchannelId
                // A request already pending for this vchannelId suppresses a duplicate fetch.
                if (mPreFetchCache[vchannelId] != null) {
                    logger.i("ConversationFetchChecker:Prefetch conversation[${vchannelId}] is in progress, cache size: ${mPreFetchCache.size}")
                    return
                }
                val request = teamContext.getSnitchApi(ConversationApi::class.java)
                    .fetchVChannelInfo(vchannelId)
                    .map(ResponseToResult())
                    .flatMap(teamContext.runRealmWriteTask { realm, response ->
                        ConversationHelper.createOrUpdateFromVChannel(realm, response)
                    })
                    .doOnDispose {
                        // Both hooks clear the cache entry, so after disposal by close(), success
                        // or error, the conversation can be fetched again on a later idle scroll.
                        mPreFetchCache.remove(vchannelId)
                    }
                    .doFinally {
                        mPreFetchCache.remove(vchannelId)
                    }
                    .subscribe({
                        // NOP
                    }, {
                        DIMExceptionHandler.handle(it)
                    })
                mCompositeDisposable.add(request)
                mPreFetchCache[vchannelId] = request
            }
        }
    }

    inner class ScrollChangeListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a check, so no fetches are sent while a fling is still
            // moving.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkPreFetchForVisibleItems()
            }
        }
    }

}
