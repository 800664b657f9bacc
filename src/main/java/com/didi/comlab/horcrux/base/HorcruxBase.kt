/*
 * Starts the core layer with the given config, then the emoji layer with the given mode, through
 * one entry point.
 */
package com.didi.comlab.horcrux.base

import android.content.Context
import com.didi.comlab.horcrux.base.emoji.EmojiDelegate
import com.didi.comlab.horcrux.core.HorcruxConfig
import com.didi.comlab.horcrux.core.HorcruxCore

object HorcruxBase {

    fun initialize(context: Context, emojiMode: Int, config: HorcruxConfig) {
        HorcruxCore.initialize(context, config)
        EmojiDelegate.initialize(context, emojiMode)
    }
}
