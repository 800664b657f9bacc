/*
 * Sets up the VoIP module once per process. The companion object holds the single instance:
 * initialize() builds it, and getInstance() returns it or throws if initialize() has not run yet.
 * Building the instance works in order. It saves the environment config to preferences, then wires
 * the optional logger, the notification config, the receivers, HTTP DNS and the home check. It
 * then initializes the core VoIP engine with both supplier app ids, and releases VoIP state last.
 */
package com.didi.comlab.voip

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.media.SupplierAppId
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.ClientHelper
import com.didi.comlab.voip.util.HorcruxPreference
import com.didi.comlab.voip.util.NotificationHelper
import com.didi.comlab.voip.util.VoIPConfig
import com.didi.comlab.voip.voip.VoIPBroadcastReceiver
import com.didi.comlab.voip.voip.VoIPChatHelper

class HorcruxVoIP private constructor(context: Context, isDebugEnv: Boolean, envConfig: VoIPConfig) {

    companion object {

        @Volatile
        private var instance: HorcruxVoIP? = null

        /**
         * A repeated call only logs a warning and returns, so the context and config passed the
         * first time stay in effect.
         */
        fun initialize(context: Context, isDebugEnv: Boolean, envConfig: VoIPConfig) {
            if (null != instance) {
                Logger.w("HorcruxVoIP have been initialized!")
                return
            }

            instance = HorcruxVoIP(context, isDebugEnv, envConfig)
        }

        fun getInstance(): HorcruxVoIP {
            return instance ?: throw RuntimeException("Must call initialize() before using HorcruxVoIP.getInstance()")
        }
    }

    init {
        //保存环境变量
        saveEnvConfig(context, envConfig)

        //初始化日志文件
        envConfig.logger?.let {
            Logger.init(it, context)
        }

        // 设置通知配置
        NotificationHelper.setNotificationConfig(envConfig.notificationConfig)

        //初始化voip信息
        VoIPChatHelper.registerReceiver(context.applicationContext)
        // The phone-state receiver is registered only if READ_PHONE_STATE is already granted when
        // init runs, and this code does not check the permission again later.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            VoIPChatHelper.registerPhoneStateReceiver(context)
        }
        // When the config has no httpDns, ClientHelper keeps whatever value it already holds.
        envConfig.httpDns?.let {
            ClientHelper.httpDns = it
        }

        VoIPChatHelper.mHomeCheck = envConfig.homeCheck
        // The engine receives both app ids wrapped in SupplierAppId, and VoIPBroadcastReceiver is
        // passed as the receiver class.
        DIMVoIPCore.initialize(context, SupplierAppId(envConfig.agoraAppId, envConfig.trctAppId), VoIPBroadcastReceiver::class.java)

        // This runs after the core engine is initialized and uses the application context, not the
        // caller's context.
        resetVoIP(context.applicationContext)
    }

    /**
     * Copies the protocol, hosts, subdomain, halo port, both supplier app ids and the home-check
     * flag into HorcruxPreference.
     */
    private fun saveEnvConfig(context: Context, envConfig: VoIPConfig) {
        val preference = HorcruxPreference(context).apply {
            protocol = envConfig.protocol
            host = envConfig.host
            subdomain = envConfig.subdomain
            haloHost = envConfig.haloHost
            haloPort = envConfig.haloPort
            agoraAppId = envConfig.agoraAppId
            trctAppId = envConfig.trctAppId
            homeCheck = envConfig.homeCheck
        }
    }

    /**
     * 清除VoIP状态
     */
    private fun resetVoIP(context: Context) {
        VoIPChatHelper.releaseVoIP(context)
    }
}
