/*
 * Debug-panel entry that switches the current team's text size style. The dialog lists every
 * TextSizeStyle constant by its toString form. The tapped index is mapped back through
 * TextSizeStyle.values() and passed to updateTextStyle. The displayed value comes from
 * localeTextSizeStyle, or is "Default" when no team is logged in.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.config.TextSizeStyle

class ItemChangeTextSize : AbsDebugItem() {

    companion object {
        /**
         * Built once in enum declaration order; the click handler relies on values() returning
         * that same order, so index which selects the matching constant.
         */
        private val TEXT_SIZE_LIST = TextSizeStyle.values().map { it.toString() }.toTypedArray()
    }

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.change_text_size)

    override fun getItemValue(context: Context): String {
        return TeamContext.current()?.let { it.localeTextSizeStyle.toString() } ?: "Default"
    }

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        changeTextSize(context)
    }

    private fun changeTextSize(context: Context) {
        // Without a logged-in team a toast replaces the dialog.
        TeamContext.current()?.let { teamContext ->
            AlertDialog.Builder(context)
                .setTitle(R.string.change_text_size)
                .setItems(TEXT_SIZE_LIST, DialogInterface.OnClickListener { _, which ->
                    teamContext.updateTextStyle(TextSizeStyle.values()[which])
                })
                .create()
                .show()
        } ?: context.toast("TeamContext is null, please login first!")
    }
}
