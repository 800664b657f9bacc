/*
 * Shows a gray receiver icon whenever voice playback is in receiver mode. That state is global, so
 * the channel, Realm and context arguments are ignored.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.util.DensityUtil

import io.realm.Realm

class FlagItemReceiverMode : AbsMessageToolbarFlagItem() {

    override fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean {
        return DIMVoicePlayManager.isReceiverMode()
    }

    override fun getFlagView(context: Context, vchannelId: String): View {
        return ImageView(context).apply {
            setImageResource(R.drawable.horcrux_chat_ic_voice_mode_receiver_gray)
            // The 12 dp size is converted to pixels, so the square icon keeps the same physical
            // size across screen densities.
            val size = DensityUtil.dip2px(context, 12F)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }
}
