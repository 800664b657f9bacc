/*
 * Builds AlertDialogs for chat screens: a configurable dialog whose two buttons share one text
 * style, and a one-button message dialog that is either shown at once or returned unshown. The
 * message variants build a dialog only when the context is an Activity that is neither finishing
 * nor destroyed; otherwise they log a warning or return null.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.log.Herodotus

object AlertDialogUnit {

    fun showAlertDialog(
        context: Context,
        view: View?,
        title: String?,
        messageText: String,
        positiveText: String?,
        negativeText: String?,
        positiveOnClickListener: DialogInterface.OnClickListener?,
        negativeOnClickListener: DialogInterface.OnClickListener?,
        cancelable: Boolean = true
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .setMessage(messageText)
            .setPositiveButton(positiveText, positiveOnClickListener)
            .setNegativeButton(negativeText, negativeOnClickListener)
            .setCancelable(cancelable)
            .show()
        // Styling comes after show() because getButton returns null until the dialog has been
        // created.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextAppearance(context, R.style.HorcruxChatAlertDialogTextAppearance)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextAppearance(context, R.style.HorcruxChatAlertDialogTextAppearance)
    }

    fun showMessageDialog(context: Context, message: String, cancelable: Boolean) {
        // A non-Activity context, such as the application context, is always refused, as is a
        // finishing or destroyed Activity.
        if (context is Activity && !(context.isFinishing || context.isDestroyed)) {
            // The OK listener is empty, so tapping the button only closes the dialog.
            AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.horcrux_chat_ok) { _, _ -> }
                .setCancelable(cancelable)
                .create().show()
        } else {
            Herodotus.w("Cannot show Dialog for message:$message")
        }
    }

    /**
     * The dialog is returned unshown, so the caller must call show(); null under the same
     * conditions that make showMessageDialog log instead.
     */
    fun createMessageDialog(context: Context, message: String, cancelable: Boolean): AlertDialog? {
        if (context is Activity && !(context.isFinishing || context.isDestroyed)) {
            return AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.horcrux_chat_ok) { _, _ -> }
                .setCancelable(cancelable)
                .create()
        }
        return null
    }
}
