/*
 * Posts a VOIP_SERVICE_SUICIDE event on the default EventBus after a delay. The same lazily built
 * runnable runs on the main looper each time startSuicideTimer is called.
 */
package com.didi.comlab.voip.voip

import android.os.Handler
import android.os.Looper
import com.didi.comlab.voip.eventbus.HorcruxEmptyEvent
import com.didi.comlab.voip.eventbus.HorcruxEventConstants
import org.greenrobot.eventbus.EventBus

object VoIPServiceSuicideHelper {
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val mSuicideRunnable: () -> Unit by lazy {
        {
            EventBus.getDefault().post(HorcruxEmptyEvent(HorcruxEventConstants.VOIP_SERVICE_SUICIDE))
        }
    }
    /**
     * In milliseconds, so the event fires five seconds after scheduling.
     */
    private const val SUICIDE_DELAY = 5000L

    fun startSuicideTimer() {
        mHandler.postDelayed(mSuicideRunnable, SUICIDE_DELAY)
    }

    fun stopSuicideTimer() {
        mHandler.removeMessages(0)
    }
}
