/*
 * Starts, stops and probes the foreground VoIPService for one-to-one calls, conference calls and
 * conference joins. Each of these actions waits on an asynchronous check of whether the service is
 * already running. isServiceRun does that check on a worker thread and delivers the result on the
 * main thread, and every start, stop and detect method acts only inside that callback. Before a
 * start, the shared VoIPCallStatusManager.callStatus is set, and later calls to isServiceRun read
 * it to decide whether a running service is live or stale. isInCall is a synchronous variant that
 * does no IDLE check.
 */
package com.didi.comlab.voip.voip

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.profile.CallProfile
import com.didi.comlab.quietus.java.signalling.message.Message
import com.didi.comlab.quietus.java.signalling.transaction.CustomRequestClientListener
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger.Companion.convertToMap
import com.didichuxing.ep.im.tracelog.trace.Trace

@SuppressLint("StaticFieldLeak")
object ServiceHelper {

    /**
     * Result codes handed to the startVoipDetect callback: 0 when the peer answers the detect
     * request with code 200, 1 for any other non-null response, 2 when the request times out, and
     * 3 when VoIPService is already running, in which case no request is sent.
     */
    const val DETECT_TYPE_ONLINE = 0
    const val DETECT_TYPE_OFFLINE = 1
    const val DETECT_TYPE_TIMEOUT = 2
    const val DETECT_TYPE_ONCALL = 3
    /**
     * Launches VoIPService for a one-to-one call unless it is already running, in which case only
     * a trace line is written. ringing defaults to true here but to false in both conference
     * starters.
     */
    internal fun startVoipService(context: Context, userName: String?, userId: String?, invited: Boolean, traceId: String? = null, spanId: String? = null, ringing: Boolean = true, vibrator: Boolean = false) {

        val serviceName = VoIPService::class.java.name
        isServiceRun(context, serviceName) {
            if (!it) {
                Trace.i("dchat_voip", convertToMap("start VoIPService"))
                // The status is set before the service starts: invited maps to CALLING and
                // anything else to RINGING. A later isServiceRun reads this value, and if it were
                // still IDLE while the service runs, that check would stop the service.
                VoIPCallStatusManager.callStatus.set(if (invited) VoIPCallStatusManager.CallStatus.CALLING else VoIPCallStatusManager.CallStatus.RINGING)

                if (!invited) {
                    //主动拨打的话不需要检查
                    VoIPChatHelper.lastRingingHappenedTimeStamp = System.currentTimeMillis()
                }
                val intent = Intent(context, VoIPService::class.java)
                intent.putExtra("user_name", userName)
                intent.putExtra("user_id", userId)
                intent.putExtra("trace_id", traceId)
                intent.putExtra("span_id", spanId)
                intent.putExtra("vibrator", vibrator)
                intent.putExtra("ringing", ringing)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // startForegroundService lets the start succeed from the background on newer
                // Android versions, and the platform then requires the service to call
                // startForeground shortly after starting.
                ContextCompat.startForegroundService(context, intent)
            } else {
                Trace.i("dchat_voip", convertToMap("VoIPService is running"))
            }
        }
    }

    /**
     * Follows the same flow as startVoipService, but for a conference. user_ids is only added when
     * meetingMember is non-null, so the service then sees a missing extra rather than an empty
     * list.
     */
    internal fun startVoipConferenceService(context: Context, topic: String, host: String, meetingMember: java.util.ArrayList<String>? = null, invited: Boolean, traceId: String? = null, spanId: String? = null, ringing: Boolean = false, vibrator: Boolean = false) {
        val serviceName = VoIPService::class.java.name
        isServiceRun(context, serviceName) {
            if (!it) {
                Trace.i("dchat_voip", convertToMap("start VoIPService"))
                VoIPCallStatusManager.callStatus.set(if (invited) VoIPCallStatusManager.CallStatus.CALLING else VoIPCallStatusManager.CallStatus.RINGING)

                if (!invited) {
                    //主动拨打的话不需要检查
                    VoIPChatHelper.lastRingingHappenedTimeStamp = System.currentTimeMillis()
                }
                val intent = Intent(context, VoIPService::class.java)
                intent.putExtra("conference_topic", topic)
                intent.putExtra("conference_host", host)
                intent.putExtra("invite", invited)
                if (meetingMember != null) {
                    intent.putStringArrayListExtra("user_ids", meetingMember)
                }
                intent.putExtra("trace_id", traceId)
                intent.putExtra("span_id", spanId)
                intent.putExtra("vibrator", vibrator)
                intent.putExtra("ringing", ringing)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Logger.i("startForegroundService")
                ContextCompat.startForegroundService(context, intent)
            } else {
                Trace.i("dchat_voip", convertToMap("VoIPService is running"))
            }
        }
    }

    /**
     * Joining an existing conference always sets the status to CALLING and sends invite=false.
     * Unlike the other starters, it leaves lastRingingHappenedTimeStamp untouched, and it passes
     * code and uuid as extras.
     */
    internal fun startJoinConference(context: Context, topic: String, host: String, code: String, uuid: String, traceId: String? = null, spanId: String? = null, ringing: Boolean = false, vibrator: Boolean = false) {
        val serviceName = VoIPService::class.java.name
        isServiceRun(context, serviceName) {
            if (!it) {
                VoIPCallStatusManager.callStatus.set(VoIPCallStatusManager.CallStatus.CALLING)
                val intent = Intent(context, VoIPService::class.java)
                intent.putExtra("conference_topic", topic)
                intent.putExtra("conference_host", host)
                intent.putExtra("invite", false)
                intent.putExtra("conference_code", code)
                intent.putExtra("conference_uuid", uuid)
                intent.putExtra("trace_id", traceId)
                intent.putExtra("span_id", spanId)
                intent.putExtra("vibrator", vibrator)
                intent.putExtra("ringing", ringing)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startForegroundService(context, intent)
            } else {
                Trace.i("dchat_voip", convertToMap("VoIPService is running"))
            }
        }
    }

