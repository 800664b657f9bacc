/*
 * Callbacks through which the contact view model delivers a loaded department: navigation
 * departments, the row list of sub-departments and members, and a hide-loading signal.
 */
package com.didi.comlab.dim.common.contact.ui.dc

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.horcrux.framework.view.IContext

interface IDChatContactContext : IContext {

    fun updateNavigationData(departmentInfo: List<Department>)

    fun updateDepartmentData(departmentData: List<ContactModelWrapper<BaseContactModel>>)

    fun hideLoading()
}
