/*
 * Binds each breadcrumb department's name. The last item, the department now shown, gets the
 * normal colour and its arrow is hidden; earlier items get the selected colour and keep the arrow
 * to the next level.
 */
package com.didi.comlab.dim.common.contact.ui.department

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.data.model.Department

class DepartmentNavigationAdapter : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.item_contact_department_navigation) {

    override fun convert(helper: BaseViewHolder, item: Department?) {
        item ?: return
        val count = itemCount
        // With 3 items, only layout position 2 counts as last.
        val lastData = helper.layoutPosition == count - 1

        val context = helper.itemView.context
        helper.setText(R.id.tvDepartment, item.name)
                .setTextColor(R.id.tvDepartment, ContextCompat.getColor(context, if (lastData) R.color.contact_dept_normal else R.color.contact_dept_selected))
                .setGone(R.id.ivRight, !lastData)
    }
}
