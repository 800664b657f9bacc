/*
 * Base class for conversation action menu items. Each item gives a title and a visibility check
 * for a conversation, and its click action returns an RxJava Completable.
 */
package com.didi.comlab.horcrux.chat.conversation.menu.item

import android.content.Context
import io.reactivex.Completable

abstract class AbsConversationActionMenuItem {
    abstract val type: String
    abstract fun getTitle(context: Context, vchannelId: String): String
    abstract fun shouldShow(context: Context, vchannelId: String): Boolean
    abstract fun onClick(context: Context, vchannelId: String): Completable

    override fun toString(): String {
        return type
    }

    /**
     * Equality and hashCode use type alone, so two instances of the same type count as one item in
     * the registry's set. Any object that is not an AbsConversationActionMenuItem is unequal.
     */
    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return this.type == (other as? AbsConversationActionMenuItem)?.type
    }
}
