/*
 * Runs a contact-picking screen: it reads a PickParam from the launching intent, shows one content
 * fragment chosen by that param, and returns the picked departments, members and channels as
 * result extras. initViewModel does nothing unless initViews has already stored the param. Once it
 * has, initViewModel builds the PickerViewModel, attaches observers, seeds preset choices and then
 * attaches the fragment. Each change to a selection list recomputes mChooseDataCount and the count
 * text through updateCountTip. confirmSelection checks that same total against the param's limits
 * before it sets the result.
 */
package com.didichuxing.contactcore.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didichuxing.contactcore.ContactConstants
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.databinding.ContactPickerBinding
import com.didichuxing.contactcore.ui.channel.ChannelMemberFragment
import com.didichuxing.contactcore.ui.department.DepartmentFragment
import com.didichuxing.contactcore.ui.recent.RecentFragmentHelper
import com.didichuxing.contactcore.ui.search.SearchFragmentFactory
import com.didichuxing.contactcore.ui.widget.PreviewContactDataDialog
import com.didichuxing.contactcore.util.ActivityUtil
import com.didichuxing.contactcore.util.AvatarLoader
import com.didichuxing.contactcore.util.FragmentUtil

/**
- 1.支持多类型选择（部门、人员、群组）
 */
class ContactPickerActivity : DIMBaseActivity<ContactPickerBinding>(), PickerView {

    /**
     * Set only in initViews from the "params" extra. Every other method reads it, so none of them
     * may run while it is still unset.
     */
    private lateinit var mPickParam: PickParam
    private lateinit var mPickerViewModel: PickerViewModel

    /**
     * Holds the total that updateCountTip computes. Each member and channel adds one, and each
     * department adds its own count. For example, 2 members, 1 channel and departments counting 5
     * and 3 give 11.
     */
    private var mChooseDataCount: Int = 0
    private var previewDialog: PreviewContactDataDialog? = null

    override fun getLayoutId(): Int = R.layout.contact_activity_contact_picker

    override fun initViewModel(savedInstanceState: Bundle?) {
        if (!::mPickParam.isInitialized) return
        // The view model receives the same maxCount that confirmSelection enforces.
        mPickerViewModel = PickerViewModel.create(this, mPickParam.maxCount)
        addViewModel(mPickerViewModel, ContactConstants.VIEW_MODEL_KEY, savedInstanceState)
        // A null list value is not treated as one pick. Only a list of exactly one item triggers
        // the immediate confirm.
        mPickerViewModel.memberList.observe(this, Observer {
            // In single-pick mode, picking exactly one member confirms at once.
            if (mPickParam.isSinglePick && it != null && it.size == 1) {
                updateCountTip()
                confirmSelection()
                return@Observer
            }
            updateCountTip()
        })
        // Channels follow the same single-pick auto-confirm rule as members. Departments never
        // auto-confirm.
        mPickerViewModel.channelList.observe(this, Observer {
            if (mPickParam.isSinglePick && it != null && it.size == 1) {
                updateCountTip()
                confirmSelection()
                return@Observer
            }
            updateCountTip()
        })
        mPickerViewModel.departmentList.observe(this, Observer {
            updateCountTip()
        })
        // Runs once before any emission. It treats null list values as empty, so the tip and both
        // buttons start out reflecting zero choices.
        updateCountTip()
        mPickParam.chooseMemberData?.let {
            mPickerViewModel.setChooseMembers(it)
        }
        mPickParam.chooseChannelData?.let {
            mPickerViewModel.setChooseChannels(it)
        }
        mPickParam.excludedIdData?.let {
            mPickerViewModel.setExcludedIds(it)
        }
        mPickParam.blockIdData?.let {
            mPickerViewModel.setBlockIds(it)
        }
        mPickParam.forcePickIdData?.let {
            mPickerViewModel.setForcePickIds(it)
        }
        // The dialog shares this view model, so the preview reflects the same selection state as
        // the lists.
        previewDialog = PreviewContactDataDialog(this, mPickParam, mPickerViewModel)

        //注意顺序问题，setselectpickparams参数需要在列表fragment attach前设置
        AvatarLoader.setVisible(binding.clCountContainer, !mPickParam.isOnlyView && !mPickParam.isSinglePick)
        AvatarLoader.setVisible(binding.tvSecurityTip, mPickParam.isOnlyView)
        // In single-pick mode both views are hidden, whatever isOnlyView decided above.
        if (mPickParam.isSinglePick) {
            AvatarLoader.setVisible(binding.clCountContainer, false)
            AvatarLoader.setVisible(binding.tvSecurityTip, false)
        }
        // Attached last, after the preset choices, exclusions, blocks and forced picks have been
        // applied to the view model.
        showContentFragment()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra, or one of another type, finishes the screen. The return leaves
        // mPickParam unset, which initViewModel checks.
        val recvPickParam = intent.getSerializableExtra("params") as? PickParam
        if (recvPickParam == null) {
            finish()
            return
        }
        mPickParam = recvPickParam
        setupSystemBars()
        binding.btnConfirm.setOnClickListener {
            confirmSelection()
        }
        binding.tvCountTip.setOnClickListener {
            resetAndShowPreview()
        }
    }

