/*
 * Describes one pluggable kind of message: a subclass supplies its item view, preview text, card
 * view and outgoing bubble background, and flags for read state, getShowPop and multi-select. Two
 * items are equal when getItemType returns the same string, and the hash comes from that same
 * string, so a set or map holds at most one item per type.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.comlab.horcrux.core.data.personal.model.Message

abstract class CustomMessageItem {
    abstract fun createMessageItemView(context: Context, message: Message): View?
    abstract fun createLatestMessageText(context: Context, message: Message): CharSequence?
    abstract fun createMessageCardView(parent: ViewGroup, message: Message, inflater: LayoutInflater): View?
    abstract fun createOutGoingMessageBg(context: Context): Drawable?
    abstract fun getShowReadState(): Boolean
    abstract fun getShowPop(): Boolean
    abstract fun getSupportMultiSelect(): Boolean
    abstract fun getItemType(): String

    override fun equals(other: Any?): Boolean {
        val itemType = other as? CustomMessageItem

        return getItemType() == itemType?.getItemType()
    }

    override fun hashCode(): Int {
        return getItemType().hashCode()
    }
}
