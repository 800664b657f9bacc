/*
 * Drives a paged list that is backed by an adapter. On refresh it sets state to LOADING, resets
 * the page counter and asks the subclass's getObservable for a page, starting at offset
 * (mPageIndex - 1) * PAGE_SIZE. The request runs on the io scheduler, and its result is delivered
 * on the main thread to the subclass's handleResult. loadDataComplete replaces or appends the
 * adapter data, sets state, and ends paging when a page has fewer than PAGE_SIZE items. Load-more
 * requests come from the adapter's listener, which is registered in onCreate.
 */
package com.didi.comlab.horcrux.search.viewmodel

import android.os.Bundle
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.didi.comlab.horcrux.search.BR
import com.didi.comlab.horcrux.search.utils.BaseObserver
import com.didi.comlab.horcrux.search.viewbean.Entity
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.widget.CommonDefaultView.State
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseListViewModel<T : Entity, V : IContext>(context: V, private val adapter: IAdapter<T>)
    : DIMBaseViewModel<V>(context){

    /**
     * Every assignment notifies data binding, so views bound to state update.
     */
    var state : State = State.NONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.state)
        }

    var mPageIndex : Int = 0
    var mTotalPage : Int = 0

    var mTotal: Int = 0

    var refreshing : Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adapter.setLoadMoreListener({loadMoreData()})
    }

    private fun showLoadingView(){
        state = State.LOADING
        notifyChange()
        refreshing = true
    }

    /**
     * Refresh requests are ignored while state is LOADING, so pulling to refresh twice starts only
     * one reload.
     */
    var refreshListener: () -> Unit = {
        if (state == State.LOADING) {
        } else {
            refreshData()
        }
    }
    private fun refreshData() {
        adapter.setEnableLoadMore(false)
        showLoadingView()
        loadData(true)
    }

    private fun loadMoreData() {
        loadData(false)
    }

    /**
     * mPageIndex counts the pages requested so far and is incremented before the request. For
     * example, a load-more at index 1 becomes index 2 and asks for offset 10.
     */
    open fun loadData(refresh: Boolean) {
        if (refresh) {
            mPageIndex = 0
            showLoadingView()
        }
        // Disposes any pending request, so a stale response cannot overwrite the newer page.
        unSubscribe()
        mPageIndex++
        val disposable = getObservable((mPageIndex - 1) * PAGE_SIZE, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ResultEntity>() {

                    override fun onSuccess(t: ResultEntity) {
                        handleResult(refresh, t)
                    }

                    override fun onFailure(statusCode: String?, e: Throwable) {
                        // A failed refresh shows the ERROR view. A failed load-more keeps the list
                        // as it is and steps mPageIndex back, so the next attempt asks for the
                        // same offset again.
                        state = if (refresh) State.ERROR else State.NONE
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

    abstract fun handleResult(refresh: Boolean, result: ResultEntity)

    abstract fun getObservable(offset: Int, refresh: Boolean = false): Observable<ResultEntity>

    fun loadDataComplete(refresh: Boolean, data: List<T>) {
        if (refresh) {
            if (data.isEmpty()) {
                state = State.EMPTY
            } else {
                state = State.NONE
                adapter.setData(data)
            }
            refreshing = false
        } else {
            state = State.NONE
            adapter.addData(data)
        }
        // A short page means no more data. For example, 7 items calls loadMoreEnd, while exactly
        // 10 items allows another load that may come back empty.
        if (data.size < PAGE_SIZE) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        notifyChange()
    }

    /**
     * Sets LOADING before reloading from the first page.
     */
    val retryListener: () -> Unit = {
        state = State.LOADING
        loadData(true)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
