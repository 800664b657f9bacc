package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

/**
 * image entity
 */
data class Image(val height: Int = 0, val type: String = "", var url: String? = "", val width: Int = 0) : Serializable
