package com.didi.comlab.horcrux.chat.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import com.didi.comlab.horcrux.core.data.personal.model.Message

/**
 * Puts copied message text on the system clipboard under this app's own label, so the clip can be
 * told apart from other apps' clips and cleared when the IM starts again.
 */
object ClipboardHelper {

    const val LABEL = "horcrux_chat_message"

    /** Copies [text] of [message]; a null text copies the message's own text. */
    fun copyMessage(context: Context, text: String?, message: Message) {
        put(context, text ?: message.text ?: "")
    }

    /** Copies the voice-to-text conversion of a message. */
    fun copyConversion(context: Context, text: String?) {
        put(context, text ?: "")
    }

    /** Drops a clip that this helper left on the clipboard; other apps' clips stay. */
    fun clear(context: Context) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        if (manager.primaryClipDescription?.label != LABEL) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip()
        } else {
            manager.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
    }

    private fun put(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(LABEL, text))
    }
}
