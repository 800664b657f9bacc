/*
 * Holds a remark string and optional raw user infos as JsonObject.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.JsonObject

class UsersEntity {
    val remark: String = ""
    var infos: JsonObject? = null
}
