/*
 * Answers im_getLang synchronously from the activity's configured locale and ignores params.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.data

import android.app.Activity

import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

import org.json.JSONObject

/**
 * 获取当前语言
 */
class MethodGetCurrentLanguage : BaseExpandMethod("im_getLang") {

    @Suppress("unused")
    data class AbilityLanguage(val lang: String)

    /**
     * Only the language code is checked: any zh locale, including zh-TW, becomes zh-CN, and every
     * other language, e.g. fr, becomes en-US; the result is always SUCCESS.
     */
    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    ) = block(
        AbilityErrorCode.SUCCESS,
        AbilityLanguage(
            when (activity.resources.configuration.locale.language) {
                "zh" -> "zh-CN"
                else -> "en-US"
            }
        )
    )
}
