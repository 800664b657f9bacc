/*
 * Shows a short-lived banner telling the user whether voice messages play through the earpiece
 * receiver or the speaker. It listens to DIMVoicePlayManager playback callbacks and to a
 * "VOICE_MODE_CHANGE" EventBus event only while attached to a window. Each trigger calls
 * showModeView, which refreshes the icon and label and schedules the banner to hide itself on
 * mHandler. Playback ending, cancelling or failing hides it at once, and the close button hides it
 * by hand.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayCallback
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.event.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageVoiceModeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Handler() with no looper binds to the looper of the thread constructing the view, so the
     * delayed hide runs on that thread.
     */
    private val mHandler = InternalHandler()
    private val mRunnable = object : Runnable {
        override fun run() {
            visibility = View.GONE
        }
    }

    private class InternalHandler : Handler()

    /**
     * Runs before playCallback is assigned, since Kotlin executes property initializers and init
     * blocks in declaration order.
     */
    init {
        initViews()
    }

    private val playCallback: VoicePlayCallback

    init {
        playCallback = object : VoicePlayCallback {
            override fun onStart() {
                // With a headset connected, the banner is not shown when playback starts.
                if (!DIMVoicePlayManager.isHeadsetOn()) {
                    showModeView()
                }
            }

            override fun onComplete() {
                hideModeView()
            }

            override fun onCancel() {
                hideModeView()
            }

            override fun onError(s: String?) {
                hideModeView()
            }

            override fun onSensorChange(b: Boolean) {
                // When the banner is visible, hiding first cancels the pending hide; showing then
                // re-posts it and refreshes the icon and label for the new mode.
                hideModeView()
                showModeView()
            }

            override fun onHeadsetConnectChange(isHeadsetConnect: Boolean) {
                // Unplugging a headset shows the banner; connecting one leaves it as is.
                if (!isHeadsetConnect) {
                    showModeView()
                }
            }
        }
    }

    private fun initViews() {
        // attachToRoot is false, so the inflated layout is added explicitly as a child before the
        // button lookup below.
        addView(LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_message_voice_mode, this, false))
        val mBack = findViewById<ImageButton>(R.id.ib_voice_mode_close)
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                visibility = View.GONE
                StatisticUtil.traceEvent(
                    StatisticConst.TraceCat.TRACE_CAT_VOICE,
                    StatisticConst.TraceEvent.TRACE_EVENT_VOICE_CLOSE_TOP_BAR
                )
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        when (event.type) {
            "VOICE_MODE_CHANGE" -> showModeView()
        }
    }

    override fun onAttachedToWindow() {
        DIMVoicePlayManager.addPlayCallback(playCallback)
        // Registration pairs with the unregister in onDetachedFromWindow, so events and callbacks
        // reach only an attached view.
        EventBus.getDefault().register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        DIMVoicePlayManager.removePlayCallback(playCallback)
        // Drops a pending delayed hide so it does not run after the view leaves the window.
        mHandler.removeCallbacks(mRunnable)
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    private fun hideModeView() {
        // A banner that is already hidden is left alone, including any pending hide.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            mHandler.removeCallbacks(mRunnable)
        }
    }

    /**
     * Every show replaces any pending delayed hide, so the banner stays for 3000 ms after the
     * latest show.
     */
    private fun showModeView() {
        if (DIMVoicePlayManager.shouldShowReceiverMode()) {
            visibility = View.VISIBLE
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 3000)
            setMode()
        }
    }

    private fun setMode() {
        if (DIMVoicePlayManager.isReceiverMode()) {
            setReceiverMode()
        } else {
            setMicroPhoneMode()
        }
    }

    private fun setReceiverMode() {
        val imageView = findViewById<ImageView>(R.id.iv_voice_mode)
        imageView.setImageResource(R.drawable.horcrux_chat_ic_voice_mode_receiver)
        val textView = findViewById<TextView>(R.id.tv_voice_mode_label)
        textView.setText(R.string.horcrux_chat_message_voice_mode_receiver)
    }

    private fun setMicroPhoneMode() {
        val imageView = findViewById<ImageView>(R.id.iv_voice_mode)
        imageView.setImageResource(R.drawable.horcrux_chat_ic_voice_mode_microphone)
        val textView = findViewById<TextView>(R.id.tv_voice_mode_label)
        textView.setText(R.string.horcrux_chat_message_voice_mode_microphone)
    }

}
