/*
 * Groups message contents under a combine_id, which defaults to an empty id and an empty list.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Combined(@SerializedName("combine_id") val combineId: String = "", val messages: List<TargetMetaContent> = emptyList()): Serializable
