/*
 * Serializable work status whose emoji, mode, status and text default to empty strings.
 */
package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

data class WorkStatus(
  val emoji: String = "",
  val mode: String = "",
  val status: String = "",
  val text: String = ""
) : Serializable
