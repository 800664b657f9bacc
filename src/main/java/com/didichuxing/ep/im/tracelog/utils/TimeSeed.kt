/*
 * Measures seconds elapsed since startTime, which is set at construction and can be reassigned
 * within the module.
 */
package com.didichuxing.ep.im.tracelog.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TimeSeed {

    internal var startTime: Long = System.currentTimeMillis()

    /**
     * 获取自startTime起经过的秒数（3位小数点）
     */
    val procTime: Float
        get() {
            var result = 0.0f
            try {
                val format = DecimalFormat("0.000")
                val symbols = DecimalFormatSymbols(Locale.US)
                symbols.decimalSeparator = '.'
                format.decimalFormatSymbols = symbols
                // For example, 1234 ms gives 1.234. The US symbols keep '.' as the separator so
                // that toFloat can parse the text.
                result = format.format((System.currentTimeMillis() - startTime).toFloat() / 1000.0f).toFloat()
            } catch (e: Throwable) {
            }

            // Stays 0.0f if formatting or parsing throws.
            return result
        }

}
