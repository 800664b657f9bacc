/*
 * Shows a browsable department directory: a grid of function shortcuts, a horizontal breadcrumb of
 * departments, and a list of the current department's sub-departments and members. The starting
 * department id and shortcut items come from the arguments set by newInstance. initViews stores
 * the id and wires the views, and initViewModel creates the view model and loads that department.
 * The view model pushes results back through the IDChatContactContext methods:
 * updateNavigationData, updateDepartmentData and hideLoading. Department taps reload through the
 * view model, while search and shortcut taps go to a ContactPageCallback found on the parent
 * fragment or the activity.
 */
package com.didi.comlab.dim.common.contact.ui.dc

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.BR
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentDchatContactBinding
import com.didi.comlab.dim.common.contact.ui.base.CommonContactAdapter
import com.didi.comlab.dim.common.contact.ui.department.DepartmentContentItemDecoration
import com.didi.comlab.dim.common.contact.ui.department.DepartmentNavigationAdapter
import com.didichuxing.contactcore.ui.widget.AdvanceSwipeRefreshLayout
import com.didi.comlab.dim.common.contact.ui.widget.WaterMarkBg
import com.didi.comlab.dim.common.contact.util.showView
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment

class DChatContactFragment : DIMBaseFragment<ContactFragmentDchatContactBinding>(), IDChatContactContext {

