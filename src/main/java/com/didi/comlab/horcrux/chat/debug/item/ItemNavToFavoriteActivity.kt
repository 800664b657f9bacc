/*
 * Debug panel entry in the IM category that opens the starred message list screen when a team
 * context exists and otherwise shows a toast asking the user to log in. The click path calls
 * getItemValue again, so the status text shown in the panel and the check that gates the screen
 * are the same test.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.content.Context
import android.content.Intent

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.star.StarMessageListActivity
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext

class ItemNavToFavoriteActivity:AbsDebugItem() {
    override fun getCategory(): DebugItemPanel.Category = DebugItemPanel.Category.IM

    override fun getItemTitle(context: Context): String = context.getString(R.string.start_star_list)

    /**
     * The value depends only on whether TeamContext.current() is non-null; the context's contents
     * are ignored.
     */
    override fun getItemValue(context: Context): String = TeamContext.current()?.let {
        "Enabled"
    } ?: "Disabled"

    override fun onItemClick(context: Context, refresh: () -> Unit) = startFavorite(context)

    private fun startFavorite(context: Context) {
        // This compares against the literal "Enabled", so if the string in getItemValue is
        // changed, every click falls into the toast branch.
        if (getItemValue(context) == "Enabled") {
            context.startActivity(Intent(context, StarMessageListActivity::class.java))
        } else {
            context.toast("TeamContext is null, please login first!")
        }
    }
}
