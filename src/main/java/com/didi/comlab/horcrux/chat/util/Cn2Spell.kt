package com.didi.comlab.horcrux.chat.util

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * Spells a text in pinyin for member search: each Chinese character becomes its first toneless
 * lowercase reading, any other character stays as it is. One shared instance: read [spelling]
 * right after [setResource].
 */
class Cn2Spell private constructor() {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    /** The pinyin of the last text given to [setResource]; "" for null. */
    var spelling: String = ""
        private set

    fun setResource(resource: String?) {
        val builder = StringBuilder()
        resource?.forEach { c ->
            val readings = if (c in '\u4E00'..'\u9FA5') PinyinHelper.toHanyuPinyinStringArray(c, format) else null
            if (readings.isNullOrEmpty()) builder.append(c) else builder.append(readings[0])
        }
        spelling = builder.toString()
    }

    companion object {
        private val instance = Cn2Spell()

        fun getInstance(): Cn2Spell = instance
    }
}
