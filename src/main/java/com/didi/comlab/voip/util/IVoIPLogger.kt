package com.didi.comlab.voip.util

/**
 * The host app's logger, handed in through VoIPConfig.
 */
interface IVoIPLogger {
    fun v(tag: String, text: String)
    fun d(tag: String, text: String)
    fun i(tag: String, text: String)
    fun w(tag: String, text: String)
    fun e(tag: String, text: String)
    fun e(tag: String, t: Throwable)
}
