/*
 * Turns markdown text into styled Android text through one shared parser object reached via the
 * companion's instance property. The first parse call builds a theme, a Markwon spannable
 * configuration and a commonmark parser from the application context, and later calls reuse them.
 * Each call parses the input into a node tree. A HorcruxMarkdownVisitor then walks that tree into
 * a fresh SpannableBuilder, and the built text is returned.
 */
package com.didi.comlab.horcrux.base.parser.parse

import android.content.Context
import android.view.View

import com.didi.comlab.horcrux.base.parser.HorcruxMarkdownVisitor
import com.didi.comlab.horcrux.base.parser.ParserStyleConfig
import com.didi.comlab.horcrux.base.util.DensityUtil

import java.util.Arrays

import kotlin.Function3

import org.commonmark.Extension
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.internal.ListBlockParser
import org.commonmark.node.BlockQuote
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.ListBlock
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

import ru.noties.markwon.SpannableBuilder
import ru.noties.markwon.SpannableConfiguration
import ru.noties.markwon.spans.SpannableTheme

class NormalMarkdownParser private constructor() {

    /**
     * All three are set together by initConfig on the first parse. config embeds theme, so both
     * carry the pixel sizes computed from that first context.
     */
    private lateinit var config: SpannableConfiguration
    private lateinit var parser: Parser
    private lateinit var theme: SpannableTheme

    companion object {
        @Volatile
        private var sInstance: NormalMarkdownParser? = null

        /**
         * Created on first access and then reused, so the styles and parser built by the first
         * parse serve every later caller.
         */
        val instance: NormalMarkdownParser
            get() = sInstance ?: NormalMarkdownParser().also { sInstance = it }
    }

    /**
     * Builds theme, then config, then parser. The parser adds GFM strikethrough and enables only
     * heading, HTML, thematic break, fenced code, block quote and list blocks, so other core
     * blocks such as indented code stay ordinary paragraphs.
     */
    private fun initConfig(context: Context) {
        theme = SpannableTheme.builderWithDefaults(context)
                .linkColor(ParserStyleConfig.LINK_COLOR)
                .listItemColor(0xFF333333.toInt())
                .thematicBreakHeight(DensityUtil.dip2px(context, 1f))
                .codeTextSize(15)
                .headingBreakHeight(DensityUtil.dip2px(context, 1f))
                .blockQuoteColor(ParserStyleConfig.BLOCK_QUOTE_COLOR)
                .build()
        // Soft line breaks in the source become real newlines rather than spaces.
        config = SpannableConfiguration
                .builder(context)
                .theme(theme)
                .softBreakAddsNewLine(true)
                .build()
        // Markwon's task-list extension is built for an older commonmark than the one served, so
        // task lists stay plain lists.
        parser = Parser.builder()
                .extensions(Arrays.asList<Extension>(StrikethroughExtension.create()))
                .enabledBlockTypes(setOf(Heading::class.java,
                        HtmlBlock::class.java,
                        ThematicBreak::class.java,
                        FencedCodeBlock::class.java,
                        BlockQuote::class.java,
                        ListBlock::class.java))
                .customBlockParserFactory(ListBlockParser.Factory())
                .build()
    }

    fun parse(context: Context,
              input: CharSequence,
              aaCallback: Function3<View, Int, String, Unit>?,
              trustable: Boolean = false): CharSequence {
        // parser is assigned last in initConfig, so once it is set all three fields are. Later
        // calls ignore their context for styling.
        if (!this::parser.isInitialized) {
            initConfig(context.applicationContext)
        }
        val node = parser.parse(input.toString())
        val ctx = SpannableBuilder()
        val visitor = HorcruxMarkdownVisitor(
                context.applicationContext,
                config,
                ctx,
                aaCallback)
        // The visitor writes into ctx during the walk, so ctx.text() is read only after accept
        // returns.
        node.accept(visitor)
        return ctx.text()
    }
}
