/*
 * Passes an arbitrary "command" JSON object from the bridge to DIMHandyAction.handleCommand, after
 * GsonSingleton converts it to a map. The handler's success or failure callback is mapped onto the
 * block's error code.
 */
package com.didi.comlab.horcrux.chat.action.js

import android.app.Activity

import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

import org.json.JSONObject

class MethodIMCommon : BaseExpandMethod(ABILITY_METHOD_ID) {

    override fun invoke(
        activity: Activity, params: JSONObject,
        block: (errorCode: AbilityErrorCode, result: Any?) -> Unit
    ) {
        runOnUiThread {
            val command = params.optJSONObject("command")
            // optJSONObject gives null when "command" is missing or is not a JSON object. In that
            // case FAILED is reported and no command is handled.
            if (command == null) {
                block.invoke(AbilityErrorCode.FAILED, null)
                return@runOnUiThread
            }
            val cmdMap = GsonSingleton.convertToMap(command.toString())

            Herodotus.i("handle command by js bridge:$cmdMap")
            // The result passed to onSuccess is dropped. The block only learns SUCCESS or FAILED,
            // and receives null as its result in both cases.
            DIMHandyAction.handleCommand(activity, cmdMap, object : HandyActionCallback {
                override fun onSuccess(result: Any?) {
                    block.invoke(AbilityErrorCode.SUCCESS, null)
                }

                override fun onFailed(error: Throwable) {
                    block.invoke(AbilityErrorCode.FAILED, null)
                }
            })
        }
    }

    companion object {
        private const val ABILITY_METHOD_ID = "im_open_command"
    }
}
