package com.didi.comlab.voip.util

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import com.didi.comlab.voip.logger.Logger

/**
 * Shows the dialog unless the screen that owns it is finishing or gone, where show() would throw.
 */
fun Dialog.safeShowDialog() {
    var context = context
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
        return
    }
    try {
        show()
    } catch (e: Exception) {
        Logger.e(e)
    }
}

@JvmName("safeShowDialogOf")
fun safeShowDialog(dialog: Dialog) = dialog.safeShowDialog()
