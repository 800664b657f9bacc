/*
 * Entry points a host app uses to set up and tear down calling. initVoIP hands the token to
 * ApiClient and registers the user with DIMVoIPCore. Later calls refresh the token, flags and
 * callbacks, and logout clears the user, preferences and call state.
 */
package com.didi.comlab.voip.voip

import android.content.Context
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.signalling.message.UserInfo
import com.didi.comlab.quietus.java.signalling.network.NetworkProvider
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.statistic.StatisticUtil
import com.didi.comlab.voip.statistic.StatisticUtils
import com.didi.comlab.voip.statistic.VoIPTraceSender
import com.didi.comlab.voip.util.HorcruxPreference

object VoIPManager {

    fun initVoIP(context: Context, accessToken: String, userId: String, userTag: String, provider: NetworkProvider) {
        ApiClient.initialize(context, accessToken)
        DIMVoIPCore.get().registerUserInfo(UserInfo(userId, userTag), provider)
    }

    /**
     * Uses the ApiClient instance set up in initVoIP. Mute and dnd become the flags the invite
     * receiver checks before ringing.
     */
    fun registerVoIPConfig(accessToken: String, mute: Boolean, dnd: Boolean, showingAssessmentDialog: Boolean = false) {
        ApiClient.getInstance().updateAccessToken(accessToken)
        VoIPChatHelper.updateNotificationMuteAndDND(mute, dnd)
        VoIPChatHelper.showingAssessmentDialog = showingAssessmentDialog
    }

    /**
     * The same sender feeds both statistics helpers.
     */
    fun setVoIPTraceSender(sender: VoIPTraceSender) {
        StatisticUtils.getInstance().init(sender)
        StatisticUtil.init(sender)
    }

    fun addVoIPMemberPickerCallback(callback: VoIPCallStatusManager.ChooseMemberFoReInviteCallback) {
        VoIPChatHelper.mChooseMemberFoReInviteCallback = callback
    }

    /**
     * Only stores the id locally; unlike initVoIP, it registers nothing with DIMVoIPCore.
     */
    fun registerUserInfo(userId: String) {
        Logger.i("registerUserInfo $userId")
        VoIPChatHelper.currentUser = userId
    }

    fun logout(context: Context) {
        Logger.i("logout")
        VoIPChatHelper.currentUser = null
        HorcruxPreference(context).clear()
        VoIPChatHelper.releaseVoIP(context)
        if (FloatWindowManager.isShowing()) {
            FloatWindowManager.hideFloatWindow()
        }
    }
}
