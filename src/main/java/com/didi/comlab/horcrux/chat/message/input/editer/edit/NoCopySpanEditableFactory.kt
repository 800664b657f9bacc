/*
 * Editable factory that attaches every given NoCopySpan across each new editable,
 * INCLUSIVE_INCLUSIVE so they grow over text added at either end.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.edit

import android.text.Editable
import android.text.NoCopySpan
import android.text.Spanned
import android.text.SpannableStringBuilder

class NoCopySpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {

    override fun newEditable(source: CharSequence?): Editable {
        return SpannableStringBuilder.valueOf(source).apply {
            for (span in spans)
                setSpan(span, 0, source?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

}
