/*
 * Binds list rows of three kinds (channels, members and departments) in one RecyclerView adapter
 * whose items are ContactModelWrapper objects. The library asks getViewType for each item, and
 * getItemType maps the wrapped data's class to one of three type constants. The row then goes to
 * the inner provider registered for that type. Each provider first calls convertItem for the
 * shared checkbox and enabled state, then fills its own fields. Pick settings arrive through
 * setPickParam and are read by the providers at bind time, so rows already bound keep the old
 * state until they are rebound.
 */
package com.didichuxing.contactcore.ui.base

import android.os.Bundle
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Channel
import com.didichuxing.contactcore.data.model.Department
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.util.loadAvatar

/**
 * 通用adapter 目前支持展示3中类型
 * {@link Channel}
 * {@link Department}
 * {@link Member}
 */
open class CommonContactAdapter<T : BaseContactModel> :
    MultipleItemRvAdapter<@JvmSuppressWildcards Any, BaseViewHolder>(null) {

    /**
     * These defaults hold until setPickParam overwrites them; showManagerRole is the only one not
     * taken from PickParam.
     */
    private var enablePickDepartment = true//是否允许选择部门
    private var onlyView = false //只读状态
    private var maxCount = 1000 //最大选中数目
    private var singlePick = false//单选状态
    private var showManagerRole = true

    init {
        // The base adapter builds its provider delegate and calls registerItemProvider here, so
        // this must run before any row is bound.
        finishInitialize()
    }

    /**
     * Every list item must be a ContactModelWrapper; any other object throws ClassCastException on
     * this cast, because only the generic argument is unchecked.
     */
    public override fun getViewType(t: Any?): Int {
        return getItemType(t as ContactModelWrapper<T>?)
    }

    fun isShowManagerRole(): Boolean = showManagerRole

    /**
     * Copies four of the pick settings. The adapter does not rebind rows itself, so callers
     * refresh the list after changing them.
     */
    fun setPickParam(
        pickParam: PickParam
    ) {
        enablePickDepartment = pickParam.enablePickDepartment
        onlyView = pickParam.isOnlyView
        maxCount = pickParam.maxCount
        singlePick = pickParam.isSinglePick
    }

    /**
     * Shared binding that every provider runs first. The checkbox shows only when picking in
     * multi-pick mode; for example, onlyView=false with singlePick=true hides it, and rows are
     * then enabled by enableCheck alone. A null item leaves the holder untouched, and the
     * providers then skip their own fields too.
     */
    protected open fun convertItem(
        helper: BaseViewHolder,
        item: ContactModelWrapper<T>?,
        bundle: Bundle?
    ) {
        if (item == null) {
            return
        }
        helper.setGone(R.id.checkBox, isPickable() && !singlePick)
            .setChecked(R.id.checkBox, item.isCheck)
            .setEnabled(R.id.rootView, isEnabledItem(item))
            .setEnabled(R.id.checkBox, isEnabledItem(item))
    }

    // In read-only mode every item stays enabled; otherwise it follows the wrapper's own flag
    private fun isEnabledItem(item: ContactModelWrapper<T>): Boolean {
        // Because && binds tighter than ||, this reads as (pickable and enableCheck) or read-only.
        return isPickable() && item.enableCheck || !isPickable()
    }

    /**
     * Registration order does not decide which provider binds a row; the delegate matches each row
     * by the provider's viewType.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ChannelProvider())
        mProviderDelegate.registerProvider(MemberProvider())
        mProviderDelegate.registerProvider(DepartmentProvider())
    }

    /**
     * A null item maps to the member type so that it still gets a layout; wrapped data of any
     * other class throws.
     */
    protected open fun getItemType(item: ContactModelWrapper<T>?): Int {
        if (item == null) {
            return CONTACT_ITEM_TYPE_MEMBER
        }
        return when (item.data) {
            is Member -> CONTACT_ITEM_TYPE_MEMBER
            is Channel -> CONTACT_ITEM_TYPE_CHANNEL
            is Department -> CONTACT_ITEM_TYPE_DEPARTMENT
            else -> throw IllegalArgumentException("can not get type from :$item")
        }
    }

    /**
     * Removes every occurrence of the session company's name, then of its affix. If either is
     * missing or empty, the string is returned unchanged. For example, with name AB and affix CD,
     * "AB CD team" becomes "  team", because the spaces around them are kept.
     */
    private fun stripCompanyAffix(str: String): String {
        val nameOfCompany = ContactCore.holder.session?.companyInfo?.name ?: ""
        val affixOfCompany = ContactCore.holder.session?.companyInfo?.affix ?: ""
        if (nameOfCompany.isNotEmpty() && affixOfCompany.isNotEmpty()) {
            return str.replace(nameOfCompany, "").replace(affixOfCompany, "")
        }
        return str
    }


    /**
     * Picking is on whenever the list is not read-only; singlePick does not affect this.
     */
    fun isPickable(): Boolean {
        return !onlyView
    }

    private inner class MemberProvider : BaseItemProvider<ContactModelWrapper<T>, BaseViewHolder>() {

        override fun viewType(): Int {
            return CONTACT_ITEM_TYPE_MEMBER
        }

        override fun layout(): Int {
            return R.layout.item_common_contact_member
        }

        /**
         * The job line is hidden when it is empty. The role tag shows R.string.principal only for
         * managers while showManagerRole is on.
         */
        override fun convert(helper: BaseViewHolder, item: ContactModelWrapper<T>?, position: Int) {
            convertItem(helper, item, null)
            val member = (item?.data) as? Member
            if (member != null) {
                helper.setText(
                    R.id.tvName,
                    stripCompanyAffix(member.name)
                )
                    .setText(R.id.tvTitle, member.job)
                    .setGone(R.id.tvTitle, member.job.isNotEmpty())
                    .loadAvatar(R.id.ivAvatar, member.avatar)
                    .setGone(R.id.tvMemberRole, member.isManager && isShowManagerRole())
                    .setText(R.id.tvMemberRole, R.string.principal)
            }
        }
    }

    private inner class ChannelProvider : BaseItemProvider<ContactModelWrapper<T>, BaseViewHolder>() {
        override fun viewType(): Int {
            return CONTACT_ITEM_TYPE_CHANNEL
        }

        override fun layout(): Int {
            return R.layout.item_common_contact_member
        }

        /**
         * Channel rows share the member layout. The role tag is always gone, and both the name and
         * the info line are stripped of the company name and affix.
         */
        override fun convert(helper: BaseViewHolder, item: ContactModelWrapper<T>?, position: Int) {
            convertItem(helper, item, null)
            val channel = (item?.data) as? Channel
            if (channel != null) {
                helper.setText(
                    R.id.tvName,
                    stripCompanyAffix(channel.name)
                )
                    .setText(
                        R.id.tvTitle,
                        stripCompanyAffix(channel.info)
                    )
                    .setGone(R.id.tvTitle, channel.info.isNotEmpty())
                    .loadAvatar(R.id.ivAvatar, channel.avatar)
                    .setGone(R.id.tvMemberRole, false)
            }
        }

    }

    private inner class DepartmentProvider : BaseItemProvider<ContactModelWrapper<T>, BaseViewHolder>() {
        override fun viewType(): Int {
            return CONTACT_ITEM_TYPE_DEPARTMENT
        }

        override fun layout(): Int {
            return R.layout.item_contact_department
        }

        /**
         * In pick mode the count is shown and subDepartmentInfo is visible, reported through the
         * adapter's child-click listener, and enabled only while the department itself is
         * unchecked. In read-only mode the arrow shows instead. The !! runs only after the
         * Department cast succeeded, so item is not null there.
         */
        override fun convert(helper: BaseViewHolder, item: ContactModelWrapper<T>?, position: Int) {
            convertItem(helper, item, null)
            val department = (item?.data) as? Department
            if (department != null) {
                helper.setText(R.id.tvDepartmentName, department.name)
                    .setVisible(R.id.tvDepartmentCount, isPickable())
                    .setText(
                        R.id.tvDepartmentCount,
                        String.format(
                            helper.itemView.context.getString(R.string.contacts_dept_count),
                            department.count.toString()
                        )
                    )
                    .setGone(R.id.ivArrow, !isPickable())
                    .setGone(R.id.subDepartmentInfo, isPickable())
                    .addOnClickListener(R.id.subDepartmentInfo)
                    .setEnabled(R.id.subDepartmentInfo, !item!!.isCheck && isPickable())
                // This runs after convertItem, so it overrides the shared state: department rows
                // get no checkbox and a disabled root view whatever the pick mode.
                if (!enablePickDepartment) {
                    helper.setGone(R.id.checkBox, false)
                        .setEnabled(R.id.rootView, false)
                }
            }
        }

    }

    /**
     * View type keys shared by getItemType and the providers; each must be distinct so the
     * delegate picks the right provider.
     */
    companion object {
        const val CONTACT_ITEM_TYPE_CHANNEL = 4097
        const val CONTACT_ITEM_TYPE_MEMBER = 4098
        const val CONTACT_ITEM_TYPE_DEPARTMENT = 4099
    }

}
