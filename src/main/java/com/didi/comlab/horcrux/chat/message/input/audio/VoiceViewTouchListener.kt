/*
 * Turns press, drag and release on a record button into calls on an OnRecordChangeListener, and
 * vibrates briefly on each press. A press starts recording. Dragging up past maxCancelDistance
 * sets a cancel flag and shows a hint, and dragging back clears it. Lifting or cancelling then
 * either cancels or finishes the recording, depending on that flag. lastY keeps the press
 * position, and every drag distance is measured from it.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View

import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

import kotlin.math.abs

class VoiceViewTouchListener(context: Context, private val maxCancelDistance: Int,
                             private val listener: OnRecordChangeListener) : View.OnTouchListener {

    /**
     * Time of the last accepted press; a press within 300 ms of it finishes the recording instead
     * of starting another.
     */
    private var lastClickTime = 0L
    private var lastY = 0f
    private var upDirection = false


    private var vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                playVibrate()
                if (lastClickTime == 0L || (System.currentTimeMillis() - lastClickTime) > 300L) {
                    v.performClick()
                    lastY = event.y
                    upDirection = false
                    lastClickTime = System.currentTimeMillis()
                    listener.onStartRecord()
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.AUDIO_MESSAGE_HOLDON_CLICK)
                } else {
                    listener.onFinishRecord()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // With maxCancelDistance 100 and a press at y 500, moving to y 380 is 120 up, so
                // the hint shows once; upDirection stops it from repeating.
                if (lastY - event.y > maxCancelDistance && !upDirection) {
                    upDirection = true
                    listener.onMoveUpToCancelHint()
                } else if (event.y - lastY > -maxCancelDistance && upDirection) {
                    upDirection = false
                    listener.onReleaseToCancelHint()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (abs(event.y - lastY) > maxCancelDistance && upDirection) {
                    listener.onCancelRecord()
                } else {
                    listener.onFinishRecord()
                }
            }
        }
        // Returns false so the view's own touch handling still runs.
        return false
    }

    private fun playVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, 50))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }
}
