/*
 * Serializable department record whose three string fields all default to empty, so it can be
 * built without arguments.
 */
package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

data class DepartmentInfo(val deptId: String = "", val id: String = "", val name: String = "") : Serializable
