/*
 * A bottom sheet dialog that previews the departments, members and channels the picker view model
 * holds as chosen, each shown as a checked item, under a title that counts the selection.
 * updateContactData rebuilds the list and recounts from zero. Item clicks routed through
 * OnClickContactDataListener then adjust that count up or down instead of recounting. The title
 * wording depends on whether the pick counts conversations or members.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.ui.ContactPickerViewModel
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener
import com.didi.comlab.dim.common.contact.util.DensityUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PreviewContactDataDialog(
        private val activity: FragmentActivity,
        private val pickParam: PickParam,
        private val pickerViewModel: ContactPickerViewModel) : BottomSheetDialog(activity, R.style.ChooseMemberDialog) {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_choose_contacts, null, false)
    private val mRvResult: RecyclerView = rootView.findViewById(R.id.rv_result)
    private val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    private var mResultAdapter: CommonContactAdapter<BaseContactModel> = CommonContactAdapter()
    /**
     * Running total shown in the title; only updateChooseTitle changes it, by adding a delta, and
     * updateContactData zeroes it before adding the fresh sum.
     */
    private var mCurrentChooseCount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var screenWidth = DensityUtil.getScreenWidthInPx(context)
        var screenHeight = DensityUtil.getScreenHeightInPx(context)

        rootView.layoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight)
        setContentView(rootView)
        val window = window
        window?.let {
            // Looks up the Material container that hosts rootView; its background is then made
            // transparent so only rootView's own drawing shows.
            val bottomSheetBehavior = BottomSheetBehavior.from(it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet))
            // The sheet first rests at half the screen height, while its content view is sized to
            // the full screen.
            bottomSheetBehavior.peekHeight =
                    (DensityUtil.getScreenHeightInPx(it.context) * 0.5).toInt()
            (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)
            // 设置宽度为屏宽、靠近屏幕底部。
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.BOTTOM)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        mResultAdapter.initWithPickParam(pickParam)
        mRvResult.adapter = mResultAdapter
        mResultAdapter.setOnItemClickListener(OnClickContactDataListener(activity, pickParam, pickerViewModel,
        { isSelect, model ->
            var count = if (model.isDepartmentData) {
                val department = model.data as Department
                if (isSelect) department.count else -department.count
            } else {
                if (isSelect) 1 else -1
            }
            if (!isSelect) {
                // Only deselection notifies the statistic config, and only if one is set.
                ContactPicker.getPickerConfig().contactStatisticConfig?.deleteSelected()
            }
            updateChooseTitle(count)
        }))
    }

    fun updateContactData() {
        val datas = ArrayList<ContactModelWrapper<BaseContactModel>?>()
        val deptList = pickerViewModel.chooseDeptData.value ?: listOf()
        val memberList = pickerViewModel.chooseMemberData.value ?: listOf()
        val channelList = pickerViewModel.chooseChannelData.value ?: listOf()
        // Items are ordered departments, then members, then channels; a null LiveData value counts
        // as an empty list.
        datas.addAll(deptList.map { ContactModelWrapper<BaseContactModel>(it, isCheck = true, enableCheck = true) })
        datas.addAll(memberList.map { ContactModelWrapper<BaseContactModel>(it, isCheck = true, enableCheck = true) })
        datas.addAll(channelList.map { ContactModelWrapper<BaseContactModel>(it, isCheck = true, enableCheck = true) })
        mResultAdapter.setNewData(datas)
        var deptMemberCount = 0
        mCurrentChooseCount = 0
        deptList.forEach {
            deptMemberCount += it.count
        }
        // Example: departments of 5 and 3 people plus 2 members and 1 channel give 8 + 2 + 1 = 11,
        // and deselecting the 5-person department in the list then shows 6.
        updateChooseTitle(deptMemberCount + memberList.size + channelList.size)
    }

    private fun updateChooseTitle(count: Int) {
        mCurrentChooseCount += count
        // Both strings receive the same count; only the wording changes with
        // isCountAsConversation.
        if (pickParam.isCountAsConversation) {
            tvTitle.text = context.getString(R.string.contact_selected_preview_channel, mCurrentChooseCount)
        } else {
            tvTitle.text = context.getString(R.string.contact_selected_preview_member, mCurrentChooseCount)
        }
    }
}
