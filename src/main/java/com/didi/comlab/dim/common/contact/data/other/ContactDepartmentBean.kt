/*
 * Groups department, sub-department and member lists, each starting empty so readers need no null
 * checks.
 */
package com.didi.comlab.dim.common.contact.data.other

import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member

class ContactDepartmentBean {

    var departmentInfo: List<Department> = emptyList()

    var subDepartmentInfo: List<Department> = emptyList()

    var departMemberInfo: List<Member> = emptyList()
}
