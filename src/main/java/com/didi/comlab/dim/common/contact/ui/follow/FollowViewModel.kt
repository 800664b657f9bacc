/*
 * Fetches the channel's followed members on the io scheduler and converts them into list sections
 * and side bar sections. Both results are delivered to IFollowContext on the main thread, and a
 * bound loading flag is shown until the request ends.
 */
package com.didi.comlab.dim.common.contact.ui.follow

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FollowViewModel(context: IFollowContext) : DIMBaseViewModel<IFollowContext>(context) {

    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    fun fetchFollowMemberData(channelId: String?, pickerViewModel: ContactPickerViewModel) {
        val disposable = ContactPicker.getPickerConfig().staticDataSource.getFollowMemberData(
            channelId, 0, -1
        ).map {
            ContactDataHelper.convertMemberDataToSectionData(pickerViewModel, it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingVisibility = View.VISIBLE
            }.doFinally {
                loadingVisibility = View.GONE
            }.subscribe({
                context.updateFollowData(it.first)
                context.updateSideBarData(it.second)
            }, {
                ExceptionHandler.handle(it)
            })
        disposable.addToDisposables()
    }
}
