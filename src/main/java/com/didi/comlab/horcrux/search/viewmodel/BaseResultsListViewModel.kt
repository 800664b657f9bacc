/*
 * Shows search results for one tab, identified by getSearchType(), for a keyword and an optional
 * chat-record filter. onSearchChange and setUserVisibleHint trigger loadData, which requests pages
 * from SearchSdk's data source and passes each result to the subclass's handleResult.
 * loadDataComplete then fills the adapter and decides between continuing paging and showing footer
 * views. mOldKeyWords records the keyword of the last request, so a tab that becomes visible again
 * only reloads when the keyword has changed or no page has been loaded. An empty keyword with no
 * filter shows the search-history view instead of results.
 */
package com.didi.comlab.horcrux.search.viewmodel

import android.os.Bundle
import android.text.TextUtils
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.BaseObserver
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.Entity
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.widget.SearchDefaultView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseResultsListViewModel<T : Entity>(context: IFragmentContext, private val adapter: IAdapter<T>)
    : DIMBaseViewModel<IFragmentContext>(context) {
    /**
     * The setter notifies data binding on every change.
     */
    var state: SearchDefaultView.State = SearchDefaultView.State.DEFAULT
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }
    var mPageIndex: Int = 0
    var mTotalPage: Int = 0

    var mTotal: Int = 0

    var refreshing: Boolean = false

    private var isVisibleToUser: Boolean = false

    var mKeyWords = ""

    /**
     * Holds the keyword of the last issued request. It is cleared to force the next visibility
     * check or refresh to reload.
     */
    var mOldKeyWords = ""

    private var mTabIndex: Int = 0
    private val mIgnoreVchannelIds = ArrayList<String>()
    private var chatRecordFilterEx: ChatRecordFilterEx? = null

    private val isEnable: Boolean
        get() = !TextUtils.isEmpty(mKeyWords)

    /**
     * The load-more listener is attached only when the subclass enables paging. With no keyword,
     * search history is shown at creation.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapter.setEnableLoadMore(isEnableLoadMore())
        if (isEnableLoadMore()) {
            adapter.setLoadMoreListener({ loadMoreData() })
        }
        if (TextUtils.isEmpty(mKeyWords)) {
            LogUtil.d("onCreate state $state")
            initSearchHistory()
        }

    }

    /**
     * When the tab becomes visible, it reloads only if the keyword differs from the last request
     * or mPageIndex is 0. Returning to a tab that already shows results for the same keyword does
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            LogUtil.d("BaseResultsListViewModel mTabIndex $mTabIndex   mKeyWords $mKeyWords  mPageIndex $mPageIndex")
            if (TextUtils.isEmpty(mKeyWords)) {
                state = SearchDefaultView.State.DEFAULT
                mPageIndex = 0
                context.updateSearchHistory()
            } else {
                LogUtil.d("BaseResultsListViewModel $mKeyWords   $mOldKeyWords")
                if (!TextUtils.equals(mKeyWords, mOldKeyWords) || mPageIndex == 0) {
                    refreshData()
                }
            }
        }

    }


    var refreshListener: () -> Unit = {
        if (state == SearchDefaultView.State.LOADING) {
        } else {
            refreshData()
        }
    }

    /**
     * loadData sets mOldKeyWords again when it runs. If it returns early, mOldKeyWords stays
     * empty, so the next visibility change retries.
     */
    private fun refreshData() {
        mOldKeyWords = ""
        loadData(true, chatRecordFilterEx)
    }

    private fun loadMoreData() {
        loadData(false, chatRecordFilterEx)
    }

    private fun loadData(refresh: Boolean, ex: ChatRecordFilterEx?) {
        LogUtil.d("loadData  mKeyWords $mKeyWords  mOldKeyWords $mOldKeyWords  refresh $refresh")
        // Without a keyword, a request is still made as long as a filter is present.
        if (TextUtils.isEmpty(mKeyWords) && ex == null) {
            return
        }
        if (refresh) {
            mPageIndex = 0
            state = SearchDefaultView.State.LOADING
            notifyChange()
            refreshing = true
        }
        unSubscribe()
        mPageIndex++
        mOldKeyWords = mKeyWords
        // For example, mPageIndex 3 gives from = 20.
        val from = (mPageIndex - 1) * PAGE_SIZE
        LogUtil.d("loadData mPageIndex  $mPageIndex   ${getSearchType()}")
        val disposable = SearchSdk.getSearchConfig().dataSource.getGlobalSearchData(getSearchType(), mKeyWords, "", "",
                false, "", "", from,
                filter = ex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ResultEntity>() {

                    override fun onSuccess(t: ResultEntity) {
                        handleResult(refresh, t)
                    }

                    override fun onFailure(statusCode: String?, e: Throwable) {
                        LogUtil.d("onFailure $statusCode $e")
                        // A failed refresh shows ERROR. A failed load-more rolls back mPageIndex
                        // so a retry asks for the same offset.
                        state = if (refresh) SearchDefaultView.State.ERROR else SearchDefaultView.State.NONE
                        if (!refresh) {
                            mPageIndex--
                            adapter.loadMoreFail()
                        }
                        refreshing = false
                        notifyChange()
                    }
                })

        disposable.addToDisposables()
    }


    /**
     * Joins the ids with a leading comma each and then drops the first character, so ["a","b"]
     * gives "a,b". An empty list gives "".
     */
    private fun getFormatVchannelId(list: List<String>): String {
        if (list.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        list.forEach {
            sb.append(",").append(it)
        }
        return sb.substring(1)
    }

    /**
     * Appends each chat record's vchannelId, keeping duplicates. A null list is a no-op.
     */
    fun getIgnoreVchanneIds(list: List<ChatRecord>?) {
        list?.let {
            for (bean in list) {
                mIgnoreVchannelIds.add(bean.vchannelId)
            }
        }
    }

    fun onSelectedListChanged() {
        adapter.notifyDataSetChanged()
    }

    abstract fun handleResult(refresh: Boolean, result: ResultEntity)
    abstract fun getSearchType(): String

    @JvmOverloads
    fun onSearchChange(key: String, chatRecordFilterEx: ChatRecordFilterEx? = null) {
        LogUtil.d("onSearchChange $isVisibleToUser   mKeyWords $key  mOldKeyWords $mOldKeyWords ")
        this.chatRecordFilterEx = chatRecordFilterEx
        mKeyWords = key
        if (TextUtils.isEmpty(mKeyWords) && chatRecordFilterEx == null){
            unSubscribe()
            mOldKeyWords = ""
            adapter.getData().clear()
            removeAllFooterView()
            adapter.notifyDataSetChanged()
            state = SearchDefaultView.State.DEFAULT
            notifyChange()
            initSearchHistory()
            mPageIndex = 0
        } else{
            mPageIndex = 0
            loadData(mPageIndex == 0, chatRecordFilterEx)
        }
    }


    /**
     * The "more pages" test uses mTotal and mTotalPage as they stand when this is called. For
     * example, page 1 of 3 with mTotal 25 calls loadMoreComplete.
     */
    fun loadDataComplete(refresh: Boolean, data: List<T>?) {
        LogUtil.d("loadDataComplete mKeyWords $mKeyWords mTotal $mTotal  mPageIndex $mPageIndex  mTotalPage $mTotalPage  getSearchType() ${getSearchType()} " +
                "  refresh $refresh  isEnableLoadMore ${isEnableLoadMore()}   adapter.getData().size ${adapter.getData().size}")
        if (refresh) {
            removeAllFooterView()
            if (data.isNullOrEmpty()) {
                state = SearchDefaultView.State.EMPTY
                // A null or empty result still replaces the adapter data with an empty list, so
                // old results disappear.
                adapter.setData(arrayListOf())
            } else {
                state = SearchDefaultView.State.NONE
                adapter.setData(data)
                LogUtil.d("getData().size  ${adapter.getData().size}")
                if (mPageIndex < mTotalPage && mTotal > 0) {
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd(true)
                    // In DChat mode with paging enabled, more than 5 items adds a foot view, and 5
                    // or fewer shows the bottom foot view instead. With paging disabled it always
                    // adds a foot view. Outside DChat mode the bottom foot view is hidden.
                    if (SearchSdk.from().searchParams.isDChat) {
                        if (isEnableLoadMore()) {
                            if (adapter.getData().size > 5) {
                                LogUtil.d("size > 5  addFootView")
                                context.addFootView(mPageIndex)
                            } else {
                                context.setBottomFootViewVisible(true, getSearchType(), mPageIndex)
                            }
                        } else {
                            LogUtil.d("all  addFootView")
                            context.addFootView(mPageIndex)
                        }
                    } else {
                        context.setBottomFootViewVisible(false, getSearchType(), mPageIndex)
                    }
                }
            }
            refreshing = false
        } else {
            state = SearchDefaultView.State.NONE
            // Null data appends nothing, but the paging status below is still updated.
            data?.let { adapter.addData(it) }
            LogUtil.d("getData().size  ${adapter.getData().size}")

            if (mPageIndex < mTotalPage && mTotal > 0) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(true)
                // After the last page, a footer is added only when paging is enabled in DChat
                // mode.
                if (isEnableLoadMore() && SearchSdk.from().searchParams.isDChat) {
                    context.addFootView(mPageIndex)
                }
            }
        }
        notifyChange()
    }

    fun setTabIndex(tabIndex: Int) {
        mTabIndex = tabIndex
    }

    /**
     * Forwards the current keyword to the click and statistics callbacks. Each call is skipped
     * when that config is null.
     */
    val innerSearchOnClickListener: () -> Unit = {
        LogUtil.d("innerSearchOnClickListener")
        SearchSdk.getSearchConfig().searchCommonConfig?.onInnerSearchViewClick(context.activity, mKeyWords)

        SearchSdk.getSearchConfig().searchStatisticConfig?.statisticInnerSearchClick(mKeyWords)
    }


    private fun initSearchHistory() {
        val searchType = getSearchType()
        context.initSearchHistoryView()
    }


    /**
     * Subclasses override this to turn off paging. It is read in onCreate and loadDataComplete.
     */
    open fun isEnableLoadMore(): Boolean = true

    /**
     * Reloads the first page with the current filter. loadData sets LOADING itself.
     */
    val retryListener: () -> Unit = {
        loadData(true,chatRecordFilterEx)
    }

    private fun removeAllFooterView() {
        LogUtil.d("mTabIndex $mTabIndex removeAllFooterView getFooterLayoutCount() ${adapter.getFooterLayoutCount()}")
        // Removes footers only when the adapter reports at least one.
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeAllFooterView()
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
