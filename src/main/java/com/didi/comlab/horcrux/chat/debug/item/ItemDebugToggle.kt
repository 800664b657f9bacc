/*
 * Debug-panel toggle that flips DIMLogger's global log level between Log.DEBUG and Log.INFO.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.util.Log
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel

/**
 * Logger Debug Toggle
 */

class ItemDebugToggle: AbsDebugItem() {

    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.debug_toggle)

    /**
     * Shows "Enabled" when the level is above DEBUG, e.g. INFO (4) > DEBUG (3); DEBUG or VERBOSE
     * show "Disabled".
     */
    override fun getItemValue(context: Context) = if (DIMLogger.Companion.getLogLevel() > Log.DEBUG) "Enabled" else "Disabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        // Any level above DEBUG goes to DEBUG and anything else goes to INFO, so a first click
        // from WARN lands on DEBUG.
        DIMLogger.Companion.setLogLevel(if (DIMLogger.Companion.getLogLevel() > Log.DEBUG) {
            Log.DEBUG
        } else {
            Log.INFO
        })
        // Redraws the panel so getItemValue reflects the new level.
        refresh()
    }
}
