package com.didi.comlab.dim.common.imagepicker.utils

import android.graphics.Color

object ColorsUtil {

    /**
     * The colour with its alpha set to factor (0 transparent, 1 opaque); a factor outside 0..1 is
     * held to it. For example black at 0.5 gives 0x80000000.
     */
    fun caculateAlphaBackgroudValue(color: Int, factor: Float): Int {
        val alpha = (factor.coerceIn(0f, 1f) * 255 + 0.5f).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
