/*
 * Debug panel entry that stores a long-connection type override in GlobalPreference. A click opens
 * a dialog listing LONG_CONNECTION_LIST, maps the picked index to a stored string or null, and
 * toasts that a restart is needed. The status shows the stored string, or the first label when
 * nothing is stored.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.preference.GlobalPreference

class SwitchLongConnection : AbsDebugItem() {
    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.set_long_connection)

    /**
     * A stored value appears in lowercase as saved, for example "nimbus". A null shows "None".
     */
    override fun getItemValue(context: Context): String = GlobalPreference.get().debugLongConnectionType ?: LONG_CONNECTION_LIST[0]

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        AlertDialog.Builder(context)
                .setTitle(R.string.set_long_connection)
                .setItems(LONG_CONNECTION_LIST) { _, which ->
                    refresh()
                    // This runs after refresh(), so anything refresh re-reads still sees the type
                    // stored before this pick.
                    setLongConnectionType(context, which)
                }
                .create()
                .show()
    }

    private fun setLongConnectionType(context: Context, which: Int) {
        // Index 0 ("None") clears the override to null, 1 stores "nimbus", and 2 stores "halo".
        // Any other index also stores "nimbus".
        val type = when (which) {
            0 -> null
            1 -> "nimbus"
            2 -> "halo"
            else -> "nimbus"
        }
        GlobalPreference.get().debugLongConnectionType = type
        context.toast(R.string.restart_to_take_effect)
    }

    companion object {
        /**
         * The order of these labels must match the index mapping in setLongConnectionType.
         */
        private val LONG_CONNECTION_LIST = arrayOf("None", "Nimbus", "Halo")
    }
}
