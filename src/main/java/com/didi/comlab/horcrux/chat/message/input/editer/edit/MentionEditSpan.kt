/*
 * Whole-content span whose text is the given name, rebuilt on each read.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.text.Spannable
import android.text.SpannableString

class MentionEditSpan(val name: String) : WholeContentSpan {
    override val spanned: Spannable
        get() = SpannableString(name)
}
