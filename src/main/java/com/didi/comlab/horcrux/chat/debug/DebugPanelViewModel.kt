/*
 * Drives the debug panel: as soon as it is created it asks for a username and closes the screen on
 * cancel or when the name differs from the current team member's. Click listeners exposed to the
 * layout close the panel, start a sync for the current team, or open a choice of server
 * environment from Dev, Qas and Pro. Choosing a different environment stores it, posts an event
 * and finishes the activity.
 */
package com.didi.comlab.horcrux.chat.debug

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.cynolio.droid.b.EventMessage
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDebugPanelBinding
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.HorcruxServerEnv
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.network.SyncManager
import org.greenrobot.eventbus.EventBus

class DebugPanelViewModel(activity: Activity, binding: HorcruxChatActivityDebugPanelBinding)
    : HorcruxViewModel<HorcruxChatActivityDebugPanelBinding>(activity, binding) {
    val teamContext = TeamContext.current()

    init {
        // Runs during construction, so the username prompt appears when the view model is built.
        this.showEntryDialog()
    }

    private fun showEntryDialog() {
        val editText = EditText(this.activity)
        editText.inputType = InputType.TYPE_CLASS_TEXT

        AlertDialogUnit.showAlertDialog(this.activity, editText, "Enter Username", "",
               this.activity.getString(R.string.horcrux_chat_action_ok),
                this.activity.getString(R.string.horcrux_chat_cancel),
                DialogInterface.OnClickListener { _, _ -> checkEntryUsername(editText.text.toString().trim()) },
                DialogInterface.OnClickListener { _, _ -> activity.finish() },
                false)
    }

    private fun checkEntryUsername(username: String) {
        val teamContext = TeamContext.current()
        // With no current team context the check passes and the panel stays open; only a
        // non-matching name closes it. Example: self name "alice" and input " alice " is trimmed
        // to "alice" and passes.
        if (teamContext != null && teamContext.self.name != username) {
            this.activity.toast("Wrong Username!")
            this.activity.finish()
        }
    }

    val onClickBack = View.OnClickListener {
        activity.finish()
    }

    val onClickChangeHost = View.OnClickListener {
        showChangeServerEnvDialog()
    }

    val onClickTestVchannelInit = View.OnClickListener {

    }

    val onClickTestVChannelSync = View.OnClickListener {
        // Does nothing when no team is current.
        TeamContext.current()?.let {
            SyncManager(it).doInitOrSync()
        }
    }

    val onClickTestReconnect = View.OnClickListener {

    }

    private fun showChangeServerEnvDialog() {
        // The title shows the environment that is active when the dialog opens.
        AlertDialog.Builder(activity)
                .setTitle("Select Env(Current: ${HorcruxServerEnv.getInstance().getEnv()})")
                .setItems(ENV_LIST)
                { dialog, which -> changeServerEnv(ENV_LIST[which]) }
                .create().show()
    }

    private fun changeServerEnv(env: String) {
        // Picking the environment that is already active returns early, so the panel stays open
        // and no event is posted.
        if (HorcruxServerEnv.getInstance().getEnv() == env) {
            return
        }

        HorcruxServerEnv.getInstance().setEnv(env)
        // Posted only after setEnv has stored the new value.
        EventBus.getDefault().post(EventMessage<Any>(59))

        activity.finish()
    }

    companion object {
        /**
         * The order here sets the list order, since the item index from the dialog is used to look
         * up the chosen name.
         */
        private val ENV_LIST = arrayOf("Dev", "Qas", "Pro")
    }
}
