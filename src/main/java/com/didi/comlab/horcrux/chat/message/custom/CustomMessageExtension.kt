/*
 * Extension functions on Message that find the registered view for a custom message and ask it for
 * summary text and for which actions the message allows. The view is looked up in
 * DIMCustomMessageViewRegister by the message's custom type, so views must be registered before
 * these calls. Otherwise every lookup yields null and the calls fall back to defaults. Each
 * capability check returns true for non-custom messages and when no view is found, so only a
 * registered view can switch an action off.
 */
@file:JvmName("CustomMessageExtensionKt")

package com.didi.comlab.horcrux.chat.message.custom

import android.content.Context

import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.core.data.extension.getCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.message.custom.getCustomMessageType

/**
 * Returns null for non-custom messages, and also when the message has no custom payload (the type
 * becomes null) or when no view is registered for that type.
 */
fun Message.getCustomMessageViewItem(): DIMAbstractCustomMessageView? {
    if (!isCustomMessage()) {
        return null
    }

    return DIMCustomMessageViewRegister.getCustomMessageView(getCustomMessage()?.getCustomMessageType())
}

/**
 * Yields an empty string when there is no custom payload or no matching view, so callers always
 * get non-null text.
 */
fun Message.getCustomMessageDescription(context: Context, viewType: ViewType): CharSequence {
    return getCustomMessage()?.let { customMessage ->
        this.getCustomMessageViewItem()?.displaySummary(context, viewType, customMessage)
    } ?: ""
}

fun Message.isCustomMessageSupportCopy(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    // A found view's flag comes from its class annotation and is false when the annotation is
    // absent, so a registered but unannotated view disables copy; the other checks below behave
    // the same way.
    return messageView?.isSupportCopy() ?: true
}

fun Message.isCustomMessageSupportRePost(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    return messageView?.isSupportRePost() ?: true
}

fun Message.isCustomMessageSupportReply(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = this.getCustomMessageViewItem()
    return messageView?.isSupportReply() ?: true
}

fun Message.isCustomMessageSupportReadList(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    return messageView?.isSupportReadList() ?: true
}

fun Message.isCustomMessageSupportRead(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    return messageView?.isSupportRead() ?: true
}

fun Message.isCustomMessageSupportReCall(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    return messageView?.isSupportReCall() ?: true
}

/**
 * For a custom message whose view is found, the view's isSupportReaction always returns false, so
 * reactions are allowed only when no view is registered.
 */
fun Message.isCustomMessageSupportReaction(): Boolean {
    if (!isCustomMessage()) {
        return true
    }

    val messageView = getCustomMessageViewItem()
    return messageView?.isSupportReaction() ?: true
}
