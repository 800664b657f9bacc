/*
 * Shows one department level of a contact picker: a horizontal navigation row, the level's
 * departments and members, a search entry and a check-all box. DepartmentViewModel loads a level
 * by id and hands the result back through onDataLoaded, which fills both adapters. Row clicks,
 * child clicks and navigation clicks all feed an id back into loadDepartment. Picks live in the
 * shared pickerViewModel, whose department and member LiveData trigger refreshContentData.
 * allChecked and rbCheckAll carry the check-all state between the check-all click handler and
 * onCheckContentCallback.
 */
package com.didichuxing.contactcore.ui.department

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.didichuxing.contactcore.ContactConstants
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.databinding.ContactFragmentDepartmentBinding
import com.didichuxing.contactcore.ui.base.BaseBindingFragment
import com.didichuxing.contactcore.ui.base.BaseContactUtils
import com.didichuxing.contactcore.ui.base.ContactClickListener
import com.didichuxing.contactcore.ui.search.SearchFragmentFactory
import com.didichuxing.contactcore.ui.widget.CornerBackgroundDrawable
import com.didichuxing.contactcore.util.AvatarLoader

class DepartmentFragment : BaseBindingFragment<ContactFragmentDepartmentBinding>(), DepartmentView {
    companion object {

        /**
         * The keys "pick_params" and "deptId" must match the ones read in initViews and
         * initViewModel; deptId may be null.
         */
        fun newInstance(pickParam: PickParam, deptId: String?): DepartmentFragment {
            val fragment = DepartmentFragment()
            val arg = Bundle()
            arg.putSerializable("pick_params", pickParam)
            arg.putString("deptId", deptId)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Set only in initViews; it must be assigned before initViewModel reads channelId, or the
     * lateinit access throws.
     */
    private lateinit var mPickParam: PickParam

    private lateinit var mDepartmentViewModel: DepartmentViewModel
    private val navigationAdapter = DepartmentNavigationAdapter()
    private val contentAdapter = DepartmentContentAdapter()

    /**
     * Mirrors rbCheckAll so that onCheckContentCallback can tell whether unchecking one row should
     * clear the check-all state.
     */
    private var allChecked = false

    override fun getLayoutId(): Int = R.layout.contact_fragment_department

    override fun initViewModel(savedInstanceState: Bundle?) {
        this.mDepartmentViewModel =
            DepartmentViewModel
                .Factory
                .create(this, pickerViewModel, mPickParam.channelId)
        addViewModel(
            mDepartmentViewModel,
            ContactConstants.departmentViewModelId,
            savedInstanceState
        )

        // A missing deptId falls back to an empty string, so loadDepartment always receives a
        // non-null id.
        val deptId = arguments?.getString("deptId") ?: ""
        mDepartmentViewModel.loadDepartment(deptId)

        //监听选择数据变化情况
        pickerViewModel.departmentsLiveData.observe(this, Observer { refreshContentData() })
        // Both observers run the same refresh, so any change to the picked departments or members
        // re-syncs and redraws every row.
        pickerViewModel.membersLiveData.observe(this, Observer { refreshContentData() })

    }

    override fun initViews(savedInstanceState: Bundle?) {
        (arguments?.getSerializable("pick_params") as? PickParam)?.let {
            mPickParam = it
            setupBackground()
            setupSearch()
            setupNavigation()
            setupCheckAll()
            setupContent()
        }

    }

    private fun setupCheckAll() {
        // The label starts at 0 until updateNavigation writes the last navigation entry's count.
        binding.tvChooseCount.text = hostContext.getString(R.string.contacts_dept_count, 0.toString())
        binding.checkContainer.setOnClickListener {
            // With no rows, tapping the box does nothing, so the state never flips on an empty
            // level.
            if(contentAdapter.itemCount == 0) return@setOnClickListener
            if (!binding.rbCheckAll.isChecked) {
                // The limit check runs before anything is added; when it fails, the box stays
                // unchecked and no pick is made.
                val isOverLimit = pickerViewModel.isOverLimit(hostContext,contentAdapter.getDepartments(), contentAdapter.getMembers(), mPickParam.maxCount)
                if(isOverLimit){
                    binding.rbCheckAll.isChecked = false
                    allChecked = false
                    return@setOnClickListener
                }
                binding.rbCheckAll.isChecked = true
                allChecked = true
                pickerViewModel.addDepartments(contentAdapter.getDepartments())
                pickerViewModel.addMembers(contentAdapter.getMembers())
                // The listener hears only the check-all action, not the uncheck branch below.
                ContactCore.holder.contactCore.contactListener?.onCheckChanged(true, false)
            } else {
                binding.rbCheckAll.isChecked = false
                allChecked = false
                // Only the checkable rows shown now are removed; picks made in other departments
                // stay in pickerViewModel.
                pickerViewModel.removeDepartments(contentAdapter.getDepartments())
                pickerViewModel.removeMembers(contentAdapter.getMembers())
            }
        }
    }

    private fun setupContent() {
        val maxCount = mPickParam.maxCount
        contentAdapter.setPickParam(mPickParam)
        // Any one condition hides the box: view-only mode, single pick, department picking
        // disabled, or maxCount of 1 or less (for example maxCount 1 hides it even when department
        // picking is enabled).
        val isVisible = !mPickParam.isOnlyView && maxCount > 1 && mPickParam.enablePickDepartment && !mPickParam.isSinglePick
        AvatarLoader.setViewVisible(binding.checkContainer, isVisible)
        // Check changes reach onCheckContentCallback, and the trailing lambda reloads the content
        // for the id it is given.
        contentAdapter.onItemClickListener = ContactClickListener(
            hostContext, mPickParam,
            pickerViewModel,
            onCheckContentCallback
        ) {
            mDepartmentViewModel.loadDepartment(it.id)
        }
        binding.rvContactContent.addItemDecoration(
            DepartmentItemDecoration(
                hostContext,
                R.color.bg_fragment,
                contentAdapter
            )
        )
        binding.rvContactContent.adapter = contentAdapter

        //加载下一层的数据
        contentAdapter.setOnItemChildClickListener { _, _, position ->
            val contactModel = contentAdapter.getItem(position)?.data
            contactModel?.let {
                if (contactModel is Department) {
                    val department = contactModel
                    department.id?.let {
                        mDepartmentViewModel.loadDepartment(it)
                        ContactCore.holder.contactCore.contactListener?.onItemClicked()
                    }
                }
            }
        }
    }

    private fun setupNavigation() {
        // Entries run horizontally, and clicking one reloads that department's content.
        binding.rvNavigation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNavigation.adapter = navigationAdapter
        //选中此组织
        navigationAdapter.setOnItemClickListener { _, _, position ->
            ContactCore.holder.contactCore.contactListener?.onNavigationClicked()
            // onNavigationClicked has already fired at this point, even when the entry's id turns
            // out to be null and nothing loads.
            navigationAdapter.getItem(position)?.let {
                it.id?.let { departmentId -> mDepartmentViewModel.loadDepartment(departmentId) }
            }
        }
    }

    private fun setupSearch() {
        // Search is disabled in view-only mode; a click opens a search fragment built from the
        // same PickParam.
        AvatarLoader.setViewEnabled(binding.searchView, !mPickParam.isOnlyView)
        binding.searchView.setOnClickListener {
            val fragment = SearchFragmentFactory.create(mPickParam)
            openFragment(fragment)
        }
    }

    private fun setupBackground() {
        // The background is replaced only when both the company info and its background URL are
        // non-null; otherwise the layout's own background stays.
        ContactCore.holder.contactCore.companyInfo?.let { it.backgroundUrl?.let { imageURL -> binding.rvContactContent.background = CornerBackgroundDrawable(hostContext, listOf(imageURL), "#ffffff") } }
    }

    /**
     * Each load replaces the rows and the navigation, then clears the check-all box, since the new
     * rows have not been bulk-picked.
     */
    override fun onDataLoaded(navigationData: List<Department>, departData: List<ContactModelWrapper<BaseContactModel>>) {
        contentAdapter.setNewData(departData)
        navigationAdapter.setNewData(navigationData)
        updateNavigation(navigationData)
        binding.rbCheckAll.isChecked = false
    }

    /**
     * Runs after a single row's check changes. Only unchecking a Member or Department while all
     * are checked matters: it clears the check-all state. Checking a row never turns check-all
     * back on.
     */
    private val onCheckContentCallback: (Boolean, ContactModelWrapper<BaseContactModel>) -> Unit = { isChecked, model ->
        //取消勾选选择前一次为全选状态
        if (!isChecked && allChecked) {
            if (model.data is Member || model.data is Department) {
                allChecked = false
                binding.rbCheckAll.isChecked = false
            }
        }
    }

    private fun refreshContentData() {
        // ContactDataUpdater adjusts the adapter's rows against the picker state; the whole list
        // is then redrawn because any row may have changed.
        BaseContactUtils.ContactDataUpdater.update(pickerViewModel, contentAdapter.data)
        contentAdapter.notifyDataSetChanged()
    }


    /**
     * Hides the navigation row when the list is empty; otherwise shows it, sets the count label
     * and scrolls to the end.
     */
    private fun updateNavigation(list: List<Department>) {
        if (list.isEmpty()) {
            binding.rvNavigation.visibility = View.GONE
        } else {
            binding.rvNavigation.visibility = View.VISIBLE
        }
        navigationAdapter.setNewData(list)
        //滚动到最后一项
        if (list.isEmpty()) {
            return
        }
        list.lastOrNull()?.also {
            // For a three-entry list, the label takes the count of entry 2 and the row scrolls to
            // position 2.
            binding.tvChooseCount.text = hostContext.getString(R.string.contacts_dept_count, it.count.toString())
            binding.rvNavigation.smoothScrollToPosition(list.size - 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
