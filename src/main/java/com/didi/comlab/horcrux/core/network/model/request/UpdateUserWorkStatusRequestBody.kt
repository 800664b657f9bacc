/*
 * Holds four non-null strings that Gson writes under their own field names.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class UpdateUserWorkStatusRequestBody(
        val emoji : String,
        val text : String,
        val status : String,
        val mode : String
)
