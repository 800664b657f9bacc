package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

/**
 * Message fromName
 * @property robot
 * @property type
 * @property uid
 */
data class From(val robot: Boolean = false, val type: String = "", val uid: String = "") : Serializable
