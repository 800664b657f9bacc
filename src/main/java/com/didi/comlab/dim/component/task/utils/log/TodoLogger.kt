/*
 * Wraps a DIMLogger obtained for the given tag and forwards each call to it. Verbose calls go to
 * its debug level and debug calls go to its info level, so debug and info end up at the same
 * level; warn and error pass through at their own level. Overloads taking a session id put it in
 * square brackets before the message. largeLog splits long text into pieces of at most 4000
 * characters.
 */
package com.didi.comlab.dim.component.task.utils.log

import android.util.Log
import com.didi.comlab.dim.ability.logger.DIMLogger

class TodoLogger @JvmOverloads constructor(private val tag: String, val logLevel: Int = Log.VERBOSE) {

    /**
     * Created once per instance; every method below writes through it.
     */
    private val log: DIMLogger = DIMLogger.getLogger(tag)

    companion object {
        fun getLogger(tag: String) = TodoLogger(tag)
    }

    fun v(s: String?) {
        log.d(s)
    }

    /**
     * Writes "[sid] message" at debug level; a null message is printed as the text "null" by the
     * string template.
     */
    fun v(sid: String, s: String?) {
        log.d("[$sid] $s")
    }

    fun v(msg: String, tr: Throwable) {
        log.d(msg, tr)
    }

    fun v(sid: String, msg: String, tr: Throwable) {
        log.d("[$sid] $msg", tr)
    }

    fun d(s: String?) {
        log.i(s)
    }

    fun d(sid: String, s: String?) {
        log.i("[$sid] $s")
    }

    fun d(msg: String, tr: Throwable) {
        log.i(msg, tr)
    }

    fun d(sid: String, msg: String, tr: Throwable) {
        log.i("[$sid] $msg", tr)
    }

    fun i(s: String?) {
        log.i(s)
    }

    fun i(sid: String, s: String?) {
        log.i("[$sid] $s")
    }

    fun i(msg: String, tr: Throwable) {
        log.i(msg, tr)
    }

    fun i(sid: String, msg: String, tr: Throwable) {
        log.i("[$sid] $msg", tr)
    }

    fun w(s: String?) {
        log.w(s)
    }

    fun w(sid: String, s: String?) {
        log.w("[$sid] $s")
    }

    fun w(msg: String, tr: Throwable) {
        log.w(msg, tr)
    }

    fun w(sid: String, msg: String, tr: Throwable) {
        log.w("[$sid] $msg", tr)
    }

    fun e(s: String?) {
        log.e(s)
    }

    fun e(sid: String, s: String?) {
        log.e("[$sid] $s")
    }

    fun e(tr: Throwable) {
        log.e(tr)
    }

    fun e(msg: String, tr: Throwable) {
        log.e(msg, tr)
    }

    fun e(sid: String, msg: String, tr: Throwable) {
        log.e("[$sid] $msg", tr)
    }

    fun log(msg: String, e: Throwable?) {
        log.log(msg, e)
    }

    fun log(sid: String, msg: String, e: Throwable?) {
        log.log("[$sid] $msg", e)
    }

    /**
     * Text of up to 4000 characters is logged whole. Longer text is cut using a ceiling division.
     * For example, 9000 characters gives (9000+3999)/4000 = 3 pieces: 0-4000, 4000-8000 and
     * 8000-9000, each logged at info level.
     */
    fun largeLog(str: String) {
        if (str.length > 4000) {
            for (i in 0 until (str.length + 3999) / 4000) {
                val start = i * 4000
                var end = (i + 1) * 4000
                if (end > str.length) {
                    end = str.length
                }
                log.i(str.substring(start, end))
            }
        }
        else {
            log.i(str)
        }
    }
}
