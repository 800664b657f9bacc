/*
 * Drives a paged list of official accounts. onCreate wires item clicks and load-more to the
 * adapter, then starts the first load. Each load requests mPageLimit items from mPageOffset, and
 * translateOfficialAccountList turns the result into view beans, replaces or appends adapter data,
 * advances the offset and sets state. Changes to state notify bound views through BR.state. A
 * retry resets the offset and reloads as a first load.
 */
package com.didi.comlab.horcrux.chat.officialAccount.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.officialAccount.model.OfficialAccountApi
import com.didi.comlab.horcrux.chat.officialAccount.model.bean.OfficialAccount
import com.didi.comlab.horcrux.chat.officialAccount.viewbean.OfficialAccountItemViewBean
import com.didi.comlab.horcrux.chat.view.CommonDefaultView.State
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.android.schedulers.AndroidSchedulers

class OfficialAccountListViewModel private constructor(context: IContext, val adapter: IAdapter<OfficialAccountItemViewBean>, val teamContext: TeamContext) : DIMBaseViewModel<IContext>(context) {

    var state: State = State.LOADING
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }
    /**
     * Resetting the offset to 0 makes the reload replace the adapter data instead of appending
     * after stale items.
     */
    val retryListener: () -> Unit = {
        state = State.LOADING
        mPageOffset = 0
        loadOfficialAccountList(true)
    }

    val onBackClickListener = View.OnClickListener {
        context.getActivity().finish()
    }

    val onSearchClickListener = View.OnClickListener {
        context.getContext()?.let { HorcruxChatActivityNavigator.startOfficialAccountSearchActivity(it) }
    }

    /**
     * Counts accounts received so far, so it is always the offset of the next page request.
     */
    private var mPageOffset = 0
    private var mPageLimit = 20

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapter.setOnItemClickListener { _, position ->
            val officialAccount = adapter.getItemData(position)
            // The private chat is created from the account's name, not its id or vchannelId.
            DIMMessageActivityLauncher.createPrivateAndLaunch(context.getActivity() as Context, officialAccount.name)
        }
        adapter.setLoadMoreListener { loadOfficialAccountList(false) }
        loadOfficialAccountList(true)
    }

    /**
     * firstLoad chooses whether results overwrite or append, and whether a failure shows the ERROR
     * state or only marks load-more as failed.
     */
    private fun loadOfficialAccountList(firstLoad: Boolean) {
        val trace = Trace.`in`("dchat_fetch_didi_account")
                .deriveHTTP("${teamContext.getBaseUrl()}/api/official_accounts.list")
        teamContext.getSnitchApi(OfficialAccountApi::class.java)
                .fetchOfficialAccountList(mPageLimit, mPageOffset)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { trace.failure(it).out() }
                .doOnComplete { trace.success().out() }
                .subscribe({
                    translateOfficialAccountList(it.result, firstLoad)
                }, {
                    DIMExceptionHandler.handle(context.getContext(), it)
                    if (firstLoad) {
                        state = State.ERROR
                    } else {
                        adapter.loadMoreFail()
                    }
                }).let { it.addToDisposables() }
    }

    private fun translateOfficialAccountList(accounts: List<OfficialAccount>, overwrite: Boolean) {
        // The offset grows by the received count: 20 after one full page, 40 after two.
        mPageOffset += accounts.size
        val items = accounts.mapIndexed { index, account ->
            this.convertOfficialAccountToViewBean(account, index == accounts.lastIndex)
        }
        if (overwrite) {
            adapter.setData(items)
        }else{
            adapter.addData(items)
        }
        // A short page (7 of 20) ends load-more. A full page of 20 allows another request, which
        // may return nothing.
        if (items.size < mPageLimit) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        // EMPTY is shown only when a first load returns nothing. An empty appended page keeps
        // existing rows with NONE.
        state = if (overwrite && items.isEmpty())State.EMPTY else State.NONE
    }

    private fun convertOfficialAccountToViewBean(account: OfficialAccount, last: Boolean): OfficialAccountItemViewBean {
        return OfficialAccountItemViewBean(account.id, account.vchannelId, account.name,
                account.fullName ?: account.name, account.avatarUrl, last)
    }

    companion object {
        /**
         * Returns null when there is no current TeamContext, so callers must handle a missing view
         * model.
         */
        fun newInstance(context: IContext, adapter: IAdapter<OfficialAccountItemViewBean>): OfficialAccountListViewModel? {
            return TeamContext.current()?.let { OfficialAccountListViewModel(context, adapter, it) }
        }
    }
}
