package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Language block
 * @property languageKey String
 * @property meta List<String>
 */
data class Language(@SerializedName("language_key") val languageKey: String = "", val meta: List<String>) : Serializable
