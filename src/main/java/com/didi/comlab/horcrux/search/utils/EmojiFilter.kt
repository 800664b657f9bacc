/*
 * Char-by-char checks on UTF-16 text, with no shared state. containsEmoji rejects strings that
 * hold a char outside an allowed set. filterCharToNormal keeps only the chars that pass its own
 * ranges or isSymbol, which combines isCnSymbol, isEnSymbol and extra punctuation ranges.
 * containsSpecialChar uses a regular expression instead.
 */
package com.didi.comlab.horcrux.search.utils

import java.util.regex.Pattern

object EmojiFilter {


    /**
     * 检测是否有emoji字符
     */
    fun containsEmoji(source: String): Boolean {
        // Returns true at the first rejected char; emoji outside the BMP arrive as surrogate chars
        // (0xD800..0xDFFF), and no allowed range covers those.
        val len = source.length
        for (i in 0 until len) {
            val codePoint = source[i]
            if (!isNotEmojiCharacter(codePoint)) {
                return true
            }
        }
        return false

    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private fun isNotEmojiCharacter(codePoint: Char): Boolean {
        // Allowed: NUL, tab, LF, CR, 0x20..0xD7FF and 0xE000..0xFFFD; for example 'A' (0x41)
        // passes while 0x1F fails.
        return codePoint.toInt() == 0x0 || codePoint.toInt() == 0x9 || codePoint.toInt() == 0xA ||
                codePoint.toInt() == 0xD || codePoint.toInt() >= 0x20 && codePoint.toInt() <= 0xD7FF ||
                codePoint.toInt() >= 0xE000 && codePoint.toInt() <= 0xFFFD ||
                codePoint.toInt() >= 0x10000 && codePoint.toInt() <= 0x10FFFF
    }


    /**
     * 过滤特殊字符
     */
    fun filterCharToNormal(oldString: String): String {
        // Keeps a char if any check below matches and drops it otherwise, so "a, b!" becomes "a
        // b".
        val buffer = StringBuilder()
        val len = oldString.length
        for (i in 0 until len) {
            val c = oldString[i]
            // This span also covers Greek and surrogate chars, so surrogate pairs are kept.
            if ('\u0391' <= c && c <= '\uFFE5') {//汉字
                buffer.append(c)
                continue
            }
            if (isSymbol(c)) {
                buffer.append(c)
                continue
            }
            if ('0' <= c && c <= '9') {
                buffer.append(c)
                continue
            }
            if ('A' <= c && c <= 'Z') {
                buffer.append(c)
                continue
            }
            if ('a' <= c && c <= 'z') {
                buffer.append(c)
                continue
            }
        }
        return buffer.toString()
    }

    /**
     * Returns on the first matching range; also accepts the ASCII space and the ideographic space.
     */
    fun isSymbol(c: Char): Boolean {
        if (isCnSymbol(c)) {
            return true
        }
        if (isEnSymbol(c)) {
            return true
        }
        if ('\u2010' <= c && c <= '\u2017') {
            return true
        }
        if ('\u2020' <= c && c <= '\u2027') {
            return true
        }
        if ('\u2B00' <= c && c <= '\u2BFF') {
            return true
        }
        if ('\uFF03' <= c && c <= '\uFF06') {
            return true
        }
        if ('\uFF08' <= c && c <= '\uFF0B') {
            return true
        }
        if (c == '\uFF0D' || c == '\uFF0F') {
            return true
        }
        if ('\uFF1C' <= c && c <= '\uFF1E') {
            return true
        }
        if (c == '\uFF20' || c == '\uFF65') {
            return true
        }
        if ('\uFF3B' <= c && c <= '\uFF40') {
            return true
        }
        if ('\uFF5B' <= c && c <= '\uFF60') {
            return true
        }
        if (c == '\uFF62' || c == '\uFF63') {
            return true
        }
        return if (c == ' ' || c == '　') {
            true
        } else false
    }

    fun containsSpecialChar(str: String): Boolean {
        // find() matches anywhere, so a single space, underscore, listed punctuation mark, \n, \r
        // or \t makes the result true, while "abc" gives false.
        val regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"

        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        return m.find()
    }

    /**
     * 检测是否是中文常用标点符号
     */
    fun isCnSymbol(c: Char): Boolean {
        // U+3000..U+3003 and U+301D..U+301F fall outside both ranges and return false.
        return if ('\u3004' <= c && c <= '\u301C') {
            true
        } else if ('\u3020' <= c && c <= '\u303F') {
            true
        } else false
    }

    /**
     * 检测是否是英文符号
     */
    fun isEnSymbol(c: Char): Boolean {
        // Covers @ - / # $ % & ( ) * + < = > [ \ ] ^ _ ` { | } ~, while '!', ',', '.', ':', ';'
        // and '?' return false.
        if (c == '@') {
            return true
        }
        if (c == '-' || c == '/') {
            return true
        }
        if ('#' <= c && c <= '&') {
            return true
        }
        if ('(' <= c && c <= '+') {
            return true
        }
        if ('<' <= c && c <= '>') {
            return true
        }
        if ('[' <= c && c <= '`') {
            return true
        }
        return if ('{' <= c && c <= '~') {
            true
        } else false
    }


}
