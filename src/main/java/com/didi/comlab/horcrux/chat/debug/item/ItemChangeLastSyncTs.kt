/*
 * Debug-panel entry that displays and edits the lastEventTs value kept in the current team's
 * preference. getItemValue formats the stored timestamp through DateUtil and falls back to 0 when
 * nobody is logged in. A click opens a dialog pre-filled with the raw number; on OK the text is
 * parsed and, if valid, written back before refresh makes the panel re-read the value.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext

class ItemChangeLastSyncTs: AbsDebugItem() {

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.change_last_sync_ts)

    override fun getItemValue(context: Context): String {
        val ts = TeamContext.current()?.preference?.lastEventTs ?: 0L
        return DateUtil.parseDefaultTime(ts)
    }

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        TeamContext.current()?.let {
            showModifyLastSyncTsDialog(context, it, refresh)
        } ?: context.toast("TeamContext is null, please login first!")
    }

    private fun showModifyLastSyncTsDialog(context: Context, teamContext: TeamContext, refresh: () -> Unit) {
        val ts = teamContext.preference.lastEventTs
        val editText = EditText(context)
        // Pre-filled with the raw long rather than the formatted date, so the user edits the same
        // units that are stored.
        editText.setText("$ts")
        AlertDialog.Builder(context)
                .setTitle(R.string.change_last_sync_ts)
                .setView(editText)
                .setNegativeButton(R.string.horcrux_chat_cancel, null)
                .setPositiveButton(R.string.horcrux_chat_ok, DialogInterface.OnClickListener { dialog, which ->
                    val newTs = editText.text.toString().toLongOrNull()
                    // toLongOrNull returns null for blank, non-numeric or out-of-range text, for
                    // example "12a" or a 20-digit number; the dialog still closes on OK, so that
                    // input is dropped and nothing is written.
                    if (newTs == null) {
                        context.toast("Please enter a valid timestamp")
                        return@OnClickListener
                    }
                    // Any parsed long, including 0 or a negative value, is stored as given.
                    teamContext.preference.lastEventTs = newTs
                    // Runs only after the write, so getItemValue shows the new time when the panel
                    // redraws.
                    refresh()
                })
                .create()
                .show()
    }
}
