/*
 * Backs the forward picker screen: it opens the team's personal Realm, gives it to a
 * ForwardPickerAdapter and fills that adapter with the latest conversations. Picks and back clicks
 * are passed on to the IForwardPickerContext, and the Realm is closed when the view model is
 * destroyed.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.view.View

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.RealmObservable
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForwardPickerViewModel(context: IForwardPickerContext, private val teamContext: TeamContext) :
        DIMBaseViewModel<IForwardPickerContext>(context) {

    val onBackClick = View.OnClickListener { context.onBackClick() }

    private val realm = teamContext.personalRealm()

    val adapter = ForwardPickerAdapter(context, realm) { context.onPickedResult(it) }

    init {
        initConversationData()
    }

    private fun initConversationData() {

        // Loads on the io scheduler and updates the adapter on the main thread. Conversations
        // whose channel has memberCount 0 are dropped, while those with no channel (null count)
        // are kept.
        RealmObservable.create<List<Conversation>>(teamContext) { ConversationHelper.fetchLatest(it) }
                .map { it.filter { it.channel?.memberCount != 0 } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    adapter.setNewData(it)
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                }).addToDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