    private fun showContentFragment() {
        // Checked in order: search-only wins over channel-member mode, and only if neither is set
        // does the default branch run.
        when {
            //仅支持搜索
            mPickParam.isOnlySearch -> {
                replaceFragment(SearchFragmentFactory.newInstance(mPickParam))
            }
            //单独选择群成员
            mPickParam.isOnlyChannelMember -> {
                replaceFragment(ChannelMemberFragment.newInstance(mPickParam))
            }
            //根据配置显示组织，最近（若没有指定部门id）
            else -> {
                val deptId = mPickParam.deptId
                // The recent list is shown only when no department id is given and recent is
                // enabled. Otherwise DepartmentFragment gets deptId, which may be null or empty.
                if (deptId.isNullOrEmpty() && mPickParam.enableShowRecent) {
                    //最近
                    replaceFragment(RecentFragmentHelper.newInstance(mPickParam))
                } else {
                    //部门
                    replaceFragment(DepartmentFragment.newInstance(mPickParam, deptId))
                }
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        FragmentUtil.replace(supportFragmentManager, fragment, R.id.fl_container)
    }

    private fun setupSystemBars() {
        // The light navigation-bar flag needs API 26, so older devices keep their default bar
        // colors.
        if (Build.VERSION.SDK_INT >= 26) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.WHITE
            window.statusBarColor = Color.WHITE
        }
    }

    override fun onBackPressed() {
        // A count of one means only the first content fragment is left. The listener is told about
        // the cancel and the screen closes, while deeper levels are popped normally.
        if (FragmentUtil.getBackStackCount(supportFragmentManager) == 1) {
            ContactCore.ContactCoreHolder.get().listener?.onCancel()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The view model is only set once initViewModel gets past its guard, so this check avoids
        // reading an unset lateinit.
        if (::mPickerViewModel.isInitialized) mPickerViewModel.onDestroy()
        ContactCore.ContactCoreHolder.set(null)
        previewDialog = null
        super.onDestroy()
    }

    private fun updateCountTip() {
        val chooseMembers = mPickerViewModel.memberList.value ?: emptyList()
        val chooseChannels = mPickerViewModel.channelList.value ?: emptyList()
        val chooseDepartments = mPickerViewModel.departmentList.value ?: emptyList()
        mChooseDataCount = 0
        mChooseDataCount += chooseMembers.size
        mChooseDataCount += chooseChannels.size
        // A department adds its count, not 1, so one department can raise the total by many.
        mChooseDataCount += chooseDepartments.sumBy { it.count }
        // Both the preview tip and confirm are disabled while nothing is chosen.
        binding.tvCountTip.isEnabled = mChooseDataCount > 0
        binding.btnConfirm.isEnabled = mChooseDataCount > 0
        // Shows "chosen/max" when limits are shown, in conversation or member wording. Otherwise
        // it uses the conversation text, or the member text, which adds the number of department
        // entries once the total is non-zero.
        if (mPickParam.isShowLimitCount) {
            val maxCount = mPickParam.maxCount
            binding.tvCountTip.text = if (mPickParam.isCountAsConversation) {
                getString(R.string.contact_selected_limit_count_conversation, mChooseDataCount, maxCount)
            } else {
                getString(R.string.contact_selected_limit_count_member, mChooseDataCount, maxCount)
            }
        } else if (mPickParam.isCountAsConversation) {
            binding.tvCountTip.text = getString(R.string.contact_selected_channel, mChooseDataCount)
        } else {
            if (mChooseDataCount == 0) {
                binding.tvCountTip.text = getString(R.string.contact_selected_member, mChooseDataCount)
            } else {
                binding.tvCountTip.text = getString(R.string.contact_selected_member_department, mChooseDataCount, chooseDepartments.size)
            }

        }
    }

    /**
     * Tells the listener and hides the keyboard. It waits 200 ms before loading and showing the
     * dialog.
     */
    private fun resetAndShowPreview() {
        ContactCore.ContactCoreHolder.get().listener?.onPreview()
        ActivityUtil.hideSoftInput(this, null)
        binding.root.postDelayed({
            previewDialog?.loadContacts()
            previewDialog?.show()
        }, 200)
    }

    private fun confirmSelection() {
        // Limits are checked against the total that includes department counts. A single
        // department can therefore push the total past maxCount even when few items are chosen.
        // A single pick is one item, so it is not held to maxCount.
        if (!mPickParam.isSinglePick && mChooseDataCount > mPickParam.maxCount) {
            val msg = getString(R.string.contacts_data_pick_max, mChooseDataCount)
            AvatarLoader.showToast(this, msg)
            return
        }
        // The minimum applies in single-pick mode too. Only the maximum is skipped there.
        if (mChooseDataCount < mPickParam.minCount) {
            val msg = getString(R.string.contacts_data_pick_min, mChooseDataCount)
            AvatarLoader.showToast(this, msg)
            return
        }
        val intent = Intent()
        // The lists are copied into ArrayLists so they can be passed as Serializable extras under
        // these three keys.
        intent.putExtra("params_pick_dept", mPickerViewModel.getSelectedDepartments().toArrayList())
        intent.putExtra("params_pick_dept_member", mPickerViewModel.getSelectedMembers().toArrayList())
        intent.putExtra("params_pick_channel", mPickerViewModel.getSelectedChannels().toArrayList())
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    /**
     * Returns a new list holding the same elements, so later changes to the source list do not
     * alter it.
     */
    private fun <T> List<T>.toArrayList(): ArrayList<T> {
        return ArrayList(this)
    }

    /**
     * Called before initViewModel has set the field, this throws
     * UninitializedPropertyAccessException.
     */
    override fun getPickerViewModel(): PickerViewModel {
        return mPickerViewModel
    }
}
