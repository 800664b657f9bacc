/*
 * Debug panel entry in the IM category that calls DIMSyncManager.sync() when a team context exists
 * and otherwise shows a login toast. The status text uses the same null check.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager

class ItemTestSyncManager:AbsDebugItem() {
    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.test_sync_manager)

    override fun getItemValue(context: Context): String = TeamContext.current()?.let {
        "Enabled"
    } ?: "Disabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        // The team context is not passed to sync(); only its presence decides whether the call
        // happens.
        TeamContext.current()?.let {
            DIMSyncManager.sync()
        } ?: context.toast("TeamContext is null, please login first!")
    }
}
