/*
 * Runs contact searches against the configured static data source, turns the results into list
 * items, and hands them to the ISearchResultContext. refreshSearchData loads the first page and
 * drives the bound loading and empty-state visibilities. loadMoreSearchData fetches later pages
 * and reports each result or error through updateLoadMoreData. Both do the fetch and conversion on
 * the io scheduler, deliver on the main thread, and register their subscription with the base view
 * model's disposables.
 */
package com.didi.comlab.dim.common.contact.ui.search

import android.content.Context
import android.view.View

import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.dim.common.contact.util.SearchUtil
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is private, so instances come only from newInstance.
 */
class SearchResultViewModel private constructor(context: ISearchResultContext,
                                                private val pickerViewModel: ContactPickerViewModel,
                                                val isSearchAll: Boolean,
                                                val searchTypes: MutableList<String>,
                                                private val isOnlySearch: Boolean,
                                                private val channelId: String?) : DIMBaseViewModel<ISearchResultContext>(context) {

    /**
     * Bound through data binding; the setter notifies BR.loadingVisibility so the layout follows.
     * Only the first-page load changes it.
     */
    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    /**
     * Reset to GONE when a first-page search subscribes; set to VISIBLE when that search returns
     * an empty list or fails.
     */
    var emptyVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.emptyVisibility)
        }

    fun refreshSearchData(keyword: String, pageNum: Int) {
        // The statistics type is null for search-all, otherwise the first search type, so
        // searchTypes must be non-empty in that case because first() throws on an empty list.
        var type = if (isSearchAll) null else searchTypes.first()
        // search mode reported to statistics: 2 when only searching, otherwise 1
        val searchMode = if (isOnlySearch) 2 else 1
        // Here pageNum only feeds the trace id; the request below always starts at page 0.
        ContactPicker.getPickerConfig().contactStatisticConfig?.statisticBeginToSearch(keyword, type, SearchUtil.getSearchTraceId(pageNum), searchMode)

        // Asks for page 0 with PAGE_SIZE 20; the pre and post tags fall back to empty strings
        // without a commonConfig. The converter is told whether more than one type was searched
        // and gets MAX_DIVIDE_PAGE_SIZE.
        val disposable = ContactPicker.getPickerConfig().staticDataSource.getSearchData(searchTypes, channelId, keyword, 0, PAGE_SIZE,
                ContactPicker.getPickerConfig()?.commonConfig?.searchPreTag() ?: "", ContactPicker.getPickerConfig()?.commonConfig?.searchPostTag() ?: "")
                .map(Function { ContactDataHelper.convertContactSearchData(searchTypes.size > 1, pickerViewModel, it, MAX_DIVIDE_PAGE_SIZE) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer { loadingVisibility = View.VISIBLE; emptyVisibility = View.GONE })
                .doFinally(Action { loadingVisibility = View.GONE })
                .subscribe(Consumer {
                    context.updateSearchData(it, isSearchAll)
                    // doFinally hides the loading view whether the list is empty or not.
                    if (it.isEmpty()) {
                        emptyVisibility = View.VISIBLE
                    }
                }, Consumer {
                    // A failed first-page search also shows the empty state.
                    emptyVisibility = View.VISIBLE
                    ExceptionHandler.handle(it)
                })

        disposable.addToDisposables()
    }

    fun loadMoreSearchData(keyword: String, pageNum: Int) {
        // Passes pageNum straight through as the page and leaves the loading and empty views
        // untouched.
        val disposable = ContactPicker.getPickerConfig().staticDataSource.getSearchData(searchTypes, channelId, keyword, pageNum, PAGE_SIZE,
                ContactPicker.getPickerConfig()?.commonConfig?.searchPreTag() ?: "", ContactPicker.getPickerConfig()?.commonConfig?.searchPostTag() ?: "")
                .map(Function {
                    ContactDataHelper.convertContactSearchData(searchTypes.size > 1, pickerViewModel, it, MAX_DIVIDE_PAGE_SIZE)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { context.updateLoadMoreData(it, null) }, Consumer { context.updateLoadMoreData(null, it); ExceptionHandler.handle(context.activity as Context, it) })
        disposable.addToDisposables()
    }

    companion object {

        const val PAGE_SIZE = 20
        const val MAX_DIVIDE_PAGE_SIZE = 3

        /**
         * Forwards every argument unchanged to the private constructor.
         */
        fun newInstance(context: ISearchResultContext, pickerViewModel: ContactPickerViewModel, isSearchAll: Boolean, searchTypes: MutableList<String>, isOnlySearch: Boolean, channelId: String?): SearchResultViewModel = SearchResultViewModel(context, pickerViewModel, isSearchAll, searchTypes, isOnlySearch, channelId)
    }
}