    companion object {
        private const val PARAM_DEP_ID: String = "dept_id"
        private const val PARAM_FUNCTION_DATA: String = "function_data"

        /**
         * The list is copied into an ArrayList because Bundle.putParcelableArrayList accepts only
         * ArrayList.
         */
        fun newInstance(deptId: String, functionData: List<FunctionItem>): DChatContactFragment {
            return DChatContactFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_DEP_ID, deptId)
                    putParcelableArrayList(PARAM_FUNCTION_DATA, ArrayList(functionData))
                }
            }
        }
    }

    /**
     * Starting department. It is reused on pull-to-refresh, so a refresh reloads this id rather
     * than the department the user has moved to.
     */
    private var mDefaultDeptId: String? = null
    private var mViewModel: DChatContactViewModel? = null
    private val mContactAdapter = CommonContactAdapter<BaseContactModel>()
    private val mNavigationAdapter = DepartmentNavigationAdapter()

    override fun initViewModel(saveInstanceState: Bundle?) {
        mViewModel = DChatContactViewModel.newInstance(this)
        addViewModel(this.mViewModel, BR.vm, saveInstanceState)
        // Relies on initViews having already stored mDefaultDeptId; if it has not, null is passed
        // to the fetch.
        this.mViewModel?.fetchDepartmentData(this.mDefaultDeptId)
    }

    override fun initViews(view: Bundle?) {
        // A non-null argument value wins; when the arguments or the key are missing, the same key
        // is read from the host activity's intent extras.
        this.mDefaultDeptId = arguments?.getString(PARAM_DEP_ID).let {
            it?.takeIf { arguments != null } ?: activity?.intent?.getStringExtra(PARAM_DEP_ID)
        }

        // Both helpers return early on a null context, which leaves the watermark and all three
        // lists unset.
        initWaterMark(context)
        initRecyclerView(context)
        this.initOthers()
    }

    private fun initOthers() {
        this.binding.swipeLayout.isRefreshing = false
        this.binding.swipeLayout.setOnPreInterceptTouchEventDelegate(object : AdvanceSwipeRefreshLayout.OnPreInterceptTouchEventDelegate {
            override fun shouldIntercept(event: MotionEvent): Boolean {
                // True only while the app bar has moved above its top edge: top = -40 gives true,
                // 0 gives false.
                return binding.appBarLayout.top < 0
            }
        })
        this.binding.swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mViewModel?.fetchDepartmentData(mDefaultDeptId)
            }
        })
        this.binding.llSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback?.onClickSearchPanel()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.contact_fragment_dchat_contact
    }

    private fun initRecyclerView(context: Context?) {
        if (context == null) {
            return
        }
        // Missing arguments or a missing key give an empty shortcut grid rather than an error.
        val functionData: List<FunctionItem> = arguments?.getParcelableArrayList<FunctionItem>(PARAM_FUNCTION_DATA) ?: emptyList()

        // Four columns, so six items lay out as a row of four and a row of two.
        this.binding.rvFunction.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        // The adapter gets its own mutable copy of the list read from the arguments.
        this.binding.rvFunction.adapter = ContactImFunctionAdapter(functionData.toMutableList()).apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                (adapter.getItem(position) as? FunctionItem)?.let {
                    callback?.onClickFunctionItem(it)
                }
            }
        }
        this.binding.rvNavigation.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.binding.rvNavigation.adapter =
                this.mNavigationAdapter.apply {
                    // Tapping a breadcrumb entry loads that department; entries with a null id are
                    // ignored.
                    onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        (adapter.getItem(position) as? Department)?.id?.let {
                            mViewModel?.fetchDepartmentData(it)
                        }
                    }
                }
        this.binding.rvDepartment.adapter = this.mContactAdapter
        this.binding.rvDepartment.addItemDecoration(DepartmentContentItemDecoration(context, R.color.bg_fragment, this.mContactAdapter))
        // The shared contact adapter is configured with a PickParam whose only setting is the
        // only-view flag.
        this.mContactAdapter.initWithPickParam(
                PickParam.Builder()
                        .setOnlyView(true)
                        .build()
        )
        // Rows are ContactModelWrapper items. Departments load through the view model, members go
        // to commonConfig.onClickDeptMember, and other types or a missing config do nothing.
        this.mContactAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            (this.mContactAdapter.getItem(position) as? ContactModelWrapper<*>)?.let { item ->
                (item.data as? BaseContactModel)?.let {
                    when (it) {
                        is Department -> {
                            this.mViewModel?.fetchDepartmentData(it.id)
                        }
                        is Member -> {
                            ContactPicker.getPickerConfig().commonConfig?.onClickDeptMember(context, it)
                        }
                    }
                }
            }
        }
    }

    private fun initWaterMark(context: Context?) {
        if (context == null) {
            return
        }
        // The watermark is drawn only when the configured user id is non-null and non-blank; it
        // becomes the department list's background.
        ContactPicker.getPickerConfig().commonConfig?.userId?.takeIf { userId -> userId.isNotBlank() }?.let {
            this.binding.rvDepartment.background = WaterMarkBg(context, listOf(it), "#ffffff")
        }
    }

    /**
     * Replaces the whole breadcrumb with the path the view model sent.
     */
    override fun updateNavigationData(data: List<Department>) {
        this.mNavigationAdapter.setNewData(data)
    }

    override fun updateDepartmentData(data: List<ContactModelWrapper<BaseContactModel>>) {
        this.mContactAdapter.setNewData(data)
    }

    /**
     * Stops the pull-to-refresh spinner and hides the progress bar.
     */
    override fun hideLoading() {
        this.binding.swipeLayout.isRefreshing = false
        this.binding.progressBar.showView(false)
    }

    /**
     * Resolved on first use and then cached, with the parent fragment taking priority over the
     * activity. If neither implements the interface, the cached null makes search and shortcut
     * taps do nothing.
     */
    private val callback: ContactPageCallback? by lazy {
        (parentFragment as? ContactPageCallback) ?: (activity as? ContactPageCallback)
    }

    /**
     * Holds a string resource id and a drawable resource id for one shortcut cell.
     */
    data class FunctionItem(val textId: Int, val iconId: Int) : Parcelable {

        /**
         * Reads the fields in the same order writeToParcel writes them, textId then iconId;
         * changing one order without the other swaps the fields.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(textId)
            parcel.writeInt(iconId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The CREATOR companion object is what Parcelable needs to rebuild items, for example when
         * getParcelableArrayList reads the arguments.
         */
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
     * Implemented by the host parent fragment or activity to handle search and shortcut taps.
     */
    interface ContactPageCallback {
        fun onClickSearchPanel()
        fun onClickFunctionItem(item: FunctionItem)
    }

    class ContactImFunctionAdapter(data: List<FunctionItem>) :
            BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_dchat_page_function, data) {

        /**
         * Null items are skipped; the text id is resolved into a string through the item view's
         * context.
         */
        override fun convert(helper: BaseViewHolder, item: FunctionItem?) {
            if (item == null) {
                return
            }
            with(helper) {
                val context = this.itemView.context
                setText(R.id.tv_function, context.getString(item.textId))
                        .setImageResource(R.id.iv_function, item.iconId)
            }
        }
    }

}
