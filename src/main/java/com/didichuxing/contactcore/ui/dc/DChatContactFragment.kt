/*
 * Shows a company contact directory: a grid of shortcut items supplied by the host, a horizontal
 * breadcrumb of departments, and a list of sub-departments and members. Fragment arguments provide
 * the starting department id and the shortcut items. The view model loads data through
 * loadDepartment and hands results back through showDepartments, showContacts and hideLoading.
 * Clicking a breadcrumb entry or a department row loads that department in place. Member clicks go
 * to the company info object, while back and shortcut clicks go to the host callback.
 */
package com.didichuxing.contactcore.ui.dc

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import com.didichuxing.contactcore.ContactConstants
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.databinding.DChatContactBinding
import com.didichuxing.contactcore.ui.base.CommonContactAdapter
import com.didichuxing.contactcore.ui.department.DepartmentItemDecoration
import com.didichuxing.contactcore.ui.department.DepartmentNavigationAdapter
import com.didichuxing.contactcore.ui.widget.AdvanceSwipeRefreshLayout
import com.didichuxing.contactcore.ui.widget.CornerBackgroundDrawable
import com.didichuxing.contactcore.util.AvatarLoader

class DChatContactFragment : DIMBaseFragment<DChatContactBinding>(), DChatContactView {

    /**
     * Implemented by the parent fragment or the activity to receive back-button and shortcut
     * clicks from this page.
     */
    interface ContactPageCallback {
        fun onBackClick()
        fun onFunctionClick(item: FunctionItem)
    }

