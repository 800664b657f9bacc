/*
 * Base class for native bridge methods: the function name is the registry key, and invoke reports
 * a result code and optional data through the callback.
 */
package com.didi.comlab.horcrux.openability.bridge

import androidx.appcompat.app.AppCompatActivity
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import org.json.JSONObject

abstract class BaseExpandMethod(val function : String) {
    abstract fun invoke(
            activity : AppCompatActivity,
            params: JSONObject,
            callback: (code: AbilityErrorCode, data: Any?) -> Unit
    )
}
