/*
 * Searches official accounts by keyword one page at a time and feeds the results to an adapter. It
 * also drives a bindable state for the loading, error and empty views. search() stores the key,
 * resets the offset and loads a first page. The adapter's load-more listener and the retry
 * listener reuse the stored key and offset. Each response moves the offset forward by the number
 * of items received, so the next request starts after them. Results are handled on the main
 * thread, and each subscription is added to the base view model's disposables.
 */
package com.didi.comlab.horcrux.chat.officialAccount.viewmodel

import android.os.Bundle
import android.view.View

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.officialAccount.model.OfficialAccountApi
import com.didi.comlab.horcrux.chat.officialAccount.model.bean.OfficialAccount
import com.didi.comlab.horcrux.chat.officialAccount.model.request.OfficialAccountSearchBody
import com.didi.comlab.horcrux.chat.officialAccount.model.response.OfficialAccountSearchResponse
import com.didi.comlab.horcrux.chat.officialAccount.viewbean.OfficialAccountItemViewBean
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Built only through newInstance, which returns null when there is no current TeamContext, so the
 * API calls below always have a team.
 */
class OfficialAccountSearchViewModel private constructor(context: IContext,
                                                         val adapter: IAdapter<OfficialAccountItemViewBean>,
                                                         val teamContext: TeamContext) : DIMBaseViewModel<IContext>(context) {

    /**
     * Counts the items received for the current key, not pages; search() resets it to 0.
     */
    private var mPageOffset = 0
    private val mPageLimit = 20
    private var mSearchKey = ""

    /**
     * The setter notifies BR.state so the bound default view shows loading, error, empty or
     * nothing.
     */
    var state: CommonDefaultView.State = CommonDefaultView.State.NONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    /**
     * Does nothing until a key has been searched. An offset of 0 means nothing has loaded yet, so
     * it retries as a first load; otherwise it retries as load-more, e.g. after one page of 20 the
     * offset is 20 and the retry asks for the second page.
     */
    val retryListener: () -> Unit = {
        if (!mSearchKey.isEmpty()) {
            state = CommonDefaultView.State.LOADING
            loadOfficialAccountListByKey(mPageOffset == 0)
        }
    }

    val onBackClickListener: View.OnClickListener = View.OnClickListener { context.getActivity().finish() }


    companion object {
        fun newInstance(context: IContext,
                        adapter: IAdapter<OfficialAccountItemViewBean>): OfficialAccountSearchViewModel? {
            val teamContext = TeamContext.current()
            return if (teamContext != null) {
                OfficialAccountSearchViewModel(context, adapter, teamContext)
            } else {
                null
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A tapped row opens a private chat with the account, using the row's name.
        adapter.setOnItemClickListener { _, position ->
            val itemData = adapter.getItemData(position)
            DIMMessageActivityLauncher.createPrivateAndLaunch(context.getActivity(), itemData.name)
        }
        // Load-more passes false, so a failure calls loadMoreFail instead of switching to the
        // full-screen error state.
        adapter.setLoadMoreListener { loadOfficialAccountListByKey(false) }
    }

    fun search(key: String) {
        mSearchKey = key
        mPageOffset = 0
        loadOfficialAccountListByKey(true)
    }

    private fun loadOfficialAccountListByKey(isFirstLoadOrRefresh: Boolean) {
        // Only first loads show the full-screen loading state; load-more relies on the adapter's
        // own footer.
        if (isFirstLoadOrRefresh) {
            state = CommonDefaultView.State.LOADING
        }
        val searchBody = OfficialAccountSearchBody(key = mSearchKey, offset = mPageOffset, limit = mPageLimit)
        val disposable = teamContext.getSnitchApi(OfficialAccountApi::class.java)
                .searchOfficialAccountByKey(searchBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { translateSearchOfficialAccountList(it.result, isFirstLoadOrRefresh) },
                        Consumer {
                            // Errors are reported first, then either the page-level error state or
                            // the adapter's load-more failure is shown, depending on which kind of
                            // load failed.
                            DIMExceptionHandler.handle(context.getContext(), it)
                            if (isFirstLoadOrRefresh) {
                                state = CommonDefaultView.State.ERROR
                            } else {
                                adapter.loadMoreFail()
                            }
                        })
        disposable.addToDisposables()
    }

    private fun translateSearchOfficialAccountList(officialAccountSearchResponse: OfficialAccountSearchResponse,
                                                   isFirstLoadOrRefresh: Boolean) {
        val officialAccounts = officialAccountSearchResponse.officialAccounts.items
        // The offset advances by the real count, e.g. pages of 20 and then 13 leave it at 33.
        mPageOffset += officialAccounts.size
        // Only the last item of this batch is flagged as last, not the last item of the whole
        // list.
        val officialAccountItemViewBeanList = officialAccounts.mapIndexed { index, officialAccount ->
            convertOfficialAccountToViewBean(officialAccount, index == officialAccounts.lastIndex)
        }
        if (isFirstLoadOrRefresh) {
            adapter.setData(officialAccountItemViewBeanList)
        } else {
            adapter.addData(officialAccountItemViewBeanList)
        }
        // A page shorter than 20 means there is nothing left, so loadMoreEnd stops further
        // requests. A full page keeps load-more enabled, even if the next page turns out empty.
        if (officialAccountItemViewBeanList.size < mPageLimit) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        // EMPTY is shown only when a first load returns nothing; an empty load-more page leaves
        // the state at NONE.
        state = if (isFirstLoadOrRefresh && officialAccountItemViewBeanList.isEmpty()) {
            CommonDefaultView.State.EMPTY
        } else {
            CommonDefaultView.State.NONE
        }
    }

    private fun convertOfficialAccountToViewBean(officialAccount: OfficialAccount,
                                                 isLast: Boolean): OfficialAccountItemViewBean {
        // When fullName is null, the name is shown in its place.
        return OfficialAccountItemViewBean(officialAccount.id, officialAccount.vchannelId, officialAccount.name,
                officialAccount.fullName ?: officialAccount.name, officialAccount.avatarUrl, isLast)
    }

}
