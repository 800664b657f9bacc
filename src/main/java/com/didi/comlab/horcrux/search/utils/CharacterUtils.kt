package com.didi.comlab.horcrux.search.utils

import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView
import com.didi.comlab.horcrux.search.log.LogUtil
import java.util.regex.Pattern

object CharacterUtils {

    /**
     * text 过长时 截掉开头部分 并在前面加上 ... 使关键字能显示出来
     * @param text 原始数据
     * @param textView 文本tv 最终要的是根据 它的 textSize 和宽度
     * @param density tv 最大的获取不到  需要外部传进来展示尺寸 如rv 的 width 或者 root layout 的 width
     *
     */
    fun processText(text: String, textView: TextView, density: Float): String {
        if(TextUtils.isEmpty(text)){
            return text
        }
        // Measures the text with highlight markers stripped, so the marker characters do not skew
        // the average character width.
        val maxLength =getLineMaxNumber(CommonUtils.getOriginalSearchResult(text),textView.textSize,density).toInt()
        val preWordLength: Int = maxLength / 2
        // The key is the first marked span with its markers removed, or empty when the text has no
        // marked span.
        val key = CommonUtils.getOriginalSearchResult(findFirstHighLightSpan(text))
        val keyLength = key.length
        var startIndex: Int = 0 // 开始截取的位置
        // Removes an empty highlight pair before searching, so the index is found in the same
        // string that gets cut.
        var finalText = text.replace("§/§§§","",false)
        LogUtil.d("processText key $key  text $text")
        var index = finalText.indexOf(key)
        // When the plain key is not found, for example because the text still carries markers, the
        // position of the opening marker is used instead.
        if (index == -1) {
            index = finalText.indexOf("§§")
            LogUtil.d("special  index $index ")
        }
        // The key starts past the first line, so the beginning is cut away; the 3 allows for the
        // "..." that is prepended. With maxLength 20, index 30 and keyLength 4: 30 - 10 - 3 - 4 +
        // 2 = 15.
        if (index >= maxLength) {
            startIndex = index - preWordLength - 3 - keyLength + 2
            // A start outside the text falls back to 0, so substring never throws.
            if (startIndex < 0 || startIndex >= finalText.length) {
                startIndex = 0
            }
            finalText = "..." + finalText.substring(startIndex)
        } else {
            // The key starts within the first line but does not fit before the line ends, so the
            // text is cut just before it instead.
            if (keyLength >= maxLength - index) {
                startIndex = index - 3 - keyLength
                if (startIndex < 0 || startIndex >= finalText.length) {
                    startIndex = 0
                }
                finalText = "..." + finalText.substring(startIndex)
            }
        }
        LogUtil.d("maxLength $maxLength index $index keyLength $keyLength  preTagLength 3  startIndex $startIndex  text.length ${text.length}")
        LogUtil.d("final $finalText ")
        return finalText
    }

    /**
     * 根据文字大小 以及展示大小 计算最多可以显示多少字符
     * @param text 文案
     * @param textSize textView的 textSize
     * @param density  tv 最大的获取不到  需要外部传进来展示尺寸 如rv 的 width 或者 root layout 的 width
     * @return 获取 tv 单行 最多可以显示多少个字符
     */
    private fun getLineMaxNumber(text: String?, textSize: Float, density: Float): Float {
        // An empty or null text gives 0, and the caller then treats every index as being past the
        // first line.
        return if (text != null && "" != text) {
            val paint = Paint()
            paint.textSize = textSize
            val textLength = paint.measureText(text)
            // Average width per character; dividing the available width by it estimates how many
            // characters fit on one line.
            val textWidth = textLength / text.length
            density / textWidth
        } else {
            0f
        }
    }


    private fun findFirstHighLightSpan(text: String): String {
        // The match is non-greedy, so only the first §§…§/§ span is returned, markers included.
        val pattern = Pattern.compile("§§.*?§/§")
        val matcher = pattern.matcher(text)
        var text = ""
        if (matcher.find()) {
            text = matcher.group(0)
        }
        return text
    }

    /**
     * 对于 <> 这两个利用 enter 大写 的两种符号 需要进行规划处理
     */
    fun processSquareBracket(text:String): String {
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        var result = text
        if (result.contains("<")){
            result = result.replace("<", "&lt;",false)
        }
        if (result.contains(">")){
            result = result.replace(">", "&gt;",false)
        }
        return result
    }

}
