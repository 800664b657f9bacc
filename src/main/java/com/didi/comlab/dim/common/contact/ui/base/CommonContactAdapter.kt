/*
 * Recycler adapter that binds wrapped members, channels and departments, picking one item provider
 * per model type and sharing checkbox logic between them. initWithPickParam copies the flags for
 * view-only mode, single pick and department picking, and the providers read these fields on every
 * bind. Each provider first applies updateCommonState and then fills its own fields, so its
 * settings override the shared ones. Search highlight tags from the picker config are removed from
 * names before they are shown.
 */
package com.didi.comlab.dim.common.contact.ui.base

import android.os.Bundle
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.util.setAvatar

open class CommonContactAdapter<T : BaseContactModel> : MultipleItemRvAdapter<ContactModelWrapper<T>?, BaseViewHolder>(null) {
    private var isOnlyView = false
    private var isSinglePick = false
    private var enablePickDepartment = true
    private var maxPickCount = 1000
    /**
     * Toggles the manager label on member rows; it is read at bind time, so a change shows only
     * after rows are rebound.
     */
    var showMemberRoleFlag = true

    init {
        // Lets the library build its provider delegate and call registerItemProvider, so all three
        // providers exist before the first bind.
        finishInitialize()
    }

    fun initWithPickParam(pickParam: PickParam) {
        enablePickDepartment = pickParam.enablePickDepartment
        isOnlyView = pickParam.isOnlyView
        maxPickCount = pickParam.maxCount
        isSinglePick = pickParam.isSinglePick
    }

    protected open fun updateCommonState(
        holder: BaseViewHolder,
        wrapper: ContactModelWrapper<T>?,
        bundle: Bundle?
    ) {
        // A null wrapper leaves the recycled row's state as it was.
        wrapper?.let {
            // The checkbox is shown only in edit mode without single pick.
            holder.setGone(R.id.checkBox, isEditMode && !isSinglePick)
                .setChecked(R.id.checkBox, wrapper.isCheck)
                .setEnabled(R.id.rootView, isItemEnableCheck(wrapper))
                .setEnabled(R.id.checkBox, isItemEnableCheck(wrapper))
        }
    }

    /**
     * In view-only mode every row is enabled; in edit mode the wrapper decides, e.g. isOnlyView
     * false and enableCheck false gives false.
     */
    private fun isItemEnableCheck(wrapper: ContactModelWrapper<T>): Boolean {
        return isEditMode && wrapper.enableCheck || !isEditMode
    }

    /**
     * Tags are stripped only when both are configured and non-empty; with tags "<b>" and "</b>",
     * "<b>Li</b>na" becomes "Lina".
     */
    private fun formatContent(s: String): String {
        val searchPreTag: String = ContactPicker.getPickerConfig()?.commonConfig?.searchPreTag() ?: ""
        val searchPostTag: String = ContactPicker.getPickerConfig()?.commonConfig?.searchPostTag() ?: ""
        return if (searchPreTag.isNotEmpty() && searchPostTag.isNotEmpty())
            s.replace(searchPreTag, "").replace(searchPostTag, "")
        else s
    }

