/*
 * Binds a sectioned member list in which header rows show a section title and other rows show one
 * member with an optional checkbox. The base quick adapter routes header items to convertHead and
 * the rest to convert. Both forward to open hooks, so subclasses can change either part. Pick
 * behaviour comes from the PickParam given at construction, which is held for the adapter's
 * lifetime. indexOfHeader lets callers find where a section starts in the data list.
 */
package com.didichuxing.contactcore.ui.base

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.core.PickParam
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.data.other.ContactSectionModel
import com.didichuxing.contactcore.util.loadAvatar

open class CommonMemberSectionAdapter(
    pickParam: PickParam
) :
    BaseSectionQuickAdapter<ContactSectionModel, BaseViewHolder>(
        R.layout.item_common_contact_member
        , R.layout.item_contact_common_section_header
        , emptyList()
    ) {
    private val pickParam = pickParam
    protected open fun convertSectionHeader(
        helper: BaseViewHolder?,
        item: ContactSectionModel?
    ) {
        if (helper != null && item != null) {
            setHeaderText(helper, item)
        }
    }

    open protected fun convertSection(helper: BaseViewHolder, item: ContactSectionModel?) {
        if (item == null) {
            return
        }
        // Section items must wrap a Member. Only the wrapper class is checked here, so other
        // wrapped data fails later, when data is read as a Member.
        convertMemberItem(helper, item.t as ContactModelWrapper<Member>)
    }

    open fun setHeaderText(helper: BaseViewHolder, item: ContactSectionModel) {
        helper.setText(R.id.tvHeader, item.header)
    }

    open fun convertMemberItem(helper: BaseViewHolder, memberWrapper: ContactModelWrapper<Member>) {
        val member = memberWrapper.data
        // Same rule as CommonContactAdapter: a read-only list enables every row, while a
        // multi-pick list enables a row only if its enableCheck is true.
        val isPick = !pickParam.isOnlyView && !pickParam.isSinglePick
        val enable = if (isPick && memberWrapper.enableCheck) true else !isPick
        // The concern flag is made invisible, so it keeps its space, while the role tag is gone.
        helper
            .setText(R.id.tvName, member.fullNameAndNickName())
            .setText(R.id.tvTitle, member.departInfo)
            .setVisible(R.id.ivConcernFlag, false)
            .setChecked(R.id.checkBox, memberWrapper.isCheck)
            .setGone(R.id.tvMemberRole, false)
            .setGone(R.id.checkBox, isPick)
            .setEnabled(R.id.rootView, enable)
            .loadAvatar(R.id.ivAvatar, member.avatar)
            .setEnabled(R.id.checkBox, enable)

    }


    override fun convert(helper: BaseViewHolder, item: ContactSectionModel?) {
        convertSection(helper, item)
    }

    override fun convertHead(helper: BaseViewHolder, item: ContactSectionModel?) {
        convertSectionHeader(helper, item)
    }


    /**
     * Linear search for the first item whose header equals key; a null, empty or unmatched key
     * gives -1. The result indexes data and does not count any header views the adapter adds.
     */
    fun indexOfHeader(key: String?): Int {
        if (key.isNullOrEmpty()) {
            return -1
        }
        var index = -1
        for ((i, item) in data.withIndex()) {
            if (item.header == key) {
                index = i
                break
            }
        }
        return index
    }

}
