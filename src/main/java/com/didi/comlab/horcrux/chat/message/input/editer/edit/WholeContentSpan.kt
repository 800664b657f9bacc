/*
 * Text that DIMBaseEditText inserts, and deletes, as one unit.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.text.Spannable

interface WholeContentSpan {
    val spanned: Spannable
}
