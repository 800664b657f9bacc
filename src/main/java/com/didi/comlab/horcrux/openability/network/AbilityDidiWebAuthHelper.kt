/*
 * Keeps a process-wide cache of jump entries and auth hosts, filled by init from the network
 * config, and answers URL questions from it. fetchJumpInfoByUrl picks the matching cached entry
 * with the lowest orderNumber, and asks the server only when no cached entry matches. Its work
 * runs on the io scheduler. isAuthHost and the cached lookup see empty collections until the fetch
 * in init succeeds. checkNeedSsoLogin and buildH5Url are standalone string checks on the url;
 * buildH5Url appends a token only when one is available.
 */
package com.didi.comlab.horcrux.openability.network

import android.net.Uri
import com.didi.comlab.horcrux.openability.network.response.WebJumpBean
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.util.WebLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object AbilityDidiWebAuthHelper {

    private val mDefaultJumpInfo =
        CopyOnWriteArrayList<WebJumpBean>() //default jump infos fetched from the network config.

    private val mAuthHosts = CopyOnWriteArraySet<String>() // store the whitelist of hosts need auth.

    private const val SSO_LOGIN_URL = "sso.example/auth/sso/login"

    private const val PARAMS_APP_ID = "app_id"

    private const val PARAMS_JUMP_TO = "jumpto"

    /**
     * used to fetch the network config of jump infos and auth hosts.
     */
    @JvmStatic
    fun init() {
        // On success both collections are cleared and refilled on the main thread. On failure they
        // keep their previous contents and only a warning is logged.
        AbilityNetworkHelper.fetchNetworkConfigs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config ->
                val configs = config.getConfigs()
                val domains = config.getDomains()
                mDefaultJumpInfo.clear()
                mDefaultJumpInfo.addAll(configs)
                mAuthHosts.clear()
                mAuthHosts.addAll(domains)
            }, {
                WebLogger.w("can not fetch network default config:${it.message}")
            })
    }

    @JvmStatic
    fun isAuthHost(host: String?): Boolean {
        WebLogger.i("isAuthHost:host=${host},whitelist=${mAuthHosts}")
        return mAuthHosts.contains(host)
    }

    @JvmStatic
    fun fetchJumpInfoByUrl(url: String?): Observable<WebJumpBean> {
        if (url.isNullOrEmpty()) {
            return Observable.error(Throwable("can not find jump bean with empty url!"))
        }
        WebLogger.i("will find jump bean in network:[$url] ")
        // The lookup is wrapped in create so it runs on the io scheduler at subscription time. A
        // missing match travels inside a Pair because RxJava 2 streams cannot emit null.
        return Observable.create<Pair<String, WebJumpBean?>> { emitter ->
            val jump = mDefaultJumpInfo.asSequence()
                .filter { url.contains(it.url) }
                .sortedBy {
                    it.orderNumber
                }
                .firstOrNull()
                // A copy takes the requested url, so the cached bean keeps its configured prefix.
                ?.copy()
            jump?.run {
                //save the original url to WebJumpBean.
                this.url = url
            }
            emitter.onNext("data" to jump)
            emitter.onComplete()
        }.flatMap {
            it.second?.run { Observable.just(this) }
                ?: kotlin.run {
                    WebLogger.i("can not find local jump info from local:$url")
                    AbilityNetworkHelper.fetchWebJumpBeanFromServer(url)
                }
        }
            .subscribeOn(Schedulers.io())
    }


    @JvmStatic
    fun checkNeedSsoLogin(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        // Both substrings may appear anywhere in the url. For example, a url with the login path
        // but no app_id text returns false.
        val result = url.contains(SSO_LOGIN_URL) && url.contains(PARAMS_APP_ID)
        WebLogger.i("check url[$url] need sso login:$result")
        return result
    }


    /**
     * build a new url in this way:https://host.example/path?....&_o=A&_t=<url-encoded jw token>
     */
    @Throws(UnsupportedEncodingException::class)
    fun buildH5Url(url: String): String {
        if (url.isEmpty()) {
            WebLogger.i("handle empty h5 page!")
            return url
        }
        // A missing provider or a null token becomes empty, and the url is then returned
        // unchanged.
        val token = DIMWebLauncher.miscProvider?.getJWToken().orEmpty()
        if (token.isEmpty()) {
            WebLogger.i("can not get jw token!")
            return url
        }
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("_o", "A")
            .appendQueryParameter("_t", URLEncoder.encode(token, "UTF-8"))
            .build().toString()


    }


}
