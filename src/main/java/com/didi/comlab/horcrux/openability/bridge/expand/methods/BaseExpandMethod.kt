/*
 * Base for bridge methods registered under the name held in function; each subclass's invoke reads
 * JSON params and reports a result code and an optional payload through block.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods

import android.app.Activity

import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher

import org.json.JSONException
import org.json.JSONObject

abstract class BaseExpandMethod(val function: String) {

    @Throws(JSONException::class)
    abstract operator fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (AbilityErrorCode, Any?) -> Unit
    )

    /**
     * Hands block to DIMWebLauncher.uiHandler via post instead of running it in the caller, so the
     * result is delivered later.
     */
    protected fun runOnUiThread(block: () -> Unit) {
        DIMWebLauncher.uiHandler.post {
            block()
        }
    }
}
