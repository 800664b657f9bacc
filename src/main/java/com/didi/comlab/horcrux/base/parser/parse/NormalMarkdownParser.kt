package com.didi.comlab.horcrux.base.parser.parse

import android.content.Context
import android.view.View

import com.didi.comlab.horcrux.base.parser.HorcruxMarkdownVisitor
import com.didi.comlab.horcrux.base.util.DensityUtil

import java.util.Arrays

import kotlin.jvm.functions.Function3

import org.commonmark.a_2
import org.commonmark.b.c
import org.commonmark.b.j
import org.commonmark.b.m
import org.commonmark.b.r
import org.commonmark.b.z
import org.commonmark.ext.gfm.a.b_2

import ru.noties.markwon.d
import ru.noties.markwon.spans.l

/**
 * Singleton; the parser, config and theme are built once, on the first parse call, and reused for
 * every later call.
 */
class NormalMarkdownParser private constructor() {

    private lateinit var config: ru.noties.markwon.d
    private lateinit var parser: org.commonmark.c.d
    private lateinit var theme: l

    companion object {
        @Volatile
        private var sInstance: NormalMarkdownParser? = null

        /**
         * Lazily created without locking, so two threads racing here can each build an instance;
         * only the last one written is kept.
         */
        val instance: NormalMarkdownParser
            get() = sInstance ?: NormalMarkdownParser().also { sInstance = it }
    }

    /**
     * Builds theme, config and parser from the application context so the shared singleton never
     * holds an activity.
     */
    private fun initConfig(context: Context) {
        theme = l.b(context)
                .a(0xDE5788D9.toInt())
                .g(0xFF333333.toInt())
                .j(DensityUtil.dip2px(context, 1f))
                .f(15)
                .i(DensityUtil.dip2px(context, 1f))
                .d(0x1a000000)
                .a()
        config = ru.noties.markwon.d
                .a(context)
                .a(theme)
                .a(true)
                .a()
        parser = org.commonmark.c.d.a_2()
                .a(Arrays.asList<a_2>(b_2.a(), ru.noties.markwon.a.c.a()))
                .a(setOf(org.commonmark.b.l::class.java,
                        m::class.java,
                        z::class.java,
                        j::class.java,
                        c::class.java,
                        r::class.java))
                .a(ListBlockParser.Factory())
                .a()
    }

    fun parse(context: Context,
              input: CharSequence,
              aaCallback: Function3<View, Int, String, Unit>?,
              trustable: Boolean = false): CharSequence {
        // The parser field doubles as the "already configured" flag; later calls reuse the first
        // context's settings.
        if (!this::parser.isInitialized) {
            initConfig(context.applicationContext)
        }
        val node = parser.a(input.toString())
        // A fresh builder per call, so concurrent or repeated parses never share output.
        val ctx = ru.noties.markwon.c()
        val visitor = HorcruxMarkdownVisitor(
                context.applicationContext,
                config,
                ctx,
                aaCallback)
        // The visitor writes rendered spans into ctx; reading ctx before this returns empty text.
        node.a(visitor)
        return ctx.b()
    }
}
