/*
 * Callbacks the host app implements so the task component can reach host features.
 * DIMTaskComponentManager keeps a single registered implementation and substitutes "0" when getUid
 * returns null.
 */
package com.didi.comlab.dim.component.task

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import java.text.SimpleDateFormat

interface DIMTaskContentProvider {
    fun locateMessage(context: Context, cid: String, messageId: String)

    fun getDateFormatter(timestamp: Long): SimpleDateFormat

    fun getUid(): String?

    fun parseText(context: Context, text: CharSequence, preview: Boolean): CharSequence

    fun replaceAtAll(text: CharSequence, replaceStr: String): CharSequence

    fun parseEmoji(context: Context, text: CharSequence): CharSequence

    /**
     * The unit defaults to scale-independent pixels, so callers that pass only a size get sp.
     */
    fun setDynamicTextSize(textView: TextView, textSize: Int, unit: Int = TypedValue.COMPLEX_UNIT_SP)

    fun parsePreviewTextList(origList: List<String>): MutableList<String>

    fun traceEvent(eventId: String)
}
