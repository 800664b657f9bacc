package com.didi.comlab.dim.common.parser.parser

import android.content.Context

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.DIMOnHandleInlineTextListener
import com.didi.comlab.dim.common.parser.markdown.DIMNormalMarkdownParser

/**
 * Renders markdown (emphasis, code, lists, quotes, tables, links, images) into spans; DIMParser
 * runs it before the other parsers.
 */
class DIMMarkdownParser(
    private val onClickLink: DIMOnClickLinkListener?,
    private val onHandleInlineText: DIMOnHandleInlineTextListener?
) : DIMAbsParser() {

    override fun onParse(context: Context, input: CharSequence): CharSequence =
        DIMNormalMarkdownParser.parse(context, input, onClickLink, onHandleInlineText)
}
