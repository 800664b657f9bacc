/*
 * Builds a search trace id as "<userId>_ANDROID_<unix seconds>", with "_CLEAR_n" added when the
 * previous query had n characters. A missing user id leaves the prefix empty.
 */
package com.didi.comlab.dim.common.contact.util

import com.didi.comlab.dim.common.contact.ContactPicker

object SearchUtil {

    fun getSearchTraceId(lastQueryLength: Int): String {
        var traceId = ContactPicker.getPickerConfig().commonConfig?.userId.orEmpty() +
                "_ANDROID_${System.currentTimeMillis() / 1000}"
        if (lastQueryLength > 0) {
            traceId += "_CLEAR_$lastQueryLength"
        }
        return traceId
    }

}
