/*
 * IM-category debug item that shows the account's mobile conversation mode and lets the user
 * switch it. A click needs a current TeamContext; without one it only shows a toast. Otherwise a
 * dialog lists CONVERSATION_MODE, and the picked index maps back into that same array. The chosen
 * mode is sent as an account preference update, observed on the main thread. On completion the
 * panel is refreshed and a success toast appears, while errors go to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.debug.item

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.panel.DebugItemPanel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers

class ItemChangeConversationMode : AbsDebugItem() {

    override fun getCategory(): DebugItemPanel.Category {
        return DebugItemPanel.Category.IM
    }

    override fun getItemTitle(context: Context): String {
        return context.getString(R.string.switch_conversation_mode)
    }

    override fun getItemValue(context: Context): String {
        // Falls back to "Default" when there is no team context or the preference value is null.
        return TeamContext.current()?.accountPreference?.mobileVchannelCategoryMode ?: "Default"
    }

    override fun onItemClick(context: Context, refresh: () -> Unit) {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            context.toast("TeamContext is null, please login first!")
        } else {
            AlertDialog.Builder(context)
                    .setTitle(R.string.switch_conversation_mode)
                    .setItems(CONVERSATION_MODE) { _, index ->
                        changeConversationMode(context, teamContext, CONVERSATION_MODE[index], refresh)
                    }
                    .create().show()
        }
    }

    @SuppressLint("CheckResult")
    private fun changeConversationMode(context: Context, teamContext: TeamContext, mode: String, refresh: () -> Unit) {
        // Only the mode is filled, as the sixth constructor argument, and the other five are
        // passed as null.
        teamContext.accountApi().updatePreference(AccountPreferenceRequestBody(null, null, null, null, null, mode))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { refresh() }
                .subscribe({ context.toast("Successful changed Conversation mode to $mode") }, { DIMExceptionHandler.handle(context, it) })
    }

    companion object {
        /**
         * This order is both the dialog's display order and the lookup for the picked index; for
         * example, index 1 yields "efficiency".
         */
        private val CONVERSATION_MODE = arrayOf("classic", "efficiency")
    }
}
