/*
 * Trims input to fit maxLength and calls reachLimitCallback whenever input is cut or refused.
 */
package com.didi.comlab.horcrux.chat.view

import android.text.InputFilter
import android.text.Spanned

class MaxLengthInputFilter(private val maxLength: Int, private val reachLimitCallback: () -> Unit): InputFilter {

    override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        // keep is the room left once the replaced span is removed. For example, maxLength 10, dest
        // length 8, nothing selected and 5 chars typed give keep 2. The first 2 chars are then
        // kept, or only 1 if the second is a high surrogate.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep <= 0) {
            reachLimitCallback()
            return ""
        }
        // Returning null tells the framework to accept the input unchanged.
        if (keep >= end - start) return null

        var finalEnd = start + keep
        reachLimitCallback()
        if (Character.isHighSurrogate(source[finalEnd - 1])) {
            // dont cut a surrogate pair, drop its high half; if nothing is left, remove the whole string
            --finalEnd
            if (finalEnd == start) return ""
        }
        return source.subSequence(start, finalEnd)
    }

}
