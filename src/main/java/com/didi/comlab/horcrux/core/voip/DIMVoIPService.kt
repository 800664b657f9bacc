/*
 * Sets up VoIP for the signed-in team. Chained setters store app ids and notification settings,
 * which initialize reads through createConfig, so they must be called before initialize.
 * initialize then starts HorcruxVoIP, and with an access token it registers the user with
 * VoIPManager under a persisted voipTag and starts token auth through a Halo-backed provider.
 * updateVoIPPreference later pushes the current team's mute and do-not-disturb state to
 * VoIPManager.
 */
package com.didi.comlab.horcrux.core.voip

import android.content.Context
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionService
import com.didi.comlab.voip.HorcruxVoIP
import com.didi.comlab.voip.util.NotificationConfig
import com.didi.comlab.voip.util.VoIPConfig
import com.didi.comlab.voip.voip.VoIPManager
import java.util.UUID

object DIMVoIPService {

    /**
     * Each setter below returns this object, so calls can be chained before initialize.
     */
    private val mLogger: DIMLogger = DIMLogger.getLogger(DIMVoIPService::class.java)

    private var mAgoraAppId = ""
    private var mTrctAppId = ""
    private var mNotificationIconResId = R.mipmap.ic_notification_voip
    private var mVideoEnable = false
    private var mVideoMaxCount = 16

    fun setAgoraAppId(id: String): DIMVoIPService {
        mAgoraAppId = id
        return this
    }

    fun setTrctAppId(id: String): DIMVoIPService {
        mTrctAppId = id
        return this
    }

    fun setNotificationIconResId(mNotificationIconResId: Int): DIMVoIPService {
        this.mNotificationIconResId = mNotificationIconResId
        return this
    }

    fun setVideoEnable(mVideoEnable: Boolean): DIMVoIPService {
        this.mVideoEnable = mVideoEnable
        return this
    }

    fun setVideoMaxCount(mVideoMaxCount: Int): DIMVoIPService {
        this.mVideoMaxCount = mVideoMaxCount
        return this
    }

    /**
     * HorcruxVoIP is initialized even when no access token exists; only the user registration and
     * auth are skipped.
     */
    fun initialize(context: Context, teamContext: TeamContext, from: String) {
        HorcruxVoIP.initialize(context, false, createConfig())

        val accessToken = teamContext.session.oauth?.accessToken

        if (accessToken != null) {
            val preference = teamContext.preference
            // The tag is generated once and saved in the team preference, so later initializations
            // reuse the same value.
            val voipTag = preference.voipTag ?: UUID.randomUUID().toString().also {
                if (preference.voipTag == null) {
                    preference.voipTag = it
                }
            }

            val provider = VoIPHaloProvider(DIMConnectionService.getHaloClient())

            // VoIPManager is set up before the user is registered, and auth starts only after
            // both.
            VoIPManager.initVoIP(context, accessToken, teamContext.selfUid, voipTag, provider)
            VoIPManager.registerUserInfo(teamContext.selfUid)

            provider.fetchTokenThenAuth(from)
        } else {
            mLogger.w("Cannot init DIMVoIPService, token is null")
        }
    }

    fun updateVoIPPreference() {
        TeamContext.current()?.let {
            val accessToken = it.session.oauth?.accessToken

            if (accessToken != null) {
                // A missing account preference counts as not muted.
                val mobileNotificationMute = it.accountPreference?.mobileNotificationMute ?: false
                val inDnd = it.isInDnd()

                // Only the first six characters of the token reach the log.
                mLogger.d("Update VoIP preference for[${accessToken.take(6)}] with mute[$mobileNotificationMute], dnd[$inDnd]")
                VoIPManager.registerVoIPConfig(accessToken, mobileNotificationMute, inDnd)
            } else {
                mLogger.d("Can't get accessToken")
            }
        } ?: mLogger.w("Can't update VoIP preference, TeamContext is null!")
    }

    private fun createConfig(): VoIPConfig {
        val protocol = DIMCore.serverUrl.split("://")[0]
        val subdomain = DIMCore.getServerDomain()

        val notificationConfig = NotificationConfig.Builder()
                .setIconResId(mNotificationIconResId)
                .build()

        return VoIPConfig.Builder()
                .protocol(protocol)
                .subdomain(subdomain)
                .host(DIMCore.serverUrl.substringAfter("://$subdomain.").trimEnd('/'))
                .haloHost("")
                .haloPort("")
                .trctAppId(mTrctAppId)
                .agoraAppId(mAgoraAppId)
                .homeCheck(DIMCoreConfig.VoIPHomeCheck)
                .notificationConfig(notificationConfig)
                .build()
    }

    fun destroy() {

    }

}
