/*
 * Gson-read, serializable message options: an optional source and a flag that turns markdown off,
 * false by default.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Metadata(
    val source: String? = null,
    @SerializedName("disable_markdown")
    val disableMarkdown: Boolean = false
): Serializable {

}
