/*
 * Text helpers for contact search and indexing. One removes the configured highlight tags from a
 * search result; the other picks an uppercase index letter for a name, using pinyin4j for a
 * leading Chinese character.
 */
package com.didi.comlab.dim.common.contact.util

import com.didi.comlab.dim.common.contact.ContactPicker
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object FormatUtils {

    fun filterHighlightKey(content: String): String {
        return if (content.isNotEmpty()) {
            var tempResult = content
            // The tags are stripped only when both are configured; if either is missing, the text
            // comes back unchanged.
            ContactPicker.getPickerConfig().commonConfig?.searchPreTag()?.also { preTag ->
                ContactPicker.getPickerConfig().commonConfig?.searchPostTag()?.also { postTag ->
                    tempResult = tempResult.replace(preTag, "").replace(postTag, "")
                }
            }
            tempResult
        } else {
            content
        }
    }

    fun getHeadChar(s: String?): Char {
        if (s == null) {
            return ' '
        }

        // The loop moves st past leading characters at or below space, then moves end back past
        // trailing ones, like trim(). An empty or all-blank string ends with st past end, so
        // validStr is empty and the result is ' '.
        var st = 0
        var end = s.length - 1
        var len = end
        var strFlag = false
        while (st <= len) {
            val cKey = if (strFlag) end else st
            val hasCKey = s[cKey] <= ' '
            if (!strFlag) {
                if (!hasCKey) {
                    strFlag = true
                } else {
                    st++
                }
            } else {
                if (hasCKey) {
                    end--
                } else {
                    break
                }
            }
        }
        val validStr = s.subSequence(st, end + 1).toString()
        if (validStr.isNotEmpty()) {
            // The character tested is s[0] of the untrimmed string, so a name with leading blanks
            // still gives ' '.
            val c = s[0]
            if (c.isUpperCase()) {
                return c
            }
            // Lowercase letters are raised, e.g. "alice" gives 'A'.
            if (c.isLowerCase()) {
                return c.toUpperCase()
            }

            val format = HanyuPinyinOutputFormat().apply {
                caseType = HanyuPinyinCaseType.UPPERCASE
                toneType = HanyuPinyinToneType.WITHOUT_TONE
            }

            // Only a character in the range U+4E00 to U+9FA5 goes to pinyin; digits, symbols and
            // other scripts give ' '.
            val pattern = Regex("[\\u4E00-\\u9FA5]+")
            if (pattern.matches(c.toString())) {
                return if (c == '区') {
                    // 解决 区 字 返回 O
                    'O'
                } else {
                    try {
                        // With uppercase output and no tones, the result is the first letter of
                        // the first reading, e.g. a reading ZHONG gives 'Z'; any further readings
                        // are ignored.
                        val pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)
                        if (pinyin != null && pinyin[0] != null) {
                            pinyin[0][0]
                        } else {
                            ' '
                        }
                    } catch (e: BadHanyuPinyinOutputFormatCombination) {
                        ' '
                    }
                }
            } else {
                return ' '
            }
        } else {
            return ' '
        }
    }

}
