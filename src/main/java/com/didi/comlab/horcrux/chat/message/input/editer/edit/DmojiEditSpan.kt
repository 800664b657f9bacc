/*
 * Whole-content span whose text is the emoticon rendered by DIMParser.parseSingleDmoji; each read
 * of spanned builds a new copy.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.content.Context
import android.text.Spannable
import android.text.SpannableString

import com.didi.comlab.dim.common.parser.DIMParser

class DmojiEditSpan(private val context: Context, private val emoticon: String) : WholeContentSpan {
    override val spanned: Spannable
        get() = SpannableString(DIMParser.parseSingleDmoji(context, emoticon))
}