    /**
     * Holds string and drawable resource ids for a shortcut; the parcel stores textId then iconId,
     * and the parcel constructor reads them back in that same order, so any new field must be
     * added to both in matching order.
     */
    data class FunctionItem(val textId: Int, val iconId: Int) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(textId)
            parcel.writeInt(iconId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FunctionItem> {
            override fun createFromParcel(parcel: Parcel): FunctionItem {
                return FunctionItem(parcel)
            }

            override fun newArray(size: Int): Array<FunctionItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stays null until initViewModel runs; every use goes through ?. so earlier calls do nothing.
     */
    private var viewModel: DChatContactViewModel? = null
    /**
     * Null when the "dept_id" argument is absent, and passed to loadDepartment as is.
     */
    private var deptId: String? = null
    private val contactAdapter = CommonContactAdapter<BaseContactModel>()
    private val departmentAdapter = DepartmentNavigationAdapter()

    // The host handling page actions: the parent fragment first, otherwise the activity.
    private val callbackDelegate: Lazy<ContactPageCallback?> = lazy {
        // The lazy block runs on the first read of callback and caches the result, including a
        // null result, so no later host is looked up and clicks are then ignored.
        when {
            parentFragment != null && parentFragment is ContactPageCallback -> parentFragment as? ContactPageCallback
            activity != null && activity is ContactPageCallback -> activity as? ContactPageCallback
            else -> null
        }
    }

    override fun getLayoutId() = R.layout.contact_fragment_dchat_contact

    /**
     * Registers the view model with the saved state under the shared key, then starts the first
     * department load.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        viewModel = DChatContactViewModel.create(this)
        addViewModel(viewModel, ContactConstants.VIEW_MODEL_KEY, savedInstanceState)
        viewModel?.loadDepartment(deptId)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        deptId = arguments?.getString("dept_id")
        setupBackground(context)
        setupLists(context)
        bindListeners()
    }

    private fun bindListeners() {
        binding.run {
            toolbar.title = getString(R.string.contact_title_activity_contacts)

            swipeLayout.isRefreshing = false
            swipeLayout.setOnPreInterceptTouchEventDelegate(object : AdvanceSwipeRefreshLayout.OnPreInterceptTouchEventDelegate {
                override fun shouldIntercept(ev: MotionEvent?): Boolean {
                    // Returns true only while the app bar has scrolled up past its top edge.
                    return binding.appBarLayout.top < 0
                }
            })
            // deptId is never reassigned after initViews, so a refresh reloads the department from
            // the arguments, not one reached later by navigation.
            swipeLayout.setOnRefreshListener { viewModel?.loadDepartment(deptId) }

            backButton.setOnClickListener {
                callback?.onBackClick()
            }
        }
    }

    private fun setupLists(context: Context?) {
        // Without a context none of the lists get adapters or listeners.
        context ?: return

        // A missing "function_data" argument gives an empty grid; the list is copied because the
        // adapter takes a mutable list.
        val functionList = arguments?.getParcelableArrayList<FunctionItem>("function_data") ?: emptyList()
        binding.rvFunction.run {
            // Four columns, so for example six shortcuts fill two rows.
            layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            adapter = ContactImFunctionAdapter(functionList.toMutableList()).also {
                it.setOnItemClickListener { adapter, _, position ->
                    val functionItem = adapter.getItem(position) as? FunctionItem ?: return@setOnItemClickListener
                    callback?.onFunctionClick(functionItem)
                }
            }
        }

        binding.rvNavigation.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = departmentAdapter.also {
                it.setOnItemClickListener { adapter, _, position ->
                    val department = adapter.getItem(position) as? Department
                    // Breadcrumb entries with a null id are ignored.
                    department?.id?.run { viewModel?.loadDepartment(this) }
                }
            }
        }

        binding.rvDepartment.run {
            adapter = contactAdapter
            // The decoration receives the adapter so it can see the rows it decorates.
            addItemDecoration(DepartmentItemDecoration(context, R.color.bg_fragment, contactAdapter))
        }

        val pickParam = PickParam.Builder()
            .setOnlyView(true)
            .build()
        contactAdapter.setPickParam(pickParam)
        contactAdapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            (adapter.getItem(position) as? ContactModelWrapper<BaseContactModel>)?.run {
                // Departments reload inside this fragment, members are handed to the company info
                // with the context, and any other model type is ignored.
                when (val model = data) {
                    is Department -> viewModel?.loadDepartment(model.id)
                    is Member -> {
                        ContactCore.getInstance().getCompanyInfo()?.onMemberClick(context, model)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun setupBackground(context: Context?) {
        context ?: return

        val avatarUrl: String? = ContactCore.getInstance().getCompanyInfo()?.getAvatarUrl()
        // The company avatar is used as the list background only when its URL is non-blank;
        // otherwise the layout's background stays.
        if (!(avatarUrl.isNullOrBlank())) {
            val drawable = CornerBackgroundDrawable(context, listOf(avatarUrl), "#ffffff")
            binding.rvDepartment.background = drawable
        }
    }

    /**
     * setNewData replaces the whole breadcrumb rather than appending.
     */
    override fun showDepartments(data: List<Department>) {
        departmentAdapter.setNewData(data)
    }

    /**
     * Replaces all rows with the wrapped departments and members from the latest load.
     */
    override fun showContacts(data: List<ContactModelWrapper<BaseContactModel>>) {
        contactAdapter.setNewData(data)
    }

    /**
     * Stops both the pull-to-refresh spinner and the progress bar.
     */
    override fun hideLoading() {
        binding.run {
            swipeLayout.isRefreshing = false
            AvatarLoader.setVisible(progressBar, false)
        }
    }

    /**
     * Delegates to callbackDelegate, so the host is resolved on first use, not when the fragment
     * is created.
     */
    private val callback: ContactPageCallback? by callbackDelegate

    class ContactImFunctionAdapter(data: MutableList<FunctionItem>) :
        BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_dchat_page_function, data) {

        /**
         * Null items are skipped; otherwise the label id is resolved through the item view's
         * context and the icon id is set directly.
         */
        override fun convert(helper: BaseViewHolder, item: FunctionItem?) {
            item ?: return

            helper.itemView.context.run {
                helper.setText(R.id.tv_function, getString(item.textId))
                    .setImageResource(R.id.iv_function, item.iconId)
            }
        }
    }

    companion object

}
