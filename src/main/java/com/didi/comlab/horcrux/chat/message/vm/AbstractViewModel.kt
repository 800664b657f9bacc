/*
 * Base for message-row view models: setupData looks up the adapter item for a position, lets the
 * subclass fill its bindable fields in onDataSet, then pushes them to the views at once.
 */
package com.didi.comlab.horcrux.chat.message.vm

import androidx.databinding.BaseObservable
import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.message.DIMMessageRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

abstract class AbstractViewModel(val binding: ViewDataBinding) : BaseObservable() {
    protected var realm: Realm? = null

    open fun setupData(
        context: TeamContext,
        realm: Realm?,
        adapter: DIMMessageRecyclerAdapter,
        position: Int,
        messageModel: MessageViewModel?
    ) {
        this.realm = realm
        // A null item stores the realm but leaves every field and view unchanged; notifyChange
        // must follow onDataSet so the binding reads the new values.
        adapter.getItem(position)?.let { message ->
            onDataSet(context, message, messageModel)
            notifyChange()
            binding.executePendingBindings()
        }
    }

    open fun onAttachView(attach: Boolean) {
    }

    abstract fun onDataSet(
        context: TeamContext,
        message: Message,
        messageModel: MessageViewModel?
    )
}