    /**
     * Checks whether userId is reachable without starting the service. The result arrives through
     * callback: ONLINE, OFFLINE or TIMEOUT from the core's response listener, or ONCALL straight
     * away when VoIPService is already running.
     */
    fun startVoipDetect(context: Context, userName: String?, userId: String?, traceId: String? = null, spanId: String? = null, callback: (Int) -> Unit) {

        val serviceName = VoIPService::class.java.name
        isServiceRun(context, serviceName) {
            if (!it) {
                Trace.i("dchat_voip", convertToMap("startVoipDetect"))
                // DIMVoIPCore.get() may return null, and in that case no detect request is made.
                val core = DIMVoIPCore.get()
                if (core != null) {
                    core.detectCall(CallProfile.P2PProfileBuilder(userId).build(),
                            object : CustomRequestClientListener {
                                override fun onResponse(isSuccess: Boolean, message: Message?) {
                                    if (message != null) {
                                        // Example: a response with voipMessageType "detect" and
                                        // code 200 yields DETECT_TYPE_ONLINE (0). The same type
                                        // with code 404, or any other type, falls through to
                                        // DETECT_TYPE_OFFLINE (1). A null message produces no
                                        // callback.
                                        if (message.voipMessageType != null && message.voipMessageType.equals("detect")) {
                                            if (message.code != null && message.code == 200) {
                                                // On-line
                                                callback.invoke(DETECT_TYPE_ONLINE)
                                                // The return stops the fall-through OFFLINE callback
                                                // from also firing after ONLINE.
                                                return
                                            }
                                        }
                                        // unknown error
                                        callback.invoke(DETECT_TYPE_OFFLINE)
                                    }
                                }

                                override fun onTimeout() {
                                    // timeout
                                    callback.invoke(DETECT_TYPE_TIMEOUT)
                                }
                            }, null)
                }
            } else {
                callback.invoke(DETECT_TYPE_ONCALL)
                Trace.i("dchat_voip", convertToMap("VoIPService is running"))
            }
        }
    }

    /**
     * Stops the service only when isServiceRun reports it running. A service found in the IDLE
     * state has already been stopped inside isServiceRun and reports false, so nothing more
     * happens here.
     */
    internal fun stopVoipService(context: Context) {
        val serviceName = VoIPService::class.java.name
        isServiceRun(context, serviceName) {
            if (it) {
                Trace.i("dchat_voip", convertToMap("stop VoIPService"))
                val intent = Intent(context, VoIPService::class.java)
                context.stopService(intent)
            }
        }
    }

    /**
     * Scans the running services on a new thread, off the caller's thread. A match needs both the
     * VoIPService class name and a process name equal to the package name, which is the app's
     * default process. A match while callStatus is IDLE is stopped and counted as not running; any
     * other match counts as running.
     */
    fun isServiceRun(context: Context, serviceName: String, onDone: (Boolean) -> Unit) {
        Thread {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Integer.MAX_VALUE asks for every entry. On recent Android versions the list holds
            // only this app's own services anyway.
            val servicesList = activityManager.getRunningServices(Integer.MAX_VALUE)
            var isRun = false
            for (i in servicesList.indices) {
                if (servicesList[i].service.className.toString() == serviceName) {
                    if (servicesList[i].process == context.packageName) {
                        if (VoIPCallStatusManager.callStatus.get() == VoIPCallStatusManager.CallStatus.IDLE) {
                            //明明在voip服务里面，但是该服务的状态是IDLE则停掉
                            Logger.i("isServiceRun stop voipservice ")
                            // The cast succeeds only when the passed context is the VoIPService
                            // itself; for any other context it throws and the service is stopped
                            // through stopService instead. isRun stays false, so an IDLE-state
                            // service counts as not running.
                            try {
                                (context as VoIPService).stopSelf()
                                isRun = false
                            } catch (e: Exception) {
                                context.stopService(Intent(context, VoIPService::class.java))
                            }
                        } else {
                            isRun = true
                        }

                    }
                }
            }
            // The result is posted to the main looper, so onDone runs on the main thread, and with
            // it every start, stop and detect step above.
            Handler(Looper.getMainLooper()).post { onDone.invoke(isRun) }
        }.start()
    }

    /**
     * Runs synchronously on the calling thread and uses the same class-name and process match as
     * isServiceRun. It has no IDLE check and stops nothing, so a stale IDLE service still reports
     * true here. The loop breaks at the first match.
     */
    fun isInCall(context: Context): Boolean {
        val activityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val servicesList = activityManager.getRunningServices(Integer.MAX_VALUE)
        var isRun = false
        for (i in servicesList.indices) {
            if (servicesList[i].service.className.toString() == VoIPService::class.java.name) {
                if (servicesList[i].process == context.applicationContext.packageName) {
                    isRun = true
                    break
                }
            }
        }
        if (isRun) {
            Logger.i("isInCall service is running ")
        } else {
            Logger.i("isInCall service is not running ")
        }
        return isRun
    }
}
