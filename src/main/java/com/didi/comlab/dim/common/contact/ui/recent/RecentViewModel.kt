/*
 * Loads the recent-contacts list for a picker. It fetches a channel's members, marks their ids as
 * excluded in the shared ContactPickerViewModel, then pulls the latest data, converts it to
 * checkable items and hands them to the context. Fetching runs on the io scheduler, while the
 * exclusion update and the final delivery run on the main thread.
 */
package com.didi.comlab.dim.common.contact.ui.recent

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.DefaultDynamicDataSource
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecentViewModel(context: IRecentContext) : DIMBaseViewModel<IRecentContext>(context) {

    /**
     * Drives the loading indicator through data binding; every assignment notifies
     * BR.loadingVisibility, even when the value is unchanged.
     */
    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    fun fetchLatestData(channelId: String?, contactPickerViewModel: ContactPickerViewModel) {
        // Falls back from the picker's dynamic source to the config's default, and then to a new
        // DefaultDynamicDataSource.
        val dataSource = ContactPicker.dynamicDataSource
                ?: ContactPicker.getPickerConfig()?.defaultDynamicDataSource
                ?: DefaultDynamicDataSource()
        val disposable = ContactPicker.getPickerConfig()?.staticDataSource!!.getChannelMemberById(channelId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { members ->
                    contactPickerViewModel.updateExcludedData(members.map { member -> member.id })
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    dataSource.getLatestData()
                }
                .map {
                    ContactDataHelper.convertBaseDataToCheckableData(contactPickerViewModel, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { this@RecentViewModel.loadingVisibility = View.VISIBLE }
                .doFinally { this@RecentViewModel.loadingVisibility = View.GONE }
                .subscribe({
                    context.updateLatestData(it)
                }, {
                    // An error from any step, including the member lookup, skips the update and
                    // goes to ExceptionHandler; doFinally still hides the loader.
                    ExceptionHandler.handle(it)
                })
        disposable.addToDisposables()
    }

}
