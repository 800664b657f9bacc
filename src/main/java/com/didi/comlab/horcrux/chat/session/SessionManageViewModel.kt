/*
 * Backs the session management screen for data binding. It reads the account preference from the
 * global Realm, exposes click listeners and mute icons, and calls the team's APIs to toggle mobile
 * notification muting or revoke the session. A Realm change listener on the preference calls
 * notifyChange, which makes bound views re-read the icon getters. Logout first goes through the
 * host's confirmation dialog, and logout() runs only from its exit action. onDestroy detaches the
 * listener and closes the Realm obtained at construction.
 */
package com.didi.comlab.horcrux.chat.session

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.checkFastClick
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener

class SessionManageViewModel(context: ISessionManageContext, private val teamContext: TeamContext): DIMBaseViewModel<ISessionManageContext>(context) {

    private val gRealm = GlobalRealm.get()

    /**
     * May be null; every reader here then treats notifications as unmuted.
     */
    internal val preference = AccountHelper.fetchPreference(gRealm)

    init {
        preference?.addChangeListener(RealmObjectChangeListener<AccountPreference> { p, set: ObjectChangeSet? ->
            if (set == null) {
                return@RealmObjectChangeListener
            }
            if (!set.isDeleted) {
                if (p.isValid) {
                    notifyChange()
                }
            }
        })
    }

    val closeClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_EXIT_TOP_BAR_SETTINGS)
        context.getActivity().finish()
    }

    val muteClickListener = View.OnClickListener {
        checkFastClick {
            // Sends the inverse of the stored flag: stored true sends false, and a missing
            // preference counts as false, so it sends true. The flag is not changed locally, so
            // the icons follow only changes to the stored preference.
            val isMobileNotificationMute = preference?.mobileNotificationMute ?: false
            updateMobileNotification(!isMobileNotificationMute)
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_TOP_BAR_ENABLE_NOTIFICATION)
        }
    }

    val sendFileClickListener = View.OnClickListener {
        checkFastClick {
            checkContext {
                DIMMessageActivityLauncher.launchFileAssistant(it)
                context.getContext()?.getActivityNullable()?.finish()
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_TOP_BAR_SEND_FILES)
            }
        }
    }

    val logoutClickListener = View.OnClickListener {
        context.showLogoutDialog {
            logout()
        }
    }

    fun getDesktopMuteIconDrawable(): Drawable? {
        // Uses the same flag as getMuteIconDrawable but a desktop icon pair: true picks the mute
        // icon, while false or no preference picks the unmute one.
        val drawableBgId = if (preference?.mobileNotificationMute == true) R.drawable.ic_session_devices_desktop_mute else R.drawable.ic_session_devices_desktop_unmute
        return ContextCompat.getDrawable(context.getActivity(), drawableBgId)
    }

    fun getMuteIconDrawable(): Drawable? {
        val drawableBgId = if (preference?.mobileNotificationMute == true) R.drawable.horcrux_chat_ic_session_mute else R.drawable.horcrux_chat_ic_session_unmute
        return ContextCompat.getDrawable(context.getActivity(), drawableBgId)
    }

    fun logout() {
        // Results are observed on the main thread so the activity is finished there; if no
        // activity can be resolved from the context, finishing is skipped.
        teamContext.generalApi().revokeSession()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                context.getContext()?.getActivityNullable()?.finish()
            }, {
                DIMExceptionHandler.handle(it)
            }).addToDisposables();
    }

    fun updateMobileNotification(isMute: Boolean) {
        // Only the mute flag is sent; the other five fields are null.
        val updateBody = AccountPreferenceRequestBody(isMute, null, null, null, null, null)
        teamContext.accountApi().updatePreference(updateBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                DIMExceptionHandler.handle(context.getContext(), it)
            }).addToDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before the Realm that owns the preference is closed.
        preference?.removeAllChangeListeners()
        gRealm.close()
    }
}
