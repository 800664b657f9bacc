/*
 * Answers im_navigation_setRight by posting UpdateToolbarShareIconVisibleEvent with the requested
 * visibility to WebEventCenter, accepting the same keys as the left-icon method.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.ui

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * 设置头部右侧的 icon 图标隐藏或者显示
 */
class MethodUIToolbarSetRight : BaseExpandMethod("im_navigation_setRight") {
    @Throws(JSONException::class)
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) {
        // Stays null unless show or isShow is supplied.
        var shouldShow: Boolean? = null
        if (params.has("show")) {
            shouldShow = params.getBoolean("show")
        }
        // isShow overrides show when both appear, e.g. {show: false, isShow: true} yields true.
        if(params.has("isShow")){
            shouldShow = params.getBoolean("isShow")
        }

        if (shouldShow != null) {
            WebEventCenter.postEvent(WebEventCenter.UpdateToolbarShareIconVisibleEvent(shouldShow))
            block(AbilityErrorCode.SUCCESS, null)
        } else {
            // With neither key, FAILED_PARAMTERERROR is reported with an empty-string payload and
            // no event is posted.
            block(AbilityErrorCode.FAILED_PARAMTERERROR, "")
        }
    }
}
