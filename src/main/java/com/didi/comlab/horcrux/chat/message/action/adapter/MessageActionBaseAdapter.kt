/*
 * Turns a message into a list of action rows and sends taps on those rows back to the dispatcher.
 * A subclass supplies the dispatcher once, at construction. update() stores the message and keeps
 * the rows whose handlers agree to show. A tap then passes the row's action name and the stored
 * message to the dispatcher, and after that fires the consume listener.
 */
package com.didi.comlab.horcrux.chat.message.action.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionDispatcher
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import io.realm.Realm

abstract class MessageActionBaseAdapter(val activity: Activity, val teamContext: TeamContext,
                                        val realm: Realm, val viewModel: MessageViewModel) :
        DIMBaseRecyclerAdapter<MessageActionItem, BaseViewHolder>(R.layout.horcrux_chat_item_message_action) {

    private var currentMessage: Message? = null
    /**
     * This initializer runs after the constructor properties are set, so createActionDispatcher()
     * may read activity; any field declared in a subclass would still be uninitialized at this
     * point.
     */
    private val dispatcher: MessageActionDispatcher = createActionDispatcher()
    private var onConsumeClickListener: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MessageActionItem) {
        val icon = holder.getView<ImageView>(R.id.item_icon)
        val actionName = holder.getView<TextView>(R.id.item_action_name)
        // A value of -1 means there is no local icon, so the image is loaded from iconUrl, with a
        // fallback drawable if loading fails.
        if (item.iconResId == -1) {
            Glide.with(icon.context).load(item.iconUrl).error(R.drawable.ic_image_menu_expand).into(icon)
        } else {
            icon.setImageResource(item.iconResId)
        }
        actionName.text = item.actionName
        holder.itemView.setOnClickListener { handleItemClick(item) }
    }

    abstract fun createActionDispatcher(): MessageActionDispatcher

    fun setOnConsumeClickListener(listener: () -> Unit) {
        this.onConsumeClickListener = listener
    }

    private fun handleItemClick(item: MessageActionItem) {
        // Before the first update() there is no message, so a tap neither dispatches nor calls the
        // consume listener; a null action name is sent as an empty string.
        currentMessage?.let { message ->
            dispatcher.handle(activity, item.actionName ?: "",
                    viewModel.conversation, message, viewModel, realm)
            onConsumeClickListener?.invoke()
        }
    }

    fun update(message: Message) {
        currentMessage = message
        val conversation = viewModel.conversation
        setData(dispatcher.getActionHandlerList().filter { handler ->
            handler.shouldShowAction(activity, conversation, message)
        }.map { it.getActionItem(activity, conversation, message) })
    }
}
