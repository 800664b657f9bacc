/*
 * Sends a change to the single "extend on new tab" account preference and reports the result
 * through a callback on the main thread. On success it also writes the new value into the cached
 * preference object.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

class CategorySectionExpandSettingViewModel(context: IContext) : DIMBaseViewModel<IContext>(context) {

    /**
     * If there is no current team or no cached preference, nothing is sent and the callback is
     * invoked with false.
     */
    fun updateExtendOnNewTab(property: Boolean, callback: (success: Boolean) -> Unit){
        val currentContext = TeamContext.current()
        if (currentContext != null) {
            val accountPreference = currentContext.accountPreference
            if (accountPreference!=null) {
                // Only the seventh constructor argument carries the new value; every other field
                // is passed as null.
                currentContext.accountApi().updatePreference(AccountPreferenceRequestBody(null, null, null, null, null, null, property, null))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            callback(true)
                            accountPreference.categoryExtendOnNewTab = property
                        }, { throwable ->
                            DIMExceptionHandler.handle(context.getContext(), throwable)
                            callback(false)
                        })
                        .apply { this.addToDisposables() }
            } else callback(false)
        } else callback(false)
    }

    companion object {

        fun newInstance(context: IContext): CategorySectionExpandSettingViewModel =
                CategorySectionExpandSettingViewModel(context)

    }
}