    fun updateMaxPickCount(maxPickCount: Int) {
        this.maxPickCount = maxPickCount
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ChannelItemProvider())
        mProviderDelegate.registerProvider(MemberItemProvider())
        mProviderDelegate.registerProvider(DepartmentItemProvider())
    }

    override fun getViewType(wrapper: ContactModelWrapper<T>?): Int {
        // Null items are bound as members, while any model type other than these three throws.
        if (wrapper == null) return TYPE_MEMBER
        return when (wrapper.data) {
            is Member -> TYPE_MEMBER
            is Channel -> TYPE_CHANNEL
            is Department -> TYPE_DEPARTMENT
            else -> throw IllegalArgumentException("can not get type from :$wrapper")
        }
    }

    /**
     * Channels reuse the member row layout.
     */
    private inner class ChannelItemProvider : BaseItemProvider<ContactModelWrapper<T>?, BaseViewHolder>() {
        override fun layout(): Int {
            return R.layout.item_common_contact_member
        }

        override fun viewType(): Int {
            return TYPE_CHANNEL
        }

        override fun convert(helper: BaseViewHolder, modelWrapper: ContactModelWrapper<T>?, position: Int) {
            updateCommonState(helper, modelWrapper, null)

            val channel: Channel? = modelWrapper?.data as? Channel
            if (channel != null) {
                // The channel subtitle is hidden when info is empty, and channels never show the
                // role label.
                helper.setText(R.id.tvName, formatContent(channel.name))
                    .setText(R.id.tvTitle, formatContent(channel.info))
                    .setGone(R.id.tvTitle, channel.info.isNotEmpty())
                    .setAvatar(R.id.ivAvatar, channel.avatar)
                    .setGone(R.id.tvMemberRole, false)
            }
        }
    }

    private inner class MemberItemProvider : BaseItemProvider<ContactModelWrapper<T>?, BaseViewHolder>() {
        override fun layout(): Int {
            return R.layout.item_common_contact_member
        }

        override fun viewType(): Int {
            return TYPE_MEMBER
        }

        override fun convert(helper: BaseViewHolder, modelWrapper: ContactModelWrapper<T>?, position: Int) {
            updateCommonState(helper, modelWrapper, null)

            val member: Member? = modelWrapper?.data as? Member

            member?.let {
                // The job title is shown without tag stripping and hidden when empty; the role
                // label appears only for managers while showMemberRoleFlag is true.
                helper.setText(R.id.tvName, formatContent(member.name))
                    .setText(R.id.tvTitle, member.job)
                    .setGone(R.id.tvTitle, member.job.isNotEmpty())
                    .setAvatar(R.id.ivAvatar, member.avatar)
                    .setGone(R.id.tvMemberRole, member.isManager && showMemberRoleFlag)
                    .setText(R.id.tvMemberRole, R.string.principal)


            }
        }
    }

    private inner class DepartmentItemProvider : BaseItemProvider<ContactModelWrapper<T>?, BaseViewHolder>() {
        override fun layout(): Int {
            return R.layout.item_contact_department
        }

        override fun viewType(): Int {
            return TYPE_DEPARTMENT
        }

        override fun convert(helper: BaseViewHolder, modelWrapper: ContactModelWrapper<T>?, position: Int) {
            updateCommonState(helper, modelWrapper, null)
            val department: Department? = modelWrapper?.data as? Department
            department?.let {
                // Outside edit mode the count is made invisible, keeping its space, and the arrow
                // shows instead of the sub-department entry.
                helper.setText(R.id.tvDepartmentName, it.name)
                    .setVisible(R.id.tvDepartmentCount, isEditMode)
                    .setText(R.id.tvDepartmentCount, String.format(helper.itemView.context.getString(R.string.contacts_dept_count),
                        it.count
                            .toString()))
                    .setGone(R.id.ivArrow, !isEditMode)
                    .setGone(R.id.subDepartmentInfo, isEditMode)
                    .addOnClickListener(R.id.subDepartmentInfo)
                    .setEnabled(R.id.subDepartmentInfo, !modelWrapper!!.isCheck && isEditMode)
                // Runs after updateCommonState, so it overrides that method's checkbox and enable
                // settings and departments cannot be picked.
                if (!enablePickDepartment) {
                    helper.setGone(R.id.checkBox, false)
                        .setEnabled(R.id.rootView, false)
                }
            }


        }
    }

    val isEditMode: Boolean
        get() = !isOnlyView

    companion object {
        /**
         * Distinct ids that link getViewType to each provider's viewType.
         */
        private const val TYPE_CHANNEL = 4097
        private const val TYPE_MEMBER = 4098
        private const val TYPE_DEPARTMENT = 4099
    }
}
