/*
 * Fetches one conversation by channel id through the conversation manager, then calls back on the
 * main thread. Errors go to the shared exception handler. The subscription is added to the view
 * model's disposables.
 */
package com.didi.comlab.horcrux.chat.settings

import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupManagementHostViewModel(context: IContext, private val vchannelId: String) : DIMBaseViewModel<IContext>(context) {
    companion object {
        fun newInstance(context: IContext, vchannelId: String): GroupManagementHostViewModel = GroupManagementHostViewModel(context, vchannelId)
    }

    @SuppressLint("CheckResult")
    fun fetchConversation(onFetched: () -> Unit) {
        DIMConversationManager.fetchObservable(vchannelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any emitted value is discarded; the caller only learns that a fetch result
                    // arrived.
                    onFetched()
                }, {
                    DIMExceptionHandler.handle(context.getContext(), it)
                }).addToDisposables()
    }
}
