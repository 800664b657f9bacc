/*
 * Keeps the channel list for a picker screen: fetchMyChannelData loads channels from the
 * configured static data source off the main thread, wraps each one and caches the result in
 * mOriginData before handing it to the context. Keyword changes either restore that cache or
 * filter a copy of it in the background, and every list update reaches the screen through
 * context.updateMyChannelData on the main thread.
 */
package com.didi.comlab.dim.common.contact.ui.channel

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class MyChannelViewModel(context: IMyChannelContext) : DIMBaseViewModel<IMyChannelContext>(context) {

    /**
     * Bound through data binding; the setter notifies BR.loadingVisibility so the loading view
     * refreshes on every assignment.
     */
    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    /**
     * Unfiltered list from the last successful fetch; searches filter it and an empty keyword
     * shows it again.
     */
    private val mOriginData: ArrayList<ContactModelWrapper<Channel>> = ArrayList()

    val onKeywordChangeListener = object : ContactSearchView.OnKeywordChangeListener {
        override fun onChange(keyword: String) {
            // An empty keyword skips the background pass and shows the cached full list directly.
            if (keyword.isEmpty()) {
                resetSearchState()
            } else {
                searchData(keyword)
            }
        }
    }

    // Filters the loaded channels by a case-insensitive name match.
    private fun searchData(keyword: String) {
        // Copies the cache before switching to the io thread, so the loop never iterates the list
        // that a fetch clears and refills on the main thread.
        val source = ArrayList(mOriginData)
        val disposable = Single.create(SingleOnSubscribe<ArrayList<ContactModelWrapper<Channel>>> {
            val filteredData = ArrayList<ContactModelWrapper<Channel>>()
            for (channel in source) {
                // Both sides are lowercased, so the keyword "Dev" matches a channel named "android
                // dev".
                if (channel.data.name.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredData.add(channel)
                }
            }
            it.onSuccess(filteredData)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<ArrayList<ContactModelWrapper<Channel>>> { context.updateMyChannelData(it) },
                Consumer<Throwable> { ExceptionHandler.handle(it) }
        )
        disposable.addToDisposables()
    }

    private fun resetSearchState() {
        context.updateMyChannelData(mOriginData)
    }

    fun fetchMyChannelData() {
        // doOnSubscribe shows the loader, and doFinally hides it after success, error or disposal.
        val disposable = ContactPicker.getPickerConfig().staticDataSource
                .getMyChannelData()
                .map(Function<List<Channel>, List<ContactModelWrapper<Channel>>> {
                    // Every fetched channel is wrapped with the flag set to false.
                    it.map { ContactModelWrapper(it, false) }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { loadingVisibility = View.VISIBLE })
                .doFinally(Action { loadingVisibility = View.GONE })
                .subscribe(Consumer<List<ContactModelWrapper<Channel>>> { it ->
                    mOriginData.clear()
                    // The cache is replaced before the screen is updated, so later searches filter
                    // the same list that is shown.
                    mOriginData.addAll(it)
                    context.updateMyChannelData(it)
                }, Consumer<Throwable> { ExceptionHandler.handle(it) })
        disposable.addToDisposables()
    }

}
