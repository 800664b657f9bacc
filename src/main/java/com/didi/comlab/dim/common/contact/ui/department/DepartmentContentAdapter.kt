/*
 * Adapter over mixed contact rows that can pull out the selectable departments or the selectable
 * members. Each getter skips null rows and keeps only wrappers whose data has the wanted type and
 * whose enableCheck is true. It then unwraps them in list order. For rows [dept A, member B, dept
 * C with enableCheck false], getDepartmentData returns [A].
 */
package com.didi.comlab.dim.common.contact.ui.department

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter

class DepartmentContentAdapter : CommonContactAdapter<BaseContactModel>() {

    fun getDepartmentData(): List<Department> {
        return data.filterNotNull().filter { departmentWrapper ->
            departmentWrapper.data is Department && departmentWrapper.enableCheck
        }.map {
            it.data as Department
        }.toList()
    }

    fun getMemberData(): List<Member> {
        return data.filterNotNull().filter { departmentWrapper ->
            departmentWrapper.data is Member && departmentWrapper.enableCheck
        }.map {
            it.data as Member
        }.toList()
    }
}
