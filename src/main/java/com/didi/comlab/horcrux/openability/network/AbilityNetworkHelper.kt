/*
 * Builds one client for the jump service and one for the single sign-on service, and wraps their
 * calls as Rx streams that unwrap each response to its payload. init picks the hosts and has to
 * run before any other call, because reading the lateinit clients earlier throws. Every request
 * sends an Authorization header built from the launcher's token. Both SSO entry points share one
 * private exchange call.
 */
package com.didi.comlab.horcrux.openability.network

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.horcrux.openability.network.api.JumpToService
import com.didi.comlab.horcrux.openability.network.reqeuest.ExchangeSsoRequest
import com.didi.comlab.horcrux.openability.network.response.WebConfig
import com.didi.comlab.horcrux.openability.network.response.WebJumpBean
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.util.WebLogger
import io.reactivex.Observable

object AbilityNetworkHelper {
    private val testEnvHost = "https://jump-test.example/" to "https://sso-test.example/"
    private val proEnvHost = "https://jump.example/" to "https://sso.example/"
    /**
     * The setting (a system property) that, when set, names the one host of both services.
     */
    const val HOST_PROPERTY = "com.didi.comlab.horcrux.openability.host"
    private lateinit var jumpNetworkClient:DIMNetwork
    private lateinit var ssoNetworkClient:DIMNetwork

    @JvmStatic
    fun init(isPro: Boolean) {
        val env = System.getProperty(HOST_PROPERTY)?.let { it to it } ?: if (isPro) {
            proEnvHost
        } else {
            testEnvHost
        }
        jumpNetworkClient = DIMNetwork.createPublic(env.first)
        ssoNetworkClient = DIMNetwork.createPublic(env.second)
    }

    @SuppressLint("CheckResult")
    fun fetchNetworkConfigs(): Observable<WebConfig> {
        return jumpNetworkClient.getApi<JumpToService>(JumpToService::class.java)
            .getConfigList(buildRequestToken())
            .map {
                // Only the data field reaches subscribers, and errors pass through map untouched.
                it.data
            }
    }

    fun fetchWebJumpBeanFromServer(url: String): Observable<WebJumpBean> {
        return jumpNetworkClient.getApi<JumpToService>(JumpToService::class.java)
            .getJumpToBean(url, buildRequestToken())
            .doOnError {
                WebLogger.w("fetch url[$url] jump info from network failed:${it.message}")
            }.doOnNext {
                WebLogger.i("fetch url[$url] jump info from network success:${it.data}")
            }.map {
                it.data
            }
    }

    /**
     * 请求单点登录业务
     */
    fun loginWithSsoUrl(loginUrl: String): Observable<String> {
        // Only loginUrl is sent here, with url and appId left null; exchangeSsoUrl does the
        // reverse.
        return exchangeUrl(null, null, loginUrl)
            .doOnNext {
                WebLogger.i("exchange auth url from login url[$loginUrl]")
            }
    }

    fun exchangeSsoUrl(url: String, appId: String): Observable<String> {
        return exchangeUrl(url, appId, null)
            .doOnNext {
                WebLogger.i("exchange auth url from url[$url] and appId[$appId]")
            }
    }

    /**
     * 单点登录 + 授权换取签名业务
     */
    private fun exchangeUrl(url: String?, appId: String?, loginUrl: String?): Observable<String> {
        return ssoNetworkClient.getApi<JumpToService>(JumpToService::class.java)
            .exchangeSsoWebUrl(ExchangeSsoRequest(url, appId, loginUrl),
                buildRequestToken()).map {
                // A null result, or a null url inside it, is emitted as an empty string rather
                // than as an error, so callers have to treat "" as no url.
                it.result?.url ?: ""
            }
    }

    private fun buildRequestToken(): String {
        // A null provider or a null token is written into the header as the text null, and the
        // request is still sent.
        return "bearer ${DIMWebLauncher.miscProvider?.getJWToken()}"
    }
}
