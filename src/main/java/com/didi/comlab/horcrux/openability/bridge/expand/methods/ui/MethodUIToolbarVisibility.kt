/*
 * Answers im_navigation_visibility by posting UpdateToolbarVisibleEvent with the boolean stored
 * under visibility to WebEventCenter.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.ui

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置头部是否展示
 */
class MethodUIToolbarVisibility : BaseExpandMethod("im_navigation_visibility") {
    @Throws(JSONException::class)
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) {
        if (params.has("visibility")) {
            // A value that getBoolean cannot read as a boolean throws JSONException out of invoke,
            // so block is never called.
            val isShow = params.getBoolean("visibility")
            WebEventCenter.postEvent(WebEventCenter.UpdateToolbarVisibleEvent(isShow))
            block(AbilityErrorCode.SUCCESS, null)
        } else {
            // A missing visibility key reports FAILED_PARAMTERERROR and posts no event.
            block(AbilityErrorCode.FAILED_PARAMTERERROR, null)
        }
    }
}
