/*
 * Describes a source by icon, name and English name.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters default to empty strings.
 */
data class Source(
    val icon: String = "",
    val name: String = "",
    @SerializedName("name_en") val nameEn: String = ""
): Serializable
