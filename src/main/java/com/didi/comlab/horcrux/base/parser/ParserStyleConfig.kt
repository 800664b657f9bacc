package com.didi.comlab.horcrux.base.parser

/**
 * Shared styling constants for the parsers. Colors are ARGB ints, and literals above Int.MAX_VALUE
 * need toInt() to wrap into the signed range.
 */
object ParserStyleConfig {
    const val CODE_BACKGROUND_COLOR = 0x00000000
    const val CODE_TEXT_COLOR = 0xFF333333.toInt()
    const val LINK_COLOR = 0xDE5788D9.toInt()
    const val HIGHLIGHT_COLOR = 0xFFFFF078.toInt()
    const val BLOCK_QUOTE_COLOR = 0x1A000000
    const val IMAGE_MAX_WIDTH = 140F
    const val IMAGE_MAX_HEIGHT = 100F
    const val HORIZONTAL_DIVIDER = 0x0C000000
    const val THEMATIC_BREAK_HEIGHT = 1F
    const val BULLET_WIDTH = 15
    const val BLOCK_QUOTE_WIDTH = 2F
}
