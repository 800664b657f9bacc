package com.didi.comlab.dim.common.parser.parser

import android.content.Context

import com.didi.comlab.dim.common.parser.dmoji.DIMDmojiDelegate

/**
 * Turns ":name:" emoji codes into their pictures, or, with toPlainText (notifications and other
 * places that keep only a string), into the emoji characters.
 */
class DIMDmojiParser @JvmOverloads constructor(private val toPlainText: Boolean = false) : DIMAbsParser() {

    override fun onParse(context: Context, input: CharSequence): CharSequence =
        DIMDmojiDelegate.parse(context, input, toPlainText)
}
