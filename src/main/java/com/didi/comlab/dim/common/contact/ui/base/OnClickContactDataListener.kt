/*
 * Handles a tap on a row of a contact list. It first reduces the row to a wrapped member, channel
 * or department. In view-only mode that object goes to the department callback or to the
 * configured click handlers. In single-pick mode a member or channel is picked at once. In
 * multi-pick mode the row's checkbox is toggled and the view model's selection is kept in step
 * with it.
 */
package com.didi.comlab.dim.common.contact.ui.base

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel

class OnClickContactDataListener(private val context: Context,
                                 private val pickParam: PickParam,
                                 private val pickerViewModel: ContactPickerViewModel,
                                 private val onCheckDataCallback: ((checked: Boolean, ContactModelWrapper<BaseContactModel>) -> Unit)? = null,
                                 private val onClickDepartment: ((Department) -> Unit)? = null)
    : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == null || view == null) return
        val item = adapter.getItem(position) ?: return
        // A row without a checkBox view is ignored in every mode, including view-only.
        val checkbox = view.findViewById<CheckBox>(R.id.checkBox) ?: return
        // Accepts either a bare wrapper or a section model whose t holds one, so header rows with
        // no t end here.
        val ex = item as? ContactModelWrapper<BaseContactModel> ?: (item as? ContactSectionModel)?.t as? ContactModelWrapper<BaseContactModel> ?: return
        val member = ex.data as? Member
        val channel = ex.data as? Channel
        val department = ex.data as? Department
        if (pickParam.isOnlyView) {
            when {
                department != null -> onClickDepartment?.invoke(department)
                channel != null -> ContactPicker.getPickerConfig().commonConfig?.onClickChannel(context, channel)
            }
            // Member clicks are handled apart from the when above, which only checks department
            // and channel.
            member?.also { ContactPicker.getPickerConfig().commonConfig?.onClickDeptMember(context, it) }
        } else {
            if (pickParam.isSinglePick) {
                val contactStatisticConfig = ContactPicker.getPickerConfig().contactStatisticConfig
                when {
                    // A department is opened through the callback, not selected, even in
                    // single-pick mode.
                    department != null -> {
                        onClickDepartment?.invoke(department)
                    }
                    channel != null -> {
                        pickerViewModel.addChannel(channel)
                        // true is passed here, while the multi-pick path passes false.
                        contactStatisticConfig?.selectData(true, channel)
                    }
                    member != null -> {
                        pickerViewModel.addMember(member)
                        contactStatisticConfig?.selectData(true, member)
                    }
                    else -> {
                    }
                }
            } else {
                // The limit check runs only when the row is about to become checked, so unchecking
                // is never blocked. If preCalCount returns true, the click stops before the
                // toggle.
                if (!checkbox.isChecked) {
                    if (pickerViewModel.preCalCount(context, department, member, channel, pickParam.maxCount)) return
                }
                checkbox.toggle()
                // Copies the new state into the wrapper so that later renders of the row show the
                // same checkbox state.
                ex.isCheck = checkbox.isChecked
                member?.also {
                    if (checkbox.isChecked) {
                        pickerViewModel.addMember(it)
                    } else {
                        pickerViewModel.removeMember(it)
                    }
                }

                channel?.also {
                    if (checkbox.isChecked) {
                        pickerViewModel.addChannel(it)
                    } else {
                        pickerViewModel.removeChannel(it)
                    }
                }
                department?.also {
                    if (checkbox.isChecked) {
                        pickerViewModel.addDepartment(it)
                    } else {
                        pickerViewModel.removeDepartment(it)
                    }
                }
                // Runs after the view model has been updated, so the callback sees the new
                // selection.
                onCheckDataCallback?.invoke(checkbox.isChecked, ex)
                // Selection statistics are reported on checking only, not on unchecking.
                if (checkbox.isChecked) ContactPicker.getPickerConfig().contactStatisticConfig?.selectData(false, ex.data)
            }
        }

    }
}
