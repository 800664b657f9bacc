/*
 * Callback that DepartmentViewModel uses to hand the screen a department's sub-departments and its
 * converted member rows in one call.
 */
package com.didi.comlab.dim.common.contact.ui.department

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.horcrux.framework.view.IContext

interface IDepartmentContentContext : IContext {
    fun updateDepartmentData(
        departmentList: List<Department>, dataList: List<ContactModelWrapper<BaseContactModel>>
    )
}
