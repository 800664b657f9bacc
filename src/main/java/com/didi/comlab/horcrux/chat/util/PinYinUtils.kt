/*
 * Turns characters into an uppercase initial letter. Letters are upper-cased. Han characters in
 * U+4E00–U+9FA5 become the first letter of their first toneless pinyin4j reading, and anything
 * else becomes a space. getSingleChar handles one character and getFirstChars applies it to a
 * whole string. getHeadChar repeats the same rules for only the first character, and isChinese
 * tests the same code point range.
 */
package com.didi.comlab.horcrux.chat.util

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object PinYinUtils {

    /**
     * Example: 'b' gives 'B', '张' gives 'Z' from "ZHANG", and '1' or '，' gives ' '. A character
     * with several readings uses the first one pinyin4j lists, and a null result or format
     * exception falls through to ' '.
     */
    fun getSingleChar(c: Char): Char {
        if (Character.isUpperCase(c)) {
            return c
        } else if (Character.isLowerCase(c)) {
            return Character.toUpperCase(c)
        } else {
            // Uppercase without tone marks, so the first character of a reading is a capital
            // letter.
            val format = HanyuPinyinOutputFormat()
            format.caseType = HanyuPinyinCaseType.UPPERCASE
            format.toneType = HanyuPinyinToneType.WITHOUT_TONE
            if (c.toString().matches("[\\u4E00-\\u9FA5]+".toRegex())) {
                // '区' is answered with 'O' before the library is consulted, overriding whatever
                // reading pinyin4j lists first.
                if (c == '区') {
                    return 'O'
                }
                //使用pinyin第三方包
                try {
                    val t: Array<String>? = PinyinHelper.toHanyuPinyinStringArray(c, format)
                    if (t != null) {
                        if (t.get(0) != null) {
                            return t.get(0).get(0)
                        }
                    }
                } catch (e: BadHanyuPinyinOutputFormatCombination) {
                }
            }
        }
        return ' '
    }

    //获取首字母
    fun getFirstChars(s: String?): String {
        var restr = ""
        // Null or blank input returns an empty string. Otherwise every character, whitespace
        // included, adds exactly one character, so "ab 张" becomes "AB Z".
        if (s?.trim()?.length ?: 0 > 0) {
            for (i in s!!.toCharArray()) {
                restr += getSingleChar(i)
            }
        }
        return restr
    }

    /**
     * 获取一个字符串的首字符<br></br>
     * 英文字母返回对应的大写字母<br></br>
     * 其它非简体汉字返回 ' '
     */
    fun getHeadChar(str: String?): Char {
        // The blank check trims, but the character used is str[0], so " a" yields ' ' rather than
        // 'A'.
        if (str != null && str.trim().length > 0) {
            val c = str.toCharArray()[0]
            if (Character.isUpperCase(c)) {
                return c
            } else if (Character.isLowerCase(c)) {
                return Character.toUpperCase(c)
            } else {
                val format = HanyuPinyinOutputFormat()
                format.caseType = HanyuPinyinCaseType.UPPERCASE
                format.toneType = HanyuPinyinToneType.WITHOUT_TONE
                if (c.toString().matches("[\\u4E00-\\u9FA5]+".toRegex())) {
                    if (c == '区') {
                        return 'O'
                    }
                    //使用pinyin第三方包
                    try {
                        val t = PinyinHelper.toHanyuPinyinStringArray(c, format)
                        if (t != null) {
                            if (t.get(0) != null) {
                                return t.get(0).get(0)
                            }
                        }
                    } catch (e: BadHanyuPinyinOutputFormatCombination) {
                    }
                }
            }
        }
        return ' '
    }

    /**
     * True as soon as any one character is in the range, so "abc中" counts; null or empty input
     * gives false.
     */
    fun isChinese(str: String?): Boolean {
        if (str == null) {
            return false
        }
        for (c in str.toCharArray()) {
            if (isChinese(c)) {
                return true
            }
        }
        return false
    }

    fun isChinese(c: Char): Boolean {
        // '一'..'龥' is U+4E00..U+9FA5, the same range the regex in getSingleChar and getHeadChar
        // matches.
        return c in '一'..'龥'
    }
}
