/*
 * Answers im_get_auth_token by reading a JWT from DIMWebLauncher.miscProvider and passing it to
 * block wrapped in AbilityAuthToken.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.data

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher

import org.json.JSONObject

/**
 * 获取鉴权 token
 */
class MethodGetAuthToken : BaseExpandMethod("im_get_auth_token") {
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) = runOnUiThread {
        val provider = DIMWebLauncher.miscProvider
        val token = provider?.getJWToken()
        // A null provider yields a null token, so a missing provider and an empty token both
        // report FAILED with no payload.
        if (token.isNullOrEmpty()) {
            block(AbilityErrorCode.FAILED, null)
        } else {
            block(AbilityErrorCode.SUCCESS, AbilityAuthToken(token))
        }
    }
}
