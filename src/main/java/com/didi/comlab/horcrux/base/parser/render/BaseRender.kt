/*
 * Defines the shared contract for renders that rewrite or decorate one regex match inside a
 * SpannableStringBuilder, plus a URL helper used for channel links.
 */
package com.didi.comlab.horcrux.base.parser.render

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import com.didi.comlab.horcrux.base.parser.ParserStyleConfig
import com.didi.comlab.horcrux.core.data.personal.model.Message

import java.util.regex.Matcher

import kotlin.Function1
import kotlin.Function3

abstract class BaseRender {
    val highlightColor: Int = ParserStyleConfig.HIGHLIGHT_COLOR

    fun getVchannelUrl(vchannelId: String): String {
        // For example, id "42" gives "internal:vchannel/42".
        return "internal:vchannel/$vchannelId"
    }

    /**
     * Implementations change input in place, and both callbacks default to null.
     */
    abstract fun render(context: Context, matcher: Matcher, input: SpannableStringBuilder, trustable: Boolean, message: Message?, aaCallback: Function3<View, Int, String, Unit>? = null, callback: Function1<String, Unit>? = null)
}
