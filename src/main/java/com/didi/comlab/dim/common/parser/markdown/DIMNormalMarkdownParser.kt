package com.didi.comlab.dim.common.parser.markdown

import android.content.Context

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.DIMOnHandleInlineTextListener

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.parser.Parser

import ru.noties.markwon.SpannableBuilder
import ru.noties.markwon.SpannableConfiguration
import ru.noties.markwon.spans.SpannableTheme

/**
 * The markdown pass: commonmark parses, DIMMarkdownVisitor builds the spans. The clickable ranges
 * (link text found on the raw input) are set before a parse and cleared after it, so markdown
 * markers inside a link stay as they are.
 */
object DIMNormalMarkdownParser {

    private var clickableContentIndex: List<Pair<Int, Int>>? = null

    private var configuration: SpannableConfiguration? = null

    private val parser: Parser by lazy {
        Parser.builder()
            // Markwon's task-list extension is built for an older commonmark than the one
            // served, so task lists stay plain lists.
            .extensions(listOf(StrikethroughExtension.create(), TablesExtension.create()))
            .build()
    }

    @JvmStatic
    fun updateClickableContentIndex(list: List<Pair<Int, Int>>) {
        clickableContentIndex = list
    }

    @JvmStatic
    fun clearClickableContentIndex() {
        clickableContentIndex = null
    }

    private fun configuration(context: Context): SpannableConfiguration =
        configuration ?: SpannableConfiguration.builder(context)
            .theme(SpannableTheme.builderWithDefaults(context)
                .linkColor(LINK_COLOR)
                .listItemColor(TEXT_COLOR)
                .build())
            .softBreakAddsNewLine(true)
            .build()
            .also { configuration = it }

    fun parse(context: Context, input: CharSequence, onClickLink: DIMOnClickLinkListener?,
              onHandleInlineText: DIMOnHandleInlineTextListener?): CharSequence {
        val appContext = context.applicationContext
        val document = parser.parse(input.toString())
        val builder = SpannableBuilder()
        document.accept(DIMMarkdownVisitor(appContext, configuration(appContext), builder, onClickLink,
            onHandleInlineText, clickableContentIndex))
        return builder.text()
    }

    private const val LINK_COLOR = 0xDE5788D9.toInt()
    private const val TEXT_COLOR = 0xFF333333.toInt()
}
