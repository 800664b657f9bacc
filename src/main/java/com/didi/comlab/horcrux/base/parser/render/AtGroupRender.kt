/*
 * Replaces a matched group-mention token with the localized at-all label and marks that label with
 * an AtUserSpan that carries no user name.
 */
package com.didi.comlab.horcrux.base.parser.render

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.didi.comlab.horcrux.base.R
import com.didi.comlab.horcrux.base.parser.spans.AtUserSpan
import com.didi.comlab.horcrux.core.data.personal.model.Message

import java.util.regex.Matcher

import kotlin.Function1
import kotlin.Function3

class AtGroupRender : BaseRender() {

    override fun render(context: Context, matcher: Matcher, input: SpannableStringBuilder, trustable: Boolean, message: Message?, aaCallback: Function3<View, Int, String, Unit>?, callback: Function1<String, Unit>?) {
        // The position comes from the first occurrence of the matched text in the buffer, not from
        // matcher.start(). end holds the token length, not an end offset.
        val start = input.indexOf(matcher.group())
        val end = matcher.group().length
        val hcAtAllName = context.getString(R.string.hc_at_all)
        input.replace(start, start + end, hcAtAllName)
        // The span covers the new label; for example, a 4-character label placed at 10 covers 10
        // to 14. Its flag is true only when trustable, otherwise null.
        input.setSpan(AtUserSpan(null, if (trustable) true else null, callback), start, start + hcAtAllName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
