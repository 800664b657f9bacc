/*
 * Obtains the host, port and key for the persistent TCP connection, tagged as either Halo or
 * Nimbus. fetchTcpKey first tries the tcp info already stored in the current team session. If that
 * entry is missing, it requests a fresh session with the stored SSO ticket, retries requests that
 * fail outright, stores the new session and records the fetch time in team preferences. A 401
 * response posts LOGIN_REQUIRED on the event bus, and every other failure path returns null.
 */
package com.didi.comlab.horcrux.core.connection

import com.didi.comlab.dim.ability.connection.DIMConnectionAddress
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.global.model.Tcp
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import java.io.InterruptedIOException
import retrofit2.Response

class DIMConnectionHandler {
    private val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    /**
     * Halo allows up to seven requests in total: the first attempt plus six retries.
     */
    fun fetchHaloToken(): DIMConnectionAddress? =
            fetchTcpKey(6, DIMConnectionService.TYPE_HALO)

    /**
     * Nimbus makes a single request with no retries.
     */
    fun fetchNimbusToken(): DIMConnectionAddress? =
            fetchTcpKey(0, DIMConnectionService.TYPE_NIMBUS)

    /**
     * Returns null when there is no current team context, no SSO ticket, or no tcp url that
     * parses.
     */
    private fun fetchTcpKey(retries: Int, from: String): DIMConnectionAddress? {
        TeamContext.current()?.let { teamContext ->
            val timestamp = teamContext.preference.lastFetchTcpKeyTs
            mLogger.i("fetchTcpKey: from $from, ts=$timestamp, tcp=${teamContext.session.tcp}")
            // The cached session tcp is used when no fetch time has been recorded or the last
            // fetch was under TCP_KEY_CACHE_EXPIRES ago. For example, a last fetch at 5000 and a
            // current time of 5600 give 600 < 1000, so the cache is read. Reusing the cache
            // refreshes the timestamp.
            if (timestamp == 0L || System.currentTimeMillis() - timestamp < TCP_KEY_CACHE_EXPIRES) {
                teamContext.session.tcp?.let { tcp ->
                    val cached = parseUrl(tcp)
                    cached?.let {
                        mLogger.i("Cached valid tcp info: ${it.host}: ${it.port}, token: ${it.token},")
                        teamContext.preference.lastFetchTcpKeyTs = System.currentTimeMillis()
                        return it
                    }
                    // A cached tcp entry that fails to parse ends the call with null without
                    // contacting the server. Only a missing entry falls through to the request.
                    return null
                }
                mLogger.w("Should use cached tcp info but not found in local")
            } else {
                mLogger.i("Not found cached tcp info or invalid, fetch from server since last fetch ts:$timestamp")
            }

            val ssoTicket = GlobalPreference.get()?.ssoTicket
            if (ssoTicket != null) {
                var response: Response<BaseResponse<Session>>? = fetchTokenResponse(teamContext, ssoTicket, from)
                var times = 0
                // Only a null response (an exception or a cancelled request) triggers a retry, and
                // HTTP error statuses are never retried. With retries set to 6 and every attempt
                // throwing, times ends at 6 after seven requests.
                while (response == null && times < retries) {
                    times++
                    mLogger.d("Try to fetch Tcp token $times times")
                    response = fetchTokenResponse(teamContext, ssoTicket, from)
                }
                if (response == null) {
                    mLogger.e("Try to fetch Tcp token after $times times is still null!")
                } else if (response.code() == 401) {
                    // The error body is parsed so its reason can travel with the login event.
                    val e = DIMExceptionHandler.parseHttpExceptionBody(response)
                    mLogger.e("Try to fetch Tcp token with Auth expired: ${e?.error}")
                    HorcruxEventBus.post("LOGIN_REQUIRED", mapOf("reason" to e?.error))
                } else if (response.isSuccessful) {
                    response.body()?.result?.let { session ->
                        session.account = null
                        teamContext.updateSession(session)
                        // The fetch time is recorded only when the new tcp url parses. Otherwise
                        // the call ends with null, even though the session has already been
                        // updated.
                        return session.tcp?.let {
                            val address = parseUrl(it)
                            address?.let {
                                teamContext.preference.lastFetchTcpKeyTs = System.currentTimeMillis()
                                return it
                            }
                        }
                    } ?: mLogger.w("Fetched response, but no Session!")
                } else {
                    mLogger.w("Unknown response: ${response.code()}, ${response.body()?.result}")
                }
            }
        }
        return null
    }

    private fun fetchTokenResponse(teamContext: TeamContext, ssoTicket: String, from: String): Response<BaseResponse<Session>>? =
            try {
                // execute runs the request synchronously on the calling thread. An interrupted or
                // cancelled call surfaces as InterruptedIOException and, like any other failure,
                // becomes null.
                teamContext.accountApi().fetchSsoInfoSync(CLIENT_ID, DEVICE_TYPE, DEVICE_TYPE, ssoTicket, LOGIN_TYPE, from, true)?.execute()
            } catch (e: InterruptedIOException) {
                mLogger.w("Request cancelled")
                null
            } catch (e: Exception) {
                mLogger.w(e.toString())
                null
            }


    private fun parseUrl(tcp: Tcp): DIMConnectionAddress? =
            try {
                // Splits the url on colons, so "chat:443" gives host "chat" and port 443. A
                // missing or non-numeric port throws, and the call returns null.
                tcp.url.split(":".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                        .let { hostPort ->
                            DIMConnectionAddress(hostPort[0], hostPort[1].toInt(), tcp.key, DIMConnectionService.tlsEnabled)
                        }
            } catch (e: Exception) {
                null
            }

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val DEVICE_TYPE = "android"
        private const val LOGIN_TYPE = "didi-dmgt"
        /**
         * This value is compared against differences of System.currentTimeMillis, so it is a
         * window in milliseconds.
         */
        private const val TCP_KEY_CACHE_EXPIRES = 1000
    }
}
