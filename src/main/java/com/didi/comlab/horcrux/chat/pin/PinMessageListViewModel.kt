/*
 * Loads one channel's pinned messages page by page into the adapter and lets the user unpin them.
 * newInstance takes the current TeamContext and the "vchannel_id" intent extra. onCreate then
 * starts the first load. Each network result passes through handleResult, which fills the adapter
 * and sets the bindable refreshing and state properties that drive the default view. cancelPin and
 * the retry and refresh listeners go back through the same adapter and loadData path.
 */
package com.didi.comlab.horcrux.chat.pin

import android.os.Bundle
import android.view.View
import androidx.databinding.Bindable
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.PinResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.extension.intent
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class PinMessageListViewModel private constructor(
        context: IContext,
        val teamContext: TeamContext,
        val vchannelId: String,
        val adapter: IAdapter<PinResponse>
) : DIMBaseViewModel<IContext>(context) {
    /**
     * Bindable flag for the pull-to-refresh spinner. This class only ever sets it to false, once
     * any load succeeds or fails.
     */
    @get:Bindable
    var refreshing: Boolean = false
        private set(value) {
            field = value; notifyPropertyChanged(BR.refreshing)
        }
    /**
     * Bindable state of the default view (LOADING, EMPTY, ERROR or NONE). It starts as LOADING so
     * the first load shows a loading view.
     */
    @get:Bindable
    var state: CommonDefaultView.State = CommonDefaultView.State.LOADING
        private set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * State is set back to LOADING before reloading from offset 0, so the error view is replaced
     * while the request runs.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        loadData(true)
    }

    val onBackListener: View.OnClickListener = View.OnClickListener { context.activity.finish() }

    val onRefreshListener: () -> Unit = { loadData(true) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        loadData(true)
    }

    /**
     * Unpins the message using its own vchannelId, key and pinId. On success the row at position
     * is removed, so position must still point at that message. When the last row goes, the screen
     * switches to EMPTY.
     */
    fun cancelPin(position: Int, message: Message) {
        val disposable = MessageActionOperateHelper.pinOrNot(message.vchannelId, message.key, message.pinId)
                .subscribe({
                    adapter.removeData(position)
                    if (adapter.getDataCount() == 0) {
                        state = CommonDefaultView.State.EMPTY
                    }
                }, {
                    // Failures leave the list unchanged and only pass the error to the shared
                    // handler.
                    DIMExceptionHandler.handle(context.getContext(), it)
                })
        disposable.addToDisposables()
    }

    /**
     * Opens the personal Realm just for this lookup and closes it through use. Returns true only
     * if a local conversation exists for the message's channel.
     */
    fun hasTargetConversation(message: Message): Boolean {
        (teamContext.personalRealm()).use {
            return ConversationHelper.fetchByVid(it, message.vchannelId) != null
        }
    }

    /**
     * Requests PAGE_SIZE items starting at offset. With refresh true the page replaces the list;
     * with false it is appended as the next page.
     */
    fun loadData(refresh: Boolean, offset: Int = 0) {
        val disposable = teamContext.conversationApi().fetchPinMessages(vchannelId, offset, PAGE_SIZE, true)
                .map(ResponseToResult<List<PinResponse>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleResult(refresh, it)
                }, {
                    DIMExceptionHandler.handle(it)
                    // A failed refresh shows the ERROR view. A failed load-more keeps the current
                    // list visible (NONE) and tells the adapter the page failed.
                    state = if (refresh) CommonDefaultView.State.ERROR else CommonDefaultView.State.NONE
                    if (!refresh) {
                        adapter.loadMoreFail()
                    }
                    refreshing = false
                })
        disposable.addToDisposables()
    }

    /**
     * Clears the refresh spinner first, then chooses the state: a refresh that returns nothing
     * shows EMPTY.
     */
    private fun handleResult(refresh: Boolean, list: List<PinResponse>) {
        refreshing = false
        state = if (refresh) {
            adapter.setData(list)
            if (list.isEmpty()) {
                CommonDefaultView.State.EMPTY
            } else {
                CommonDefaultView.State.NONE
            }
        } else {
            adapter.addData(list)
            CommonDefaultView.State.NONE
        }
        when {
            // A short page means there is nothing more to load. For example, 13 items out of 20
            // ends loading, while exactly 20 allows another request, which may come back empty.
            list.size < PAGE_SIZE -> adapter.loadMoreEnd()
            else -> adapter.loadMoreComplete()
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        /**
         * Returns null when there is no current team or the intent lacks "vchannel_id", so the
         * caller must handle null.
         */
        fun newInstance(context: IContext, adapter: IAdapter<PinResponse>): PinMessageListViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val vchannelId = context.intent.getStringExtra("vchannel_id") ?: return null
            return PinMessageListViewModel(context, teamContext, vchannelId, adapter)
        }
    }
}
