/*
 * Answers im_navigation_close by posting a ClosePageEvent to WebEventCenter and ignores params.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.ui

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.event.WebEventCenter

import org.json.JSONObject

/**
 * 关闭页面
 */
class MethodUICloseWeb : BaseExpandMethod("im_navigation_close") {
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) {
        WebEventCenter.postEvent(WebEventCenter.ClosePageEvent())
        // SUCCESS is reported right after posting, without waiting for any listener to act on the
        // event.
        block(AbilityErrorCode.SUCCESS, null)
    }
}
