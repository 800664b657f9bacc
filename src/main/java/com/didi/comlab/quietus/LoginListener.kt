/*
 * Callbacks through which QuietusClient reports authentication results and session-key lifecycle
 * events.
 */
package com.didi.comlab.quietus

interface LoginListener {

    fun loginSucceed(sessionKey: String)

    fun loginFailed(code: Int)

    fun loginTimeout()

    fun sessionKeyExpiresSoon(sessionKey: String)

    fun sessionKeyUpdated(sessionKey: String)

}
