/*
 * Gson request body for posting interactive form data, made of an action, field values, an
 * optional refresh_key and a _v version.
 */
package com.didi.comlab.horcrux.chat.message.interactive

import com.google.gson.annotations.SerializedName

data class InteractiveFormRequest(val action: String?,
                                  val data: Map<String, Any>,
                                  @SerializedName("refresh_key") val refreshKey: String? = null,
                                  @SerializedName("_v") val version: String = "2.0")
