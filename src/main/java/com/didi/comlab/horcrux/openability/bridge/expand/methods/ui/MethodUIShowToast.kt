/*
 * Answers im_notification_toast by reading the toast fields from params and posting a
 * ShowToastEvent to WebEventCenter.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.ui

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * 显示自动消失的 toast 提示
 */
class MethodUIShowToast : BaseExpandMethod("im_notification_toast") {
    @Throws(JSONException::class)
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) {
        // Absent optional fields fall back to defaults: empty text, and -1 for duration and delay;
        // a present value of the wrong type throws JSONException before block runs.
        val text = if (params.has("text")) params.getString("text") else ""
        var type = ""
        if (params.has("type")) {
            type = params.getString("type")
        }
        val duration = if (params.has("duration")) params.getInt("duration") else -1
        val delay = if (params.has("delay")) params.getInt("delay") else -1

        // type is the only required field; a missing or whitespace-only type reports
        // FAILED_PARAMTERERROR and posts nothing.
        if (type.isBlank()) {
            block(AbilityErrorCode.FAILED_PARAMTERERROR, null)
        } else {
            WebEventCenter.postEvent(WebEventCenter.ShowToastEvent(type, text, duration, delay))
            block(AbilityErrorCode.SUCCESS, null)
        }
    }
}
