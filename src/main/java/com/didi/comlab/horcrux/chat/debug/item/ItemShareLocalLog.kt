/*
 * Debug panel entry that packages the current user's recent local logs into a zip file and hands
 * it to the share flow aimed at the forward picker. The click first needs a team context for the
 * user id. It then builds the zip, wraps it as a file Uri, and passes an ACTION_SEND intent to
 * ShareUtils, which toasts "Successful" through its callback. Any exception along that chain is
 * shown as a toast of its text. A missing team context gives the login toast.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.didi.comlab.dim.ability.logger.storage.DIMStorageLogManager
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity
import com.didi.comlab.horcrux.chat.util.ShareUtils
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext

class ItemShareLocalLog : AbsDebugItem() {

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.share_local_log)

    override fun getItemValue(context: Context): String = TeamContext.current()?.let {
        "Enabled"
    } ?: "Disabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        val teamContext = TeamContext.current()
        teamContext?.let {
            try {
                // The name key joins appId and selfUid with an underscore; for example, appId "a"
                // and uid "u" give "a_u". The 3 is passed through unchanged.
                val file = DIMStorageLogManager.getRecentLogZip(context, 3, DIMCore.appId + "_" + it.selfUid)

                val uri = Uri.fromFile(file)
                // The intent is explicit to ForwardPickerActivity while still carrying
                // ACTION_SEND, the "text/plain" type and the file Uri as EXTRA_STREAM.
                val shareIntent = Intent(context, ForwardPickerActivity::class.java).apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }
                // The cast needs an Activity context. A non-Activity context throws
                // ClassCastException, which the catch below turns into a toast. Both callback
                // arguments are ignored.
                ShareUtils.distributeSystemShare(context as Activity, shareIntent) { _, _ ->
                    context.toast("Successful")
                }
            } catch (e: Exception) {
                context.toast(e.toString())
            }
        } ?: context.toast("TeamContext is null, please login first!")
    }
}
