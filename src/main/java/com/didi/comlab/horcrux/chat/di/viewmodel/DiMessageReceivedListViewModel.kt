/*
 * newInstance builds the model from the current TeamContext and that context's personal Realm, and
 * onDestroy closes the Realm. loadData asks the context for a page and unwraps the response with
 * ResponseToResult. Each DiMessage becomes a view bean, and remote messages with no local copy are
 * stored in the Realm along the way. handleResult then replaces or appends the adapter data, moves
 * the createTs cursor, and drives the view through state and refreshing. markDiMessageReply posts
 * a reply and flips the matching rows.
 */
package com.didi.comlab.horcrux.chat.di.viewmodel

import android.os.Bundle

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.di.view.IDiMessageReceiveContext
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageReceivedViewBean
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

/**
 * Lists the DI messages sent to the current user, paged by creation timestamp like the sent tab;
 * confirming one tells the server and marks it replied in the list.
 */
class DiMessageReceivedListViewModel private constructor(
        context: IDiMessageReceiveContext,
        private val adapter: IAdapter<DiMessageReceivedViewBean>,
        private val teamContext: TeamContext,
        private val realm: Realm
) : DIMBaseViewModel<IDiMessageReceiveContext>(context) {

    /**
     * The flag is cleared when any load ends, and the view reads it through notifyChange.
     */
    var refreshing = false

    var state: State = State.LOADING
        set(value) {
            field = value
            // BR.state lets the bound default view switch between loading, error, empty and none.
            notifyPropertyChanged(BR.state)
        }

    /**
     * Paging cursor: -1 asks for the first page, otherwise it holds the createTs of the last item
     * received.
     */
    private var mNextCreateTs: Long = -1

    /**
     * Pull to refresh starts again from the first page.
     */
    var refreshListener: () -> Unit = {
        loadData(true)
    }

    /**
     * Setting LOADING first takes the view out of its error state while the first page loads
     * again.
     */
    val retryListener: () -> Unit = {
        state = State.LOADING
        loadData(true)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapter.setEnableLoadMore(true)
        // Each load-more asks for the page after the current mNextCreateTs cursor.
        adapter.setLoadMoreListener {
            loadData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page, which replaces the list.
        loadData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Realm was opened for this model in newInstance, so the model closes it here.
        realm.close()
    }

    fun markDiMessageReply(id: String) {
        // The reply body carries the message id and an empty text.
        teamContext.diMessageApi
                .replyDiMessage(DiMessageApiRequestBody.replyDiMessageBody(id, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Every row with a matching id is marked replied.
                    // notifyItemRangeChanged(index, 1) redraws only that row.
                    adapter.getData().forEachIndexed { index, item ->
                        if (item.id == id) {
                            item.isReplied = true
                            adapter.notifyItemRangeChanged(index, 1)
                        }
                    }
                }, {
                    DIMExceptionHandler.handle(context.getActivity(), it)
                })
                .addToDisposables()
    }

    private fun loadData(refresh: Boolean) {
        if (refresh) {
            // Resetting the cursor to -1 makes the request fetch the first page.
            mNextCreateTs = -1
        }
        // The context hands its (first, second) to the API as (start = second, size = first).
        context.getToMeDiMessageList(teamContext, PAGE_SIZE, mNextCreateTs)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseToResult())
                .map { translateReceivedMessageList(it) }
                .subscribe({
                    handleResult(refresh, it)
                }, {
                    DIMExceptionHandler.handle(context.getActivity(), it)
                    // A failed refresh shows the error view with retry. A failed load-more keeps
                    // the list and marks the footer as failed.
                    state = if (refresh) State.ERROR else State.NONE
                    if (!refresh) {
                        adapter.loadMoreFail()
                    }
                    refreshing = false
                    // notifyChange pushes refreshing and every other bound property to the view.
                    notifyChange()
                })
                .addToDisposables()
    }

    private fun translateReceivedMessageList(list: List<DiMessage>): MutableList<DiMessageReceivedViewBean> {
        val activity = context.getActivity()
        return list.mapTo(ArrayList(list.size)) {
            // The local copy of the message is preferred when the Realm has one.
            val localMessage = MessageHelper.fetchByKey(realm, it.messageKey ?: "")
            val remoteMessage = it.message
            // A remote message is stored only when there is no local copy. This pass still parses
            // the remote copy, because localMessage was read before the write.
            if (remoteMessage != null && localMessage == null) {
                MessageHelper.createOrUpdateByKey(realm, remoteMessage, true)
            }
            // The content comes from the local message first, then the remote message, and finally
            // the plain text.
            val content = when {
                localMessage != null -> HorcruxTextParserHelper.parseMessage(activity, localMessage, true)
                remoteMessage != null -> HorcruxTextParserHelper.parseMessage(activity, remoteMessage, true)
                else -> HorcruxTextParserHelper.parseText(activity, it.text, true)
            }
            // createTs is kept raw next to the formatted string, because handleResult takes the
            // next cursor from it.
            DiMessageReceivedViewBean(it.id,
                    content,
                    it.author ?: "",
                    DateUtil.prettyDatetime(activity, it.createTs, true),
                    it.createTs,
                    it.isReplied,
                    it.messageKey ?: "")
        }
    }

    private fun handleResult(refresh: Boolean, list: List<DiMessageReceivedViewBean>) {
        if (list.isNotEmpty()) {
            // For example, when the last item on a page has createTs 1000, the next load-more
            // passes 1000.
            mNextCreateTs = list[list.size - 1].createTs
        }
        if (refresh) {
            // An empty first page shows the empty view and leaves the adapter data unchanged.
            if (list.isEmpty()) {
                state = State.EMPTY
            } else {
                state = State.NONE
                adapter.setData(list)
                // A page shorter than PAGE_SIZE (20) is the last one, so 12 rows end load-more. A
                // full page of 20 keeps load-more on; if nothing follows, the next call returns an
                // empty page, and since 0 < 20, that ends it.
                if (list.size < PAGE_SIZE) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }
            refreshing = false
        } else {
            state = State.NONE
            // An empty load-more page adds nothing, and because it is under 20, it ends load-more.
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
         * Returns null when there is no current TeamContext.
         */
        fun newInstance(view: IDiMessageReceiveContext, adapter: IAdapter<DiMessageReceivedViewBean>): DiMessageReceivedListViewModel? =
                TeamContext.current()?.let {
                    // personalRealm() opens the Realm that this model closes in onDestroy.
                    DiMessageReceivedListViewModel(view, adapter, it, it.personalRealm())
                }
    }
}
