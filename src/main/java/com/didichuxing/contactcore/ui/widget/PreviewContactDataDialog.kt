/*
 * Shows the contacts currently selected in the picker as a bottom-sheet list, with a title giving
 * a running total. loadContacts reads the selected departments, members and channels from
 * PickerViewModel, wraps each as an enabled, selected item, and resets the total. After that,
 * ContactClickListener reports each toggle back through a callback, which moves the total up or
 * down. A department counts as its own count, while a member or channel counts as one.
 */
package com.didichuxing.contactcore.ui.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Channel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.ui.PickerViewModel
import com.didichuxing.contactcore.ui.base.CommonContactAdapter
import com.didichuxing.contactcore.ui.base.ContactClickListener
import com.didichuxing.contactcore.util.DisplayUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PreviewContactDataDialog(private val activity: FragmentActivity,
                               private val pickParam: PickParam,
                               private val pickerViewModel: PickerViewModel) : BottomSheetDialog(activity, R.style.ChooseMemberDialog) {
    /**
     * The view is inflated without a parent, so any root layout params from the XML are dropped;
     * onCreate assigns explicit params before setContentView.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_choose_contacts, null, false)
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.rv_result)
    private val titleView: TextView = rootView.findViewById(R.id.tv_title)
    private val adapter: CommonContactAdapter<BaseContactModel> = CommonContactAdapter()
    /**
     * This is a running total and not a list size: loadContacts resets it, then each click adds a
     * signed delta.
     */
    private var selectedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val screenWidth = DisplayUtil.screenWidth(context)
        val screenHeight = DisplayUtil.screenHeight(context)
        // Sizes the content to the full screen, because the inflated root has no layout params of
        // its own.
        rootView.layoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight)
        setContentView(rootView)

        val window: Window? = window
        if (window != null) {
            // The sheet container is looked up by Material's design_bottom_sheet id. Half-screen
            // peek means a 2000 px tall screen opens the sheet at 1000 px.
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(window.findViewById(com.google.android.material.R.id.design_bottom_sheet))
            behavior.peekHeight = (DisplayUtil.screenHeight(window.context) * 0.5).toInt()

            (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)

            // The window fills the screen and sits at the bottom, so the sheet can be dragged up
            // from the peek height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        adapter.setPickParam(pickParam)
        recyclerView.adapter = adapter
        // The click listener is attached only here, so count updates from clicks depend on
        // onCreate having run.
        listenerOnAdapter()
    }


    /**
     * Snapshots the current LiveData values; a null value is treated as an empty list. Items are
     * ordered as departments, then members, then channels.
     */
    fun loadContacts() {
        val contacts = mutableListOf<ContactModelWrapper<BaseContactModel>>()
        val selectedDepartments: List<Department> = pickerViewModel.selectedDepartments.value ?: emptyList()
        val selectedMembers: List<Member> = pickerViewModel.selectedMembers.value ?: emptyList()
        val selectedChannels: List<Channel> = pickerViewModel.selectedChannels.value ?: emptyList()

        contacts.addAll(selectedDepartments.map { ContactModelWrapper(it, enable = true, selected = true) })
        contacts.addAll(selectedMembers.map { ContactModelWrapper(it, enable = true, selected = true) })
        contacts.addAll(selectedChannels.map { ContactModelWrapper(it, enable = true, selected = true) })

        adapter.setNewData(contacts)

        // Resets the total before adding, so repeated calls do not accumulate. For example,
        // departments with counts 5 and 3, plus 4 members and 1 channel, give 8 + 4 + 1 = 13.
        this.selectedCount = 0
        val initialCount = selectedDepartments.sumOf { it.count } + selectedMembers.size + selectedChannels.size
        updateSelectedCount(initialCount)
    }

    /**
     * Adds the signed delta to the total. The title string is chosen by isCountAsConversation, and
     * both strings receive the same number.
     */
    private fun updateSelectedCount(updateCount: Int) {
        this.selectedCount += updateCount
        if (pickParam.isCountAsConversation) {
            titleView.text = context.getString(R.string.contact_selected_preview_channel, selectedCount)
        } else {
            titleView.text = context.getString(R.string.contact_selected_preview_member, selectedCount)
        }
    }

    private fun listenerOnAdapter() {
        adapter.setOnItemClickListener(
                ContactClickListener(activity,
                        pickParam, pickerViewModel,
                        { isSelected, model ->
                            val updateCount = if (model.isDepartment) {
                                // The unchecked cast relies on isDepartment being true only when
                                // data is a Department. Deselecting a department with count 5
                                // yields -5.
                                val count = (model.data as Department).count
                                if (isSelected) count else -count
                            } else {
                                if (isSelected) 1 else -1
                            }

                            // 处理删除按钮
                            if (!isSelected) {
                                // Fires only on deselection. If no pickListener is set, the safe
                                // call skips the notification.
                                ContactCore.ContactCoreHolder.instance.pickListener?.onContactRemoved()
                            }

                            updateSelectedCount(updateCount)
                        }))
    }

}
