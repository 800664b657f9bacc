package com.didi.comlab.horcrux.core.voip

import android.annotation.SuppressLint
import com.didi.comlab.dim.ability.connection.DIMConnectionCallback
import com.didi.comlab.dim.ability.connection.client.DIMHaloConnectionClient
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.event.UserEvent
import com.didi.comlab.quietus.java.event.UserEventListener
import com.didi.comlab.quietus.java.profile.AuthType
import com.didi.comlab.quietus.java.signalling.network.NetworkProvider
import io.reactivex.schedulers.Schedulers

/**
 * Carries the VoIP signalling text over the team's Halo connection, in its own namespace, and
 * logs the VoIP core in with a token that the server hands out for the current account.
 */
class VoIPHaloProvider(private val haloClient: DIMHaloConnectionClient) : NetworkProvider() {

    private val mLogger: DIMLogger = DIMLogger.getLogger(VoIPHaloProvider::class.java)

    init {
        haloClient.register(NAMESPACE, "", { String(it, Charsets.UTF_8) }, object : DIMConnectionCallback<String> {
            override fun onReceived(namespace: String, meta: Map<String, String>, data: String) {
                received(HashMap(meta), data)
            }

            override fun onStateChanged(namespace: String, oldState: Int, newState: Int) {
                mLogger.d("VoIP halo state changed: $oldState -> $newState")
            }
        })
    }

    override fun send(headers: HashMap<String, String>, text: String, callback: SendCallback) {
        haloClient.send<Any?>(NAMESPACE, "", headers, { text.toByteArray(Charsets.UTF_8) }) { e, _ ->
            callback.done(e)
        }
    }

    /**
     * Fetches the VoIP token of the current team's account, then logs the VoIP core in with it;
     * [from] tells in the log what started it (init or login).
     */
    @SuppressLint("CheckResult")
    fun fetchTokenThenAuth(from: String) {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            mLogger.w("Cannot fetch VoIP token from $from, TeamContext is null")
            return
        }
        teamContext.getSnitchApi(GeneralApi::class.java).fetchVoipToken()
                .map(ResponseToResult())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    val token = result["token"] as? String
                    if (token.isNullOrEmpty()) {
                        mLogger.w("VoIP token from $from is empty: $result")
                    } else {
                        mLogger.i("VoIP token fetched from $from, login")
                        // The login's outcome is the auth status that a call checks first.
                        DIMVoIPCore.get().addUserEventListener(authStatusListener)
                        VoIPAuthStatusHelper.authStatus = VoIPAuthStatusHelper.Status.LOGINING
                        DIMVoIPCore.get().login(token, AuthType.TOKEN)
                    }
                }, {
                    mLogger.e(it)
                })
    }

    companion object {
        const val NAMESPACE = "voip"

        private val authStatusListener = UserEventListener { userEvent ->
            when (userEvent.event) {
                UserEvent.Event.LOGIN_SUCCESS -> VoIPAuthStatusHelper.Status.SUCCESS
                UserEvent.Event.LOGIN_TIMEOUT -> VoIPAuthStatusHelper.Status.TIMEOUT
                UserEvent.Event.LOGIN_FAILED -> VoIPAuthStatusHelper.Status.FAILED
                UserEvent.Event.AUTH_EXPIRED -> VoIPAuthStatusHelper.Status.EXPIRED
                else -> null
            }?.let { VoIPAuthStatusHelper.authStatus = it }
        }
    }
}
