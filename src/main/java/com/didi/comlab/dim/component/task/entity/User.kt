/*
 * Serializable user record, read from JSON through Gson, that derives a display name and a
 * department string from its fields.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class User(
  @SerializedName("avatar_url")
  val avatarUrl: String = "",
  val departmentInfo: List<DepartmentInfo>?,
  val fullname: String = "",
  val id: String = "",
  val name: String = "",
  val nickname: String = "",

  @SerializedName("user_flag")
  val userFlag: String = ""
) : Serializable {

  /**
   * Picks the first non-empty of fullname and nickname, and otherwise returns name, which may
   * itself be empty.
   */
  fun displayName(): String =
    when {
      this.fullname.isNotEmpty() -> this.fullname
      this.nickname.isNotEmpty() -> this.nickname
      else -> this.name
    }

  fun departmentInfoStr(): String {
    // Null department names are skipped, and a null list gives an empty string.
    return this.departmentInfo?.mapNotNull {
      it.name
    }?.joinToString("-") ?: ""
  }
}
