/*
 * Binds one horizontal navigation entry per department and styles only the last entry differently.
 * The last entry gets the contact_dept_normal color and shows ivRight, while every earlier entry
 * gets contact_dept_selected and hides ivRight.
 */
package com.didichuxing.contactcore.ui.department

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.data.model.Department

class DepartmentNavigationAdapter : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.item_contact_department_navigation) {
    override fun convert(holder: BaseViewHolder, item: Department?) {
        bindDepartment(holder, item)
    }

    protected fun bindDepartment(helper: BaseViewHolder, department: Department?) {
        // A null department binds nothing, leaving the recycled view as it was.
        if (department == null) return
        helper.apply {
            val context = itemView.context
            // Last means layoutPosition equals itemCount - 1; with three entries, only position 2
            // matches.
            val isLast = layoutPosition == itemCount - 1
            setText(R.id.tvDepartment, department.name)
                    .setTextColor(R.id.tvDepartment, ContextCompat.getColor(context, if (isLast) R.color.contact_dept_normal else R.color.contact_dept_selected))
                    .setGone(R.id.ivRight, !isLast)
        }
    }
}
