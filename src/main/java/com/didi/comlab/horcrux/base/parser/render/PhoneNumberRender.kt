/*
 * Makes a matched phone number clickable by covering the exact match range with a CommonUrlSpan
 * whose target is the matched text, leaving the characters unchanged.
 */
package com.didi.comlab.horcrux.base.parser.render

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan
import com.didi.comlab.horcrux.core.data.personal.model.Message

import java.util.regex.Matcher

import kotlin.Function1
import kotlin.Function3

class PhoneNumberRender : BaseRender() {

    override fun render(context: Context, matcher: Matcher, input: SpannableStringBuilder, trustable: Boolean, message: Message?, aaCallback: Function3<View, Int, String, Unit>?, callback: Function1<String, Unit>?) {
        // Relies on the matcher's start and end offsets, so they must still fit the current
        // buffer.
        input.setSpan(CommonUrlSpan(matcher.group(), trustable, aaCallback), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
