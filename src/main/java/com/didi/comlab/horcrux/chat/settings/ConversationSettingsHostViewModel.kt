package com.didi.comlab.horcrux.chat.settings

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The settings screen's model: makes sure the conversation of one vchannelId is in the local
 * Realm before the screen binds it, then refreshes it from the server behind the shown data.
 */
class ConversationSettingsHostViewModel(context: IContext, private val vchannelId: String) :
        DIMBaseViewModel<IContext>(context) {
    companion object {
        fun newInstance(context: IContext, vchannelId: String): ConversationSettingsHostViewModel =
                ConversationSettingsHostViewModel(context, vchannelId)
    }

    @SuppressLint("CheckResult")
    fun fetchConversation(onFetched: () -> Unit) {
        DIMConversationManager.fetchObservable(vchannelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onFetched()
                }, {
                    DIMExceptionHandler.handle(context.getContext(), it)
                }).addToDisposables()
    }

    /**
     * The server's copy is written into the Realm, whose change listener refreshes the screen.
     */
    fun refreshInBackground(teamContext: TeamContext) {
        DIMConversationService.fetchFromServerObservable(teamContext, vchannelId)
                .subscribe({}, {
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
    }
}
