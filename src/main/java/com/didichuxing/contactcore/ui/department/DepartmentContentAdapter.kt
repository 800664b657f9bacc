/*
 * Extends the shared contact adapter so callers can pull the checkable departments and members out
 * of the rows it currently shows.
 */
package com.didichuxing.contactcore.ui.department

import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.ui.base.CommonContactAdapter

class DepartmentContentAdapter : CommonContactAdapter<BaseContactModel>() {

    fun getDepartments(): List<Department> {
        // Rows whose enableCheck is false are skipped, and the result is empty when no row
        // qualifies.
        return this.data.filter { it.data is Department && it.enableCheck }.map { it.data as Department }
    }

    fun getMembers(): List<Member> {
        return this.data.filter { it.data is Member && it.enableCheck }.map { it.data as Member }
    }
}
