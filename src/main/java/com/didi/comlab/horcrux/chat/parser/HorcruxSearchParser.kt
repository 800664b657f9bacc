/*
 * Turns search results that mark matches with PRE_TAG and POST_TAG into orange-highlighted styled
 * text, and trims long results so the first match stays in view on one line. processMatchText
 * works on the marked string and returns it with the markers still in place, so its output can go
 * straight into parseHighLightText. parseHighLightText escapes the text, swaps the markers for
 * font tags, and hands the result to the platform HTML parser.
 */
package com.didi.comlab.horcrux.chat.parser

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.didi.comlab.dim.ability.logger.DIMLogger

object HorcruxSearchParser {

    private val mLogger = DIMLogger.getLogger(HorcruxSearchParser::class.java)

    const val PRE_TAG = "§§"
    const val POST_TAG = "§/§"
    private const val HEAD_ELLIPSIS = "..."

    fun parseHighLightText(content: String): CharSequence {
        if (content.isEmpty()) return ""

        val text = formatText(content)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
    }

    private fun formatText(oText: String): String {
        var formatText = oText

        // The angle brackets are escaped before any font tags are added, so those tags are the
        // only markup in the result. A closing marker followed right away by an opening one is
        // removed so that neighbouring highlights merge into one span. That removal must come
        // before the PRE_TAG replacement. Otherwise the "§§" inside "§/§§§" would be turned into a
        // font tag and leave a stray "§/" and "§" behind.
        formatText = formatText
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("§/§§§", "")
                .replace(PRE_TAG, "<font color='#FF7D41'>")
                .replace(POST_TAG, "</font>")
        return formatText
    }


    fun processMatchText(content: String, textView: TextView, maxWidth: Int): String {

        if (TextUtils.isEmpty(content)) {
            return content
        }
        val preTagIndex = content.indexOf(PRE_TAG)
        if (preTagIndex == -1) return content

        val originText = getOriginalText(content)

        // This estimates how many characters fit on one line, using the text without its markers;
        // the float is cut to an Int. For example, with a width of 300 px and 40 characters
        // measuring 600 px, each character averages 15 px, so maxLength is 20.
        var maxLength = getLineMaxNumber(originText, textView.textSize, maxWidth).toInt()
        mLogger.i("preTagIndex $preTagIndex maxWidth $maxWidth  maxLength $maxLength originText.lengt ${originText.length}")
        // Zero comes back when the text without markers is empty, or when fewer than one character
        // fits.
        if (maxLength == 0) {
            return content
        }


        var resultText = content
        val maxPreIndex = maxLength / 3
        val dValue = maxLength - preTagIndex
        // The head is cut when the first marker starts past the line, or within 5 characters of
        // its end. For example, with maxLength 20 and preTagIndex 18, dValue is 2. maxPreIndex is
        // 6, so startIndex is 18-6-3=9, and the marker ends up at index 12 of the result after the
        // 3-character ellipsis.
        if (preTagIndex >= maxLength || dValue < 5) {
            //需要替換
            val startIndex = (preTagIndex - maxPreIndex - 3).coerceAtLeast(0)
            mLogger.i("startIndex $startIndex content $content")
            val startText = content.substring(startIndex)
            resultText = HEAD_ELLIPSIS + startText
        }

        mLogger.i("processMatchText content $resultText")
        return resultText
    }

    private fun getOriginalText(oText: String) =
            oText.replace(PRE_TAG, "").replace(POST_TAG, "")

    /**
     * 计算单行最多可显示的字符数
     */
    private fun getLineMaxNumber(text: String, textSize: Float, singleMaxWidth: Int): Float {
        // An empty string would mean dividing by a zero length when the average width is worked
        // out.
        if (text.isEmpty()) {
            return 0f
        }
        val measure = Paint()
        measure.textSize = textSize
        //获取每行最大长度
        return (singleMaxWidth / (measure.measureText(text) / text.length))
    }

}
