/*
 * Department record of deptId, id and name, all defaulting to empty strings.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class DepartmentInfo(val deptId: String = "", val id: String = "", val name: String = "")
