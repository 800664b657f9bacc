/*
 * Shows a voice message's bubble icon and swaps in an animated icon while the audio plays. It
 * picks the outgoing or incoming set by comparing the sender with the current user.
 * startPlayAnimation stores the message and starts the frame animation. stopPlayAnimation uses
 * that stored message to stop the matching animation and restore the static icon, and it also runs
 * when the view leaves the window.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message

class VoicePlayImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), IVoicePlayView {

    /**
     * This is the last message bound by either setter, and stopPlayAnimation picks the icon set to
     * restore from it.
     */
    private var message: Message? = null

    private var outgoingAnimationDrawable: AnimationDrawable? = null
    private var incomingAnimationDrawable: AnimationDrawable? = null

    /**
     * This overload sets only the static icon, but it still rebinds message, so a later stop uses
     * this message's side.
     */
    fun setImageResource(message: Message) {
        this.message = message
        if (message.uid == TeamContext.current()?.selfUid) {
            setImageResource(R.drawable.horcrux_chat_ic_voice_right_bubble)
        } else {
            setImageResource(R.drawable.horcrux_chat_ic_voice_left_bubble)
        }
    }

    override fun startPlayAnimation(message: Message) {
        this.message = message
        if (message.uid == TeamContext.current()?.selfUid) {
            setImageResource(R.drawable.horcrux_chat_ic_voice_playing_outgoing)
            // The cast expects the resource to be an animation list, and the reference is kept so
            // stopPlayAnimation can halt it.
            outgoingAnimationDrawable = drawable as AnimationDrawable?
            outgoingAnimationDrawable?.start()
        } else {
            setImageResource(R.drawable.horcrux_chat_ic_voice_playing_incoming)
            incomingAnimationDrawable = drawable as AnimationDrawable?
            incomingAnimationDrawable?.start()
        }
    }

    override fun stopPlayAnimation() {
        // Once a message is deleted or its Realm is closed, isValid fails, and the icon is left
        // unchanged.
        if (message == null || !message!!.isValid) {
            return
        }
        if (message?.uid == TeamContext.current()?.selfUid) {
            if (outgoingAnimationDrawable != null && outgoingAnimationDrawable!!.isRunning) {
                outgoingAnimationDrawable!!.stop()
            }
            setImageResource(R.drawable.horcrux_chat_ic_voice_right_bubble)
        } else {
            if (incomingAnimationDrawable != null && incomingAnimationDrawable!!.isRunning) {
                incomingAnimationDrawable!!.stop()
            }
            setImageResource(R.drawable.horcrux_chat_ic_voice_left_bubble)
        }
    }

    /**
     * Stops any running animation before the view detaches.
     */
    override fun onDetachedFromWindow() {
        stopPlayAnimation()
        super.onDetachedFromWindow()
    }

}
