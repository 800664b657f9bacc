/*
 * Collects the VoIP module's settings through a chained Builder and turns them into a VoIPConfig
 * whose fields are all read-only and whose constructor is private, so code outside the class gets
 * instances only from Builder.build(). The eight lateinit fields (protocol, host, subdomain,
 * haloHost, haloPort, agoraAppId, trctAppId, notificationConfig) must each be set before build().
 * httpDns and logger may stay null, and homeCheck defaults to false.
 */
package com.didi.comlab.voip.util

import okhttp3.Dns

class VoIPConfig private constructor(
        val protocol: String,
        val host: String,
        val subdomain: String,
        val haloHost: String,
        val haloPort: String,
        val agoraAppId: String,
        val trctAppId: String,
        val notificationConfig: NotificationConfig,
        val httpDns: Dns?,
        val logger: IVoIPLogger?,
        val homeCheck: Boolean = false
) {

    /**
     * Each setter stores its value and returns this same Builder through apply, so calls chain.
     * Setting a field twice keeps the last value.
     */
    class Builder{
        private lateinit var protocol: String
        private lateinit var host: String
        private lateinit var subdomain: String
        private lateinit var haloHost: String
        private lateinit var haloPort: String
        private lateinit var agoraAppId: String
        private lateinit var notificationConfig: NotificationConfig
        private lateinit var trctAppId: String
        /**
         * These three are optional and keep these defaults unless their setters are called.
         */
        private var httpDns: Dns? = null
        private var logger: IVoIPLogger? = null
        private var homeCheck: Boolean = false

        fun notificationConfig(config: NotificationConfig)
                = apply { this.notificationConfig = config }

        fun protocol(protocol: String) = apply { this.protocol = protocol }

        fun host(host: String) = apply { this.host = host }

        fun subdomain(subdomain: String) = apply { this.subdomain = subdomain }

        fun haloHost(haloHost: String) = apply { this.haloHost = haloHost }

        fun haloPort(haloPort: String) = apply { this.haloPort = haloPort }

        fun agoraAppId(agoraAppId: String) = apply { this.agoraAppId = agoraAppId }

        fun trctAppId(trctAppId: String) = apply { this.trctAppId = trctAppId }

        fun logger(logger: IVoIPLogger) = apply { this.logger = logger }

        fun httpDns(httpDns: Dns) = apply { this.httpDns = httpDns }

        fun homeCheck(homeCheck: Boolean) = apply { this.homeCheck = homeCheck }

        /**
         * Reads every lateinit field, so build() throws UninitializedPropertyAccessException if
         * any required setter was skipped. homeCheck is passed explicitly, so the constructor's
         * default for it is not used here.
         */
        fun build() = VoIPConfig(protocol, host, subdomain, haloHost, haloPort, agoraAppId, trctAppId, notificationConfig, httpDns, logger, homeCheck)
    }
}
