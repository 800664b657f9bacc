/*
 * Answers im_navigation_settitle by posting the title from params to WebEventCenter as an
 * UpdateToolbarTitleEvent.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.ui

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置头部标题
 */
class MethodUIToolbarSetTitle : BaseExpandMethod("im_navigation_settitle") {
    @Throws(JSONException::class)
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) {
        if (params.has("title")) {
            val text = params.getString("title")
            // An empty title posts no event yet still reports SUCCESS; only a missing title key
            // counts as a parameter error.
            if (text.isNotEmpty()) {
                WebEventCenter.postEvent(WebEventCenter.UpdateToolbarTitleEvent(text))
            }

            block(AbilityErrorCode.SUCCESS, null)
        } else {
            block(AbilityErrorCode.FAILED_PARAMTERERROR, null)
        }
    }
}
