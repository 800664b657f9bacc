/*
 * Shows one level of a department tree in a contact picker: a horizontal breadcrumb of departments
 * and a list of child departments and members. DepartmentViewModel fetches a department by id and
 * returns the result through updateDepartmentData. Tapping a content row, a department row's child
 * view or a breadcrumb fetches again for that id. The current selection lives in the shared
 * mContactPickerViewModel. The select-all row adds or removes every visible item there, and
 * observers of the chosen data mark the rows again.
 */
package com.didi.comlab.dim.common.contact.ui.department

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentDepartmentBinding
import com.didi.comlab.dim.common.contact.ui.base.BaseContactFragment
import com.didi.comlab.dim.common.contact.ui.base.ContactDataHelper
import com.didi.comlab.dim.common.contact.ui.base.OnClickContactDataListener
import com.didi.comlab.dim.common.contact.ui.search.SearchFragment
import com.didi.comlab.dim.common.contact.ui.widget.WaterMarkBg
import com.didi.comlab.dim.common.contact.util.show
import com.didi.comlab.dim.common.contact.util.showView

class DepartmentFragment : BaseContactFragment<ContactFragmentDepartmentBinding>(), IDepartmentContentContext {

    override fun getLayoutId(): Int = R.layout.contact_fragment_department

    private lateinit var mDepartmentViewModel: DepartmentViewModel
    private lateinit var mPickParam: PickParam
    private var isCheckAll = false
    private val mNavigationAdapter: DepartmentNavigationAdapter = DepartmentNavigationAdapter()
    private val mContentAdapter: DepartmentContentAdapter = DepartmentContentAdapter()
    /**
     * Unticking a member or department while select-all is on clears the select-all state, so the
     * box no longer claims the whole list; ticking, or unticking other model types, leaves it
     * alone.
     */
    private val onCheckContentCallback: (Boolean, ContactModelWrapper<BaseContactModel>) -> Unit = { isCheck, model ->
        if (!isCheck && isCheckAll && (model.data is Member || model.data is Department)) {
            isCheckAll = false
            binding.rbCheckAll.isChecked = false
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // mPickParam is lateinit and set in initViews, so initViews must have run first; if it
        // returned early, this read throws.
        mDepartmentViewModel = DepartmentViewModel.newInstance(this, mContactPickerViewModel, mPickParam.channelId)
        addViewModel(mDepartmentViewModel, BR.vm, savedInstanceState)
        // A missing deptId fetches with an empty id.
        mDepartmentViewModel.fetchDepartmentData(arguments?.getString("deptId") ?: "")
        // A change in either selected list marks the visible rows again against the new selection.
        mContactPickerViewModel.chooseDeptData.observe(this, Observer { updateCheckDataState() })
        mContactPickerViewModel.chooseMemberData.observe(this, Observer { updateCheckDataState() })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without a PickParam argument, the view setup below is skipped and mPickParam stays
        // uninitialized.
        mPickParam = (arguments?.getSerializable("pick_params") as? PickParam) ?: return
        initWaterMark()
        initSearchView()
        initNavigationView()
        initCheckAllView()
        initDepartmentView()
    }

    private fun initCheckAllView() {
        // The count reads 0 until navigation data arrives.
        binding.tvChooseCount.text = safeContext.getString(R.string.contacts_dept_count, 0.toString())

        binding.checkContainer.setOnClickListener {
            // On an empty list the tap does nothing.
            if (mContentAdapter.itemCount == 0) {
                return@setOnClickListener
            }
            when {
                !binding.rbCheckAll.isChecked -> {
                    // 要执行选中
                    if (mContactPickerViewModel.preCalCount(safeContext, mContentAdapter.getDepartmentData(), mContentAdapter.getMemberData(), mPickParam.maxCount)) {
                        binding.rbCheckAll.isChecked = false
                        isCheckAll = false
                        return@setOnClickListener
                    }
                    binding.rbCheckAll.isChecked = true
                    isCheckAll = true
                    // Adds only the rows now shown, then reports to the statistics config if one
                    // is set.
                    mContactPickerViewModel.addDepartments(mContentAdapter.getDepartmentData())
                    mContactPickerViewModel.addMembers(mContentAdapter.getMemberData())
                    ContactPicker.getPickerConfig().contactStatisticConfig?.selectAll(true, false)
                }
                else -> {
                    // 要执行取消选中
                    binding.rbCheckAll.isChecked = false
                    isCheckAll = false
                    // Removes only the items in this list, so selections made in other departments
                    // stay.
                    mContactPickerViewModel.removeDepartments(mContentAdapter.getDepartmentData())
                    mContactPickerViewModel.removeMembers(mContentAdapter.getMemberData())
                }
            }
        }
    }

    private fun initDepartmentView() {
        val pickCount = mPickParam.maxCount
        mContentAdapter.initWithPickParam(mPickParam)
        // The select-all row shows only when picking is editable, maxCount is above 1, departments
        // may be picked and picking is not single; for example, maxCount 1 hides it whatever the
        // other flags are.
        val isShow = when {
            mPickParam.isOnlyView -> false
            pickCount <= 1 -> false
            mPickParam.enablePickDepartment -> !mPickParam.isSinglePick
            else -> false
        }
        binding.checkContainer.show(isShow)
        // The click listener gets the untick callback and a lambda that opens a clicked department
        // by fetching its id.
        mContentAdapter.setOnItemClickListener(
                OnClickContactDataListener(safeContext, mPickParam,
                        mContactPickerViewModel, onCheckContentCallback, {
                    mDepartmentViewModel.fetchDepartmentData(it.id)
                }))
        val itemDecoration = DepartmentContentItemDecoration(safeContext, R.color.bg_fragment, mContentAdapter)
        binding.rvContactContent.addItemDecoration(itemDecoration)
        binding.rvContactContent.adapter = mContentAdapter
        // A child-view tap on a department row opens that department and logs the navigation; rows
        // of other types are ignored.
        mContentAdapter.setOnItemChildClickListener { _, _, position ->
            val data = mContentAdapter.getItem(position)
            val department = data?.data as? Department
            department?.id?.let {
                mDepartmentViewModel.fetchDepartmentData(it)
                ContactPicker.getPickerConfig().contactStatisticConfig?.navigateDepartment()
            }
        }
    }

    private fun initNavigationView() {
        binding.rvNavigation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNavigation.adapter = mNavigationAdapter
        // A breadcrumb tap fetches that ancestor department.
        mNavigationAdapter.setOnItemClickListener { _, _, position ->
            ContactPicker.getPickerConfig().contactStatisticConfig?.switchDepartment()
            mNavigationAdapter.getItem(position)?.id?.let {
                mDepartmentViewModel.fetchDepartmentData(it)
            }
        }
    }

    private fun initSearchView() {
        // The search entry is hidden in view-only mode.
        binding.searchView.showView(!mPickParam.isOnlyView)
        binding.searchView.setOnClickListener {
            // 前往搜索界面
            addFragmentToRootStack(SearchFragment.newInstance(mPickParam))
        }
    }

    private fun initWaterMark() {
        // The watermark is drawn only when a user id is configured.
        ContactPicker.getPickerConfig().commonConfig?.userId?.let {
            binding.rvContactContent.background = WaterMarkBg(safeContext, listOf(it), "#ffffff")
        }
    }

    /**
     * Called with each newly fetched level; it replaces the data of both adapters and unticks the
     * box for the new list.
     */
    override fun updateDepartmentData(navigationData: List<Department>, departData: List<ContactModelWrapper<BaseContactModel>>) {
        // 更新导航栏的数据 注意这里如果需要进行diff处理需要处理下非Department的情况进行特殊处理
        mContentAdapter.setNewData(departData)
        mNavigationAdapter.setNewData(navigationData)
        updateNavigationState(navigationData)
        binding.rbCheckAll.isChecked = false
    }

    private fun updateCheckDataState() {
        // ContactDataHelper marks the shown wrappers against the current selection, and a full
        // refresh then redraws every row.
        ContactDataHelper.updateContactDataState(mContactPickerViewModel, mContentAdapter.data.filterNotNull())
        // 刷新界面
        mContentAdapter.notifyDataSetChanged()
    }

    private fun updateNavigationState(list: List<Department>) {
        when {
            // An empty path hides the breadcrumb and leaves the count label unchanged.
            list.isEmpty() -> binding.rvNavigation.visibility = View.GONE
            else -> binding.rvNavigation.visibility = View.VISIBLE
        }
        mNavigationAdapter.setNewData(list)
        if (list.isEmpty()) {
            return
        }
        // The last entry is the department now shown: with 3 entries, the count comes from entry 2
        // and the bar scrolls to position 2.
        val lastDepartment = list.lastOrNull() ?: return

        binding.tvChooseCount.text = safeContext.getString(R.string.contacts_dept_count, lastDepartment.count.toString())
        binding.rvNavigation.smoothScrollToPosition(list.size - 1)
    }

    companion object {

        /**
         * deptId defaults to the one in pickParam; a null value is read back as an empty id when
         * fetching.
         */
        fun newInstance(pickParam: PickParam, deptId: String? = pickParam.deptId): DepartmentFragment {
            return DepartmentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("pick_params", pickParam)
                    putString("deptId", deptId)
                }
            }
        }
    }
}
