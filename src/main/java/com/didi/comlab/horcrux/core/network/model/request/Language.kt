/*
 * Language key, serialized as language_key, plus required meta strings.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Language(@SerializedName(value = "language_key") val languageKey: String = "", val meta: List<String>)
