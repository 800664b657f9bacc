/*
 * Runs a contact picker screen that reads a PickParam from the launching intent, shows one root
 * fragment chosen by its flags and returns the selection as an activity result. initViews reads
 * the param or finishes the screen, and initViewModel does nothing unless that param was set. When
 * it runs, initViewModel builds the view model, seeds it with preselected, excluded, blocked and
 * forced ids, and observes the three selection lists. Each selection change recomputes the count
 * in the bottom bar. callResult checks that count against maxCount and minCount before returning
 * the department, member and channel lists.
 */
package com.didi.comlab.dim.common.contact.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.databinding.ContactActivityContactPickerBinding
import com.didi.comlab.dim.common.contact.ui.channel.ChannelMemberFragment
import com.didi.comlab.dim.common.contact.ui.department.DepartmentFragment
import com.didi.comlab.dim.common.contact.ui.recent.RecentFragment
import com.didi.comlab.dim.common.contact.ui.search.SearchFragment
import com.didi.comlab.dim.common.contact.ui.widget.PreviewContactDataDialog
import com.didi.comlab.dim.common.contact.util.FragmentUtils
import com.didi.comlab.dim.common.contact.util.KeyboardUtil
import com.didi.comlab.dim.common.contact.util.showToast
import com.didi.comlab.dim.common.contact.util.showView
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class ContactPickerActivity : DIMBaseActivity<ContactActivityContactPickerBinding>(), IContactContext {
    private lateinit var pickParam: PickParam
    private lateinit var pickerViewModel: ContactPickerViewModel
    /**
     * Members plus channels plus the summed count of every chosen department. callResult checks
     * this value against the limits.
     */
    private var chooseDataCount = 0
    private var previewContactDataDialog: PreviewContactDataDialog? = null

    override fun getLayoutId(): Int = R.layout.contact_activity_contact_picker

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The param is missing when initViews has finished the screen, and every step below reads
        // pickParam, so nothing is set up.
        if (!::pickParam.isInitialized) return
        pickerViewModel = ContactPickerViewModel.newInstance(this, pickParam.maxCount)
        addViewModel(pickerViewModel, BR.vm, savedInstanceState)

        pickerViewModel.chooseMemberData.observe(this, Observer {
            // In single pick mode, a list of exactly one item returns that item right away. Any
            // other size only refreshes the bottom bar.
            if (pickParam.isSinglePick && it?.size == 1) {
                updateBottomTabState()
                callResult()
                return@Observer
            }
            updateBottomTabState()
        })

        pickerViewModel.chooseChannelData.observe(this, Observer {
            if (pickParam.isSinglePick && it?.size == 1) {
                updateBottomTabState()
                callResult()
                return@Observer
            }
            updateBottomTabState()
        })

        pickerViewModel.chooseDeptData.observe(this, Observer {
            updateBottomTabState()
        })

        // The lists may still be null here. updateBottomTabState treats null as empty, so the
        // count starts at 0 and both buttons are disabled.
        updateBottomTabState()
        pickParam.chooseMemberData?.let { pickerViewModel.setMembers(it) }
        pickParam.chooseChannelData?.let { pickerViewModel.setChannels(it) }
        pickParam.excludedIdData?.let { pickerViewModel.setExcludedData(it) }
        pickParam.blockIdData?.let { pickerViewModel.setBlockData(it) }
        pickParam.forcePickIdData?.let { pickerViewModel.setForcePickData(it) }
        previewContactDataDialog = PreviewContactDataDialog(this, pickParam, pickerViewModel)

        // The count bar shows only when the picker can select several items, and the security tip
        // only in view-only mode. The block below hides both in single pick mode, even when
        // view-only is also set.
        binding.clCountContainer.showView(!pickParam.isOnlyView && !pickParam.isSinglePick)
        binding.tvSecurityTip.showView(pickParam.isOnlyView)

        if (pickParam.isSinglePick) {
            binding.clCountContainer.showView(false)
            binding.tvSecurityTip.showView(false)
        }

        initFragment()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra, or one of the wrong type, finishes the screen and returns before the
        // status bar and click listeners are set up.
        pickParam = intent.getSerializableExtra("params") as? PickParam ?: run {
            finish()
            return
        }
        initStatusBar()
        binding.btnConfirm.setOnClickListener {
            callResult()
        }
        binding.tvCountTip.setOnClickListener {
            showPreviewDialog()
        }
    }

    /**
     * pickerViewModel is lateinit, so calling this before initViewModel assigns it throws.
     */
    fun getContactPickerViewModel(): ContactPickerViewModel = pickerViewModel

    private fun initFragment() {
        // Search-only wins over channel-member-only. Otherwise the recent list is used only when
        // there is no deptId and recents are enabled. In every other case the department fragment
        // gets the deptId, which may be null or empty.
        if (pickParam.isOnlySearch) {
            addFragmentToStack(SearchFragment.newInstance(pickParam))
            return
        } else if (pickParam.isOnlyChannelMember) {
            addFragmentToStack(ChannelMemberFragment.newInstance(pickParam))
            return
        }

        val deptId = pickParam.deptId
        if (deptId.isNullOrEmpty() && pickParam.enableShowRecent) {
            addFragmentToStack(RecentFragment.newInstance(pickParam))
        } else {
            addFragmentToStack(DepartmentFragment.newInstance(pickParam, deptId))
        }
    }

    private fun addFragmentToStack(fragment: Fragment) {
        FragmentUtils.addRootFragment(supportFragmentManager, fragment, R.id.fl_container)
    }

    private fun initStatusBar() {
        //设置状态栏为浅色，即为白底黑字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window.decorView
            //状态栏和导航栏都使用浅色样式（深色图标）
            val option: Int = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.WHITE // 导航栏颜色，也可以正常设置
            window.statusBarColor = Color.WHITE
        }
    }

    override fun onBackPressed() {
        // With one fragment left, back reports an exit to the statistics config and closes the
        // screen, instead of popping the root and leaving the container empty.
        if (FragmentUtils.getBackStackFragmentCount(supportFragmentManager) == 1) {
            ContactPicker.getPickerConfig().contactStatisticConfig?.exit()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // This guard is needed because initViewModel may have returned before assigning the view
        // model. The shared ContactPicker.dynamicDataSource is also cleared when the screen is
        // destroyed.
        if (::pickerViewModel.isInitialized) pickerViewModel.onDestroy()
        ContactPicker.dynamicDataSource = null
        previewContactDataDialog = null
        super.onDestroy()
    }

    private fun updateBottomTabState() {
        val members = pickerViewModel.chooseMemberData.value ?: arrayListOf()
        val channels = pickerViewModel.chooseChannelData.value ?: arrayListOf()
        val departments = pickerViewModel.chooseDeptData.value ?: arrayListOf()
        // A department adds its count, not 1. For example, 2 members, 1 channel and departments
        // with counts 3 and 5 give 2 + 1 + 8 = 11.
        chooseDataCount = members.size + channels.size + departments.fold(0) { value: Int, department: Department -> value + department.count }
        binding.tvCountTip.isEnabled = chooseDataCount > 0
        binding.btnConfirm.isEnabled = chooseDataCount > 0
        if (pickParam.isShowLimitCount) {
            val limitCount = pickParam.maxCount
            if (pickParam.isCountAsConversation) {
                binding.tvCountTip.text = getString(R.string.contact_selected_limit_count_conversation, chooseDataCount, limitCount)
            } else {
                binding.tvCountTip.text = getString(R.string.contact_selected_limit_count_member, chooseDataCount, limitCount)
            }
        } else {
            if (pickParam.isCountAsConversation) {
                binding.tvCountTip.text = getString(R.string.contact_selected_channel, chooseDataCount)
            } else {
                // A zero count uses the member-only text. Otherwise the text shows the total and
                // the number of departments. With the example above, that is 11 and 2, not 8.
                if (chooseDataCount == 0) {
                    binding.tvCountTip.text = getString(R.string.contact_selected_member, chooseDataCount)
                } else {
                    binding.tvCountTip.text = getString(R.string.contact_selected_member_department, chooseDataCount, departments.size)
                }
            }
        }
    }

    private fun showPreviewDialog() {
        ContactPicker.getPickerConfig().contactStatisticConfig?.viewSelected()
        KeyboardUtil.hideSoftKeyboard(this, null)

        // The dialog is refreshed and shown 200 ms after the keyboard is hidden. The safe calls
        // skip this when onDestroy has already cleared the dialog.
        binding.root.postDelayed({
            previewContactDataDialog?.updateContactData()
            previewContactDataDialog?.show()
        }, 200)
    }

    private fun callResult() {
        // The toasts show the current count. No result is set and the picker stays open. A single
        // pick is one item, so it is not held to maxCount.
        if (!pickParam.isSinglePick && chooseDataCount > pickParam.maxCount) {
            showToast(getString(R.string.contacts_data_pick_max, chooseDataCount))
            return
        }

        // minCount is checked in single pick mode too. For example, minCount 1 with nothing chosen
        // shows the toast with 0.
        if (chooseDataCount < pickParam.minCount) {
            showToast(getString(R.string.contacts_data_pick_min, chooseDataCount))
            return
        }

        // The view model's original lists go into the result under three fixed keys. They are
        // copied into ArrayList so they are passed as Serializable extras.
        val intent = Intent().apply {
            putExtra("params_pick_dept", pickerViewModel.getOriginalDeptData().toArrayList())
            putExtra("params_pick_dept_member", pickerViewModel.getOriginalMemberData().toArrayList())
            putExtra("params_pick_channel", pickerViewModel.getOriginalChannelData().toArrayList())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Builds a new ArrayList holding the same elements, so the result does not hold the view
     * model's own list object.
     */
    private inline fun <reified T> List<T>.toArrayList() =
            ArrayList<T>(this)
}
