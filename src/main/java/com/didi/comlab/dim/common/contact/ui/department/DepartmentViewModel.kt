/*
 * Loads one department's sub-departments and members off the main thread, converts them against
 * the picker's selection state, and hands both lists to the screen through
 * IDepartmentContentContext. Each fetchDepartmentData call shows a bound loading flag for the
 * length of the request and sets a bound empty flag from the outcome, and both flags notify the
 * layout when set. The last requested id is kept so that onClickEmptyListener can retry the same
 * department after a failure.
 */
package com.didi.comlab.dim.common.contact.ui.department

import android.view.View
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.util.ExceptionHandler
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepartmentViewModel private constructor(
    context: IDepartmentContentContext,
    private val contactPickerViewModel: ContactPickerViewModel,
    private val channeId: String?
) : DIMBaseViewModel<IDepartmentContentContext>(context) {

    var loadingVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    var emptyVisibility: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.emptyVisibility)
        }

    /**
     * Stored before the null check in fetchDepartmentData, so a null request also clears the retry
     * target, and a later retry then does nothing.
     */
    private var mCurrentDeptId: String? = null

    fun fetchDepartmentData(deptId: String?) {
        this.mCurrentDeptId = deptId
        if (deptId == null) return

        // The conversion in map runs on the io scheduler; its result's first part becomes
        // departmentList and its second part becomes dataList.
        val disposable =
            ContactPicker.getPickerConfig().staticDataSource.getDepartmentData(deptId, channeId)
                .map { departmentData ->
                    ContactDataHelper.convertContactDepartmentData(
                        contactPickerViewModel, departmentData
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingVisibility = View.VISIBLE
                }.doFinally {
                    loadingVisibility = View.GONE
                }.subscribe({
                    context.updateDepartmentData(it.first, it.second)
                    emptyVisibility = View.GONE
                }, {
                    ExceptionHandler.handle(it)
                    // Only the failure path shows the empty view, and a later successful load
                    // hides it again.
                    emptyVisibility = View.VISIBLE
                })
        disposable.addToDisposables()
    }

    /**
     * Retries the last department tried, which is what makes the empty view act as a reload
     * button.
     */
    val onClickEmptyListener = View.OnClickListener {
        fetchDepartmentData(mCurrentDeptId)
    }

    companion object {
        fun newInstance(
            context: IDepartmentContentContext,
            pickerViewModel: ContactPickerViewModel,
            channelId: String?
        ): DepartmentViewModel {
            return DepartmentViewModel(context, pickerViewModel, channelId)
        }
    }
}
