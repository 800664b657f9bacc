/*
 * Drives a paged list of messages the current user sent, fetched from the team's message API with
 * a creation-timestamp cursor. Each page is matched against the personal Realm. Messages missing
 * locally are stored there, and every item is parsed into a view bean before it reaches the
 * adapter. Resume, pull-to-refresh and retry reset the cursor and replace the list, while the
 * adapter's load-more callback appends the next page. All loads share the view state, the
 * refreshing flag and the cursor, and the Realm is closed in onDestroy.
 */
package com.didi.comlab.horcrux.chat.di.viewmodel

import android.os.Bundle

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageSentViewBean
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.FromMeDiMessage
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class DiMessageSendListViewModel private constructor(
        context: IContext,
        private val adapter: IAdapter<DiMessageSentViewBean>,
        private val teamContext: TeamContext,
        private val realm: Realm
) : DIMBaseViewModel<IContext>(context) {

    var refreshing = false

    var state: State = State.LOADING
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * Paging cursor: -1 asks for the first page, and after each non-empty page it holds the last
     * bean's createTs.
     */
    private var mNextCreateTs: Long = -1

    /**
     * Resets the cursor itself, though refreshData reaches loadData(true), which resets it again.
     */
    var refreshListener: () -> Unit = {
        mNextCreateTs = -1
        refreshData()
    }

    val retryListener: () -> Unit = {
        state = State.LOADING
        loadData(true)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Appends go only through this callback, and each one loads with whatever cursor the last
        // page left.
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreListener {
            loadMoreData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page, so pages appended earlier are replaced.
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    private fun refreshData() {
        loadData(true)
    }

    private fun loadMoreData() {
        loadData(false)
    }

    private fun loadData(refresh: Boolean) {
        if (refresh) {
            mNextCreateTs = -1
        }
        // Results are switched to the main thread before the maps, so translation, the Realm reads
        // and writes, and parsing all run there.
        teamContext.getDiMessageApi().getFromMeDiMessageList(mNextCreateTs, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseToResult())
                .map { translateSentMessageList(it) }
                .subscribe({
                    handleResult(refresh, it)
                }, {
                    DIMExceptionHandler.handle(context.getActivity(), it)
                    // A failed refresh shows the error view, while a failed append keeps the list
                    // and only marks load-more as failed.
                    state = if (refresh) State.ERROR else State.NONE
                    if (!refresh) {
                        adapter.loadMoreFail()
                    }
                    refreshing = false
                    notifyChange()
                })
                .addToDisposables()
    }

    private fun translateSentMessageList(list: List<FromMeDiMessage>): MutableList<DiMessageSentViewBean> {
        val activity = context.getActivity()
        val messages: MutableList<DiMessageSentViewBean> = ArrayList(list.size)
        list.forEach {

            val localMessage = MessageHelper.fetchByKey(realm, it.messageKey ?: "")
            val remoteMessage = it.message
            // A remote message not yet stored is written to Realm, but this item is still parsed
            // from the remote copy below.
            if (remoteMessage != null && localMessage == null) {
                MessageHelper.createOrUpdateByKey(realm, remoteMessage, true)
            }
            // Parse source in order of preference: the stored message, then the remote one, then
            // the item's plain text.
            val messageParsed = if (localMessage != null)
                HorcruxTextParserHelper.parseMessage(activity, localMessage, true)
            else if (remoteMessage != null) {
                HorcruxTextParserHelper.parseMessage(activity, remoteMessage, true)
            } else {
                HorcruxTextParserHelper.parseText(activity, it.text, true)
            }
            // The item's own createTs is used unless it is 0, then the message's createdTs
            val createTs = if (it.createTs != 0L) it.createTs else remoteMessage?.createdTs ?: 0

            // The shown time uses the fallback timestamp, but the bean keeps the raw createTs, and
            // handleResult reads that value as the next cursor.
            messages.add(DiMessageSentViewBean(it.id,
                    messageParsed,
                    DateUtil.prettyDatetime(context.getActivity(), createTs, true),
                    it.createTs,
                    it.replyBrief,
                    it.messageKey?:""))
        }
        return messages
    }

    private fun handleResult(refresh: Boolean, list: List<DiMessageSentViewBean>) {
        if (list.isNotEmpty()) {
            // For example, a page whose last bean has createTs 1000 makes the next load request
            // items from 1000.
            mNextCreateTs = list[list.size - 1].createTs
        }
        if (refresh) {
            if (list.isEmpty()) {
                state = State.EMPTY
            } else {
                state = State.NONE
                adapter.setData(list)
                // With PAGE_SIZE 20, a refresh that returns 7 items ends load-more, while exactly
                // 20 leaves it open for another page.
                if (list.size < PAGE_SIZE) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }
            refreshing = false
        } else {
            // An empty appended page does not set EMPTY; its size 0 is below 20, so load-more
            // ends.
            state = State.NONE
            adapter.addData(list)
            if (list.size < PAGE_SIZE) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        notifyChange()
    }

    companion object {
        private const val PAGE_SIZE = 20L

        /**
         * Returns null when no team context is current, and hands the view model the team's
         * personal Realm, which it then closes on destroy.
         */
        fun newInstance(view: IContext, adapter: IAdapter<DiMessageSentViewBean>): DiMessageSendListViewModel? =
                TeamContext.current()?.let {
                    DiMessageSendListViewModel(view, adapter, it, it.personalRealm())
                }
    }
}
