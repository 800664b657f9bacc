/*
 * Loads one department's contents for the contact screen and hands the result to the screen
 * through its context interface. fetchDepartmentData asks the picker config's static data source
 * for the department. Off the main thread it flattens the sub-departments and members into one
 * wrapper list. On the main thread it passes the department info to updateNavigationData and the
 * list to updateDepartmentData. loadingVisibility is a bindable property: it shows while the
 * request runs and is reset, together with hideLoading, once the stream ends.
 */
package com.didi.comlab.dim.common.contact.ui.dc

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickerConfig
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.extension.activity
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DChatContactViewModel private constructor(context: IDChatContactContext) : DIMBaseViewModel<IDChatContactContext>(context) {

    companion object {
        fun newInstance(context: IDChatContactContext): DChatContactViewModel {
            return DChatContactViewModel(context)
        }
    }

    /**
     * view data
     */

    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            // Notifying after the field is written makes data binding re-read the new value, so
            // the loading view on screen follows each assignment.
            notifyPropertyChanged(BR.loadingVisibility)
        }

    /**
     * view event
     */

    val onBackClickListener: View.OnClickListener = View.OnClickListener {
        context.activity.finish()
    }

    fun fetchDepartmentData(departmentId: String?) {
        // A null or empty id returns before any loading state is set, so nothing is shown and no
        // request starts.
        val id = departmentId ?: return
        if (id.isEmpty()) {
            return
        }
        loadingVisibility = View.VISIBLE
        val pickerConfig: PickerConfig? = ContactPicker.getPickerConfig()
        val disposable = (pickerConfig?.staticDataSource)!!
            .getDepartmentData(id, null)
            .map { departmentData ->
                val departmentInfo = departmentData.departmentInfo
                val contentData = ArrayList<ContactModelWrapper<BaseContactModel>>()
                // sub departments first, then the department's members
                (departmentData.subDepartmentInfo.map {
                    ContactModelWrapper(it)
                } as? List<ContactModelWrapper<BaseContactModel>>)?.let {
                    contentData.addAll(it)
                }
                (departmentData.departMemberInfo.map {
                    ContactModelWrapper(it)
                } as? List<ContactModelWrapper<BaseContactModel>>)?.let {
                    contentData.addAll(it)
                }
                // Pairing the department info with the row list lets the subscriber destructure
                // both in one main-thread callback.
                departmentInfo to contentData
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingVisibility = View.VISIBLE }
            .doFinally {
                context.hideLoading()
                loadingVisibility = View.GONE
            }
            .subscribe({ (departmentNavigationData, departmentContentData) ->
                context.updateNavigationData(departmentNavigationData)
                context.updateDepartmentData(departmentContentData)
            }, {
                // Errors go to the shared handler with the host activity, and neither update
                // callback is called.
                ExceptionHandler.handle(context.activity, it)
            })
        disposable.addToDisposables()
    }
}
