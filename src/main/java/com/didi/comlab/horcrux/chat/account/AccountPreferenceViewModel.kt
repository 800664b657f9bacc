/*
 * Backs the notification preference screen, which offers two choices: all messages or mentions
 * only. The factory builds it only when a current team context and a stored preference both exist.
 * It opens a global Realm, which the view model then owns and closes in close(). A tap sends the
 * chosen value to the server. Only on success does it switch local state and call notifyChange,
 * which makes bindings re-read both checkmark drawables.
 */
package com.didi.comlab.horcrux.chat.account

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAccountPreferenceBinding
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

class AccountPreferenceViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityAccountPreferenceBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val accountPreference: AccountPreference
) : HorcruxViewModel<HorcruxChatActivityAccountPreferenceBinding>(activity, binding) {

    /**
     * Falls back to "all" when the stored preference has no notification value.
     */
    private var currentNotification = accountPreference.notification ?: "all"

    /**
     * The getter ignores the backing field and recomputes on every read. It yields the orange
     * check icon only while the current value counts as notify-all, and null otherwise.
     */
    var notifyAllDrawable: Drawable? = null
        get() = if (NotificationType.isNotifyAll(this.currentNotification)) ContextCompat.getDrawable(activity, R.drawable.icon_sure_orange) else null

    var notifyMentionDrawable: Drawable? = null
        get() = if (NotificationType.isNotifyMention(this.currentNotification)) ContextCompat.getDrawable(activity, R.drawable.icon_sure_orange) else null

    val onClickBack = View.OnClickListener { activity.finish() }

    /**
     * Skips the request when the tapped option is already the active one, so repeated taps cause
     * no server call.
     */
    val onNotifyAllClick = View.OnClickListener {
        if (!NotificationType.isNotifyAll(currentNotification)) {
            updateNotification("all")
        }
    }

    val onNotifyMentionClick = View.OnClickListener {
        if (!NotificationType.isNotifyMention(currentNotification)) {
            updateNotification("mention")
        }
    }

    private fun updateNotification(notification: String) {
        // Only the notification argument is filled; the other five constructor arguments are
        // passed as null.
        val body = AccountPreferenceRequestBody(null, notification, null, null, null, null)
        val d = teamContext.accountApi().updatePreference(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResponse<out Any>> {
                    // Local state changes only after the server responds successfully. On failure
                    // the previous checkmark stays and the error goes to DIMExceptionHandler.
                    currentNotification = notification
                    notifyChange()
                }, Consumer { t -> DIMExceptionHandler.handle(activity, t) })
        d.addToDisposables()
    }

    override fun close() {
        super.close()
        // Closes the Realm that newInstance opened and passed to this view model.
        realm.close()
    }

    companion object {
        fun newInstance(activity: Activity, binding: HorcruxChatActivityAccountPreferenceBinding): AccountPreferenceViewModel? {
            val teamContext = TeamContext.current()
            if (teamContext != null) {
                val realm = GlobalRealm.get()
                val preference = AccountHelper.fetchPreference(realm)
                if (preference != null) {
                    return AccountPreferenceViewModel(activity, binding, teamContext, realm, preference)
                }
                // With no preference there is no view model to own the freshly opened Realm, so it
                // is closed here before returning null.
                realm.close()
            }
            return null
        }
    }
}
