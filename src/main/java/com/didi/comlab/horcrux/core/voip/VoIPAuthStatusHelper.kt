/*
 * Holds the shared VoIP authentication state and turns it into either a numeric status code or a
 * yes/no gate for VoIP use. authStatus is the single value everything reads, and each write is
 * traced and logged before it is stored. getVoIPStatusCode maps the state to a code. The
 * checkVoIPEnable overloads decide whether VoIP may proceed; the fuller one also shows a toast
 * carrying the code on refusal and runs an optional action on success.
 */
package com.didi.comlab.horcrux.core.voip

import android.content.Context
import android.widget.Toast
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.R
import com.didichuxing.ep.im.tracelog.trace.Trace

object VoIPAuthStatusHelper {
    private const val CODE_UNLOGIN = 100002

    private const val CODE_LOGINING = 100003

    private const val CODE_TIMEOUT = 100004

    private const val CODE_FAILED = 100005

    private const val CODE_EXPIRED = 100006

    enum class Status {
        UNLOGIN,
        LOGINING,
        TIMEOUT,
        FAILED,
        EXPIRED,
        SUCCESS
    }

    private val mLogger = DIMLogger.getLogger(VoIPAuthStatusHelper::class.java)

    /**
     * Starts as UNLOGIN. The setter logs before assigning, so field still holds the old value in
     * both messages.
     */
    var authStatus: Status = Status.UNLOGIN
        set(value) {
            Trace.i("voip_auth/status", "old: $field - new: $value")
            mLogger.i("auth status change old: $field - new: $value")
            field = value
        }

    /**
     * SUCCESS reaches the else branch and yields 0. For example, an authorized state reports 0 and
     * a timed-out one reports 100004.
     */
    fun getVoIPStatusCode(): Int = when (authStatus) {
        Status.UNLOGIN -> CODE_UNLOGIN
        Status.LOGINING -> CODE_LOGINING
        Status.FAILED -> CODE_FAILED
        Status.TIMEOUT -> CODE_TIMEOUT
        Status.EXPIRED -> CODE_EXPIRED
        else -> 0
    }

    /**
     * Returns true only for SUCCESS, and function runs only in that case. Every other status shows
     * a short toast with its code and returns false.
     */
    fun checkVoIPEnable(context: Context, function: (() -> Unit)? = null): Boolean {
        when (authStatus) {
            Status.UNLOGIN -> {
                Toast.makeText(context, context.getString(R.string.hc_voip_disable, CODE_UNLOGIN), Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            Status.LOGINING -> {
                Toast.makeText(context, context.getString(R.string.hc_voip_disable, CODE_LOGINING), Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            Status.FAILED -> {
                Toast.makeText(context, context.getString(R.string.hc_voip_disable, CODE_FAILED), Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            Status.TIMEOUT -> {
                Toast.makeText(context, context.getString(R.string.hc_voip_disable, CODE_TIMEOUT), Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            // Unlike the other refusals, this message comes from a different string resource, with
            // the code appended after a colon.
            Status.EXPIRED -> {
                Toast.makeText(
                    context,
                    context.getText(R.string.horcrux_voip_disable).toString() + ": " + CODE_EXPIRED,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            }
            Status.SUCCESS -> {
                function?.invoke()
                return true
            }
        }
    }

    /**
     * Makes the same decision silently, with no toast and no action. A call with only a context
     * resolves to this overload rather than to the one with the defaulted function. The when
     * covers every Status, so no else is needed.
     */
    fun checkVoIPEnable(context: Context): Boolean {
        when (authStatus) {
            Status.UNLOGIN,
            Status.LOGINING,
            Status.FAILED,
            Status.TIMEOUT,
            Status.EXPIRED -> return false
            Status.SUCCESS -> return true
        }
    }
}
