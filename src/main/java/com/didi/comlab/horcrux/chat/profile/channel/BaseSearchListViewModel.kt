/*
 * Drives a paged search list for a Realm-backed adapter. A keyword or filter change, a refresh or
 * a retry restarts paging from the first page, and the adapter's load-more callback asks for the
 * next one. Each page comes from the subclass's observable and is handled on the main thread. Its
 * raw messages go to the subclass's handleResult, and loadDataComplete pushes typed items into the
 * adapter. mPageIndex, state and refreshing are shared by these paths and describe the current
 * request and screen state.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.os.Bundle
import android.text.TextUtils

import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.SearchResponseBody
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.RealmObject

abstract class BaseSearchListViewModel<T : RealmObject, V : IContext>(context: V, private val adapter: IAdapter<T>) :
        DIMBaseViewModel<V>(context) {
    companion object {
        /**
         * Page size used for offsets and for detecting the last page: offset is (mPageIndex - 1) *
         * 10, and a page with fewer than 10 items ends load-more.
         */
        const val PAGE_SIZE = 10
    }

    /**
     * Number of pages requested so far; it is raised before each request and lowered again when a
     * load-more fails.
     */
    var mPageIndex: Int = 0

    var mTotal: Int = 0

    var mTotalPage: Int = 0

    var refreshing: Boolean = false

    var mKeyWords: String = ""

    private var mOldKeyWords: String = ""

    private var mMessageFilter: MessageFilter? = null

    var state: CommonDefaultView.State = CommonDefaultView.State.NONE

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The adapter's load-more callback fetches the next page with the current filter.
        adapter.setLoadMoreListener { loadMoreData() }
    }

    /**
     * Does nothing while state is LOADING, so a pull-to-refresh does not restart a first-page load
     * already in progress.
     */
    var refreshListener: () -> Unit = {
        if (state != CommonDefaultView.State.LOADING) {
            refreshData()
        }
    }

    private fun showLoadingView() {
        state = CommonDefaultView.State.LOADING
        notifyChange()
        refreshing = true
    }

    private fun refreshData() {
        adapter.setEnableLoadMore(false)
        showLoadingView()
        loadData(true, mMessageFilter)
    }

    private fun loadMoreData() {
        loadData(false, mMessageFilter)
    }

    /**
     * Reloads the first page with the last filter, as after the ERROR state set by a failed
     * first-page load.
     */
    val retryListener: () -> Unit = {
        state = CommonDefaultView.State.LOADING
        loadData(true, mMessageFilter)
    }

    abstract fun getObservable(offset: Int, messageFilter: MessageFilter?, clearData: Boolean = false): Observable<BaseResponse<SearchResponseBody>>

    /**
     * handle the searched data
     *
     * @param clearData whether the existing results need clear
     * @param dataList searched data list
     */
    abstract fun handleResult(clearData: Boolean, dataList: List<Message>)

    /**
     * @param clearData clearData refresh data flag,it is true if the operation is to refresh data
     * @param messageFilter the message filter, may be null
     */
    open fun loadData(clearData: Boolean, messageFilter: MessageFilter?) {
        if (clearData) {
            mPageIndex = 0
            showLoadingView()
        }
        unSubscribe()
        // Example: a refresh sets mPageIndex 0 to 1 and requests offset 0; the next load-more sets
        // it to 2 and requests offset 10.
        mPageIndex++
        getObservable((mPageIndex - 1) * PAGE_SIZE, messageFilter, clearData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val searchResult = it.result
                    val messageList = mutableListOf<Message>()
                    // A null or empty item list reaches handleResult as an empty list.
                    if (searchResult.messages?.items?.isEmpty() == true) {
                    } else {
                        searchResult.messages?.items?.let { items -> messageList.addAll(items) }
                    }
                    handleResult(clearData, messageList)
                }, Consumer {
                    // A failed first page shows ERROR; a failed load-more keeps the list and
                    // undoes the page increment, so the next attempt asks for the same offset.
                    state = if (clearData) CommonDefaultView.State.ERROR else CommonDefaultView.State.NONE
                    if (!clearData) {
                        mPageIndex--
                    }
                    notifyChange()
                    refreshing = false
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
    }

    /**
     * Replaces adapter data on a first page, or shows EMPTY if nothing came back; later pages are
     * appended.
     */
    fun loadDataComplete(clearData: Boolean, dataList: List<T>) {
        if (clearData) {
            if (dataList.isEmpty()) {
                state = CommonDefaultView.State.EMPTY
            } else {
                state = CommonDefaultView.State.NONE
                adapter.setData(dataList)
            }
            refreshing = false
        } else {
            state = CommonDefaultView.State.NONE
            adapter.addData(dataList)
        }
        // Example: 7 items end load-more; exactly 10 leave it open, so one more request is made
        // and may return nothing.
        if (dataList.size < PAGE_SIZE) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        notifyChange()
    }

    fun onSearchChange(key: String, messageFilter: MessageFilter?) {
        mMessageFilter = messageFilter
        Herodotus.d("onSearchChange  mKeyWords $key  mOldKeyWords $mOldKeyWords  mMessageFilter is null ? ${mMessageFilter == null}")
        mKeyWords = key
        // An empty keyword with no filter clears the list and shows EMPTY without any request.
        if (TextUtils.isEmpty(mKeyWords) && mMessageFilter == null) {
            unSubscribe()
            mOldKeyWords = ""
            adapter.getData().clear()
            adapter.notifyDataSetChanged()
            state = CommonDefaultView.State.EMPTY
            notifyChange()
            mPageIndex = 0
        } else {
            mPageIndex = 0
            // mPageIndex was just set to 0, so this always loads as a first page.
            loadData(mPageIndex == 0, mMessageFilter)
        }
    }

    /**
     * Joins sender uids with commas and drops the trailing one, so uids a and b give "a,b"; a null
     * or empty list gives "".
     */
    protected fun getSendersUid(senders: List<Member>?): String {
        val sb = StringBuilder()
        senders?.forEach {
            sb.append(it.uid)
            sb.append(",")
        }
        return if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else ""
    }
}
