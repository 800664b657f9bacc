/*
 * Checks the "name" parameter from a bridge call and passes a contact_with_name command to
 * DIMHandyAction.handleCommand. It then reports the outcome through the block callback.
 */
package com.didi.comlab.horcrux.chat.action.js

import android.app.Activity

import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

import org.json.JSONObject

class MethodContactWithName : BaseExpandMethod(ABILITY_METHOD_ID) {

    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (errorCode: AbilityErrorCode, result: Any?) -> Unit
    ) {
        runOnUiThread {
            try {
                // A missing or blank name yields FAILED_PARAMTERERROR and never reaches
                // handleCommand; for example, {"name":"  "} is rejected at the blank check.
                if (params.has("name")) {
                    val name = params.getString("name")
                    if (name.isNullOrBlank()) {
                        block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
                        return@runOnUiThread
                    }

                    DIMHandyAction.handleCommand(
                        activity,
                        mapOf("type" to "contact_with_name", "name" to name),
                        null
                    )
                    // SUCCESS is reported as soon as handleCommand returns, because the command is
                    // given no callback. Anything thrown while reading params or handling the
                    // command goes to the catch and is reported as FAILED_JSONEXCEPTION.
                    block.invoke(AbilityErrorCode.SUCCESS, null)
                } else {
                    block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
                }
            } catch (err: Throwable) {
                block.invoke(AbilityErrorCode.FAILED_JSONEXCEPTION, null)
            }

        }
    }

    companion object {
        private const val ABILITY_METHOD_ID = "im_app_conversation"
    }
}
