/*
 * Checks whether a host is reachable by running the system ping command once and emitting its exit
 * code through an RxJava Observable. pingHost moves the work onto the io scheduler. runPingHost
 * turns failures into negative codes and logs every result as a warning.
 */
package com.didi.comlab.horcrux.openability.util

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.io.IOException

object WebPingUtil {

    private const val DEFAULT_DIDI_HOST = "internal-host.example"
    const val PING_FAILED_URL = "http://help-portal.example/static/internalapp/page/vpnnew.html"

    /**
     * Emits exactly one value and then completes; because the ping runs on the io scheduler, the
     * blocking waitFor never runs on the subscriber's thread.
     */
    fun pingHost(host: String = DEFAULT_DIDI_HOST): Observable<Int> {
        return Observable
            .create(ObservableOnSubscribe<Int> {
                it.onNext(runPingHost(host))
                it.onComplete()
            })
            .subscribeOn(Schedulers.io())
    }

    private fun runPingHost(host: String): Int {
        return runCatching {
            // Sends one echo request (-c 1) with a one-second deadline (-w 1); ping exits with 0
            // when a reply arrives.
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "1", host))
            val exitCode = try {
                process.waitFor()
            } finally {
                runCatching { process.outputStream.close() }
                runCatching { process.inputStream.close() }
                runCatching { process.errorStream.close() }
                process.destroy()
            }
            exitCode
        }.getOrElse {
            // Negative codes keep local failures apart from ping's own non-negative exit codes: -2
            // means interrupted, -3 means exec failed, and -1 covers anything else.
            when (it) {
                is InterruptedException -> -2
                is IOException -> -3
                else -> -1
            }
        }.also { errorCode ->
            WebLogger.w("ping host:${host} with code:${errorCode}")
        }
    }

}
