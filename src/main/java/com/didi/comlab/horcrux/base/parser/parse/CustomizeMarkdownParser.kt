/*
 * Runs every pattern from CustomizeRegular.customizeRegular over a SpannableStringBuilder copy of
 * the input and hands each match to its paired BaseRender, which edits the builder in place.
 * Patterns apply in the map's iteration order, and the at-user pattern is skipped when
 * atUserEnabled is false.
 */
package com.didi.comlab.horcrux.base.parser.parse

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import com.didi.comlab.horcrux.base.parser.CustomizeRegular
import com.didi.comlab.horcrux.base.parser.render.BaseRender
import com.didi.comlab.horcrux.core.data.personal.model.Message
import java.util.regex.Pattern

class CustomizeMarkdownParser private constructor() {

    companion object {
        /**
         * Built on first access, with no locking.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE) { CustomizeMarkdownParser() }
    }

    fun parse(
            context: Context,
            input: CharSequence,
            isMessageEditing: Boolean,
            message: Message?,
            atUserEnabled: Boolean = true,
            atUserClickListener: ((view: View, type: Int, key: String) -> Unit)? = null,
            urlClickListener: ((url: String) -> (Unit))? = null): CharSequence {
        val spannableString = SpannableStringBuilder(input)
        val customizeRegular = CustomizeRegular.customizeRegular
        customizeRegular.entries.forEach { regularRenderPair: MutableMap.MutableEntry<Pattern, BaseRender> ->
            if (regularRenderPair.key == CustomizeRegular.PATTERN_AT_USER && !atUserEnabled) {
                // Skip parsing AT user when it is disabled
            } else {
                // Matching runs on a String copy taken before this pattern's loop, so match
                // positions refer to the text as it stood then, while later patterns see the edits
                // of earlier ones.
                val matcher = regularRenderPair.key.matcher(spannableString.toString())
                while (matcher.find()) {
                    regularRenderPair.value.render(context, matcher, spannableString, isMessageEditing, message, atUserClickListener, urlClickListener)
                }
            }
        }
        return spannableString
    }
}
