/*
 * Sectioned member list: header rows render the section title, other rows render a member wrapper.
 * Edit mode here means neither view-only nor single pick, and it decides checkbox visibility and
 * which rows are enabled. getFirstPositionByChar maps a header string to its adapter position.
 */
package com.didi.comlab.dim.common.contact.ui.base

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.data.other.ContactSectionModel
import com.didi.comlab.dim.common.contact.util.setAvatar

open class CommonMemberSectionAdapter(private val pickParam: PickParam) :
    BaseSectionQuickAdapter<ContactSectionModel, BaseViewHolder>(R.layout.item_common_contact_member,
        R.layout.item_contact_common_section_header,
        emptyList()
    ) {
    override fun convertHead(helper: BaseViewHolder?, item: ContactSectionModel?) {
        // Skips binding when the holder or the item is null.
        helper?.let { item?.let { item -> renderHeader(helper, item) } }
    }

    open fun renderHeader(helper: BaseViewHolder, item: ContactSectionModel) {
        helper.setText(R.id.tvHeader, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: ContactSectionModel?) {
        item?.let {
            // Non-header items are expected to carry member wrappers; anything else fails the
            // cast.
            val modelWrapper: ContactModelWrapper<Member> = item.t as ContactModelWrapper<Member>
            renderMemberData(helper, modelWrapper)
        }
    }

    open fun renderMemberData(helper: BaseViewHolder, wrapper: ContactModelWrapper<Member>) {
        val member: Member = wrapper.data

        val isEditMode: Boolean = !pickParam.isOnlyView && !pickParam.isSinglePick
        // Rows are always enabled outside edit mode; in edit mode the wrapper's enableCheck
        // decides.
        val enable: Boolean = isEditMode && wrapper.enableCheck || !isEditMode

        // The checkbox is shown only in edit mode, and the concern flag and role label are always
        // hidden.
        helper.setText(R.id.tvName, member.fullNameAndNickName())
            .setText(R.id.tvTitle, member.departInfo)
            .setVisible(R.id.ivConcernFlag, false)
            .setChecked(R.id.checkBox, wrapper.isCheck)
            .setGone(R.id.tvMemberRole, false)
            .setGone(R.id.checkBox, isEditMode)
            .setEnabled(R.id.rootView, enable)
            .setAvatar(R.id.ivAvatar, member.avatar)
            .setEnabled(R.id.checkBox, enable)
    }

    fun getFirstPositionByChar(s: String?): Int {
        // Linear scan for the first item whose header equals s; with data [header "A", member,
        // header "B"] and s "B" it returns 2, while null, empty or unknown input gives -1.
        if (s == null || s.isEmpty()) return -1

        for (i in data.withIndex()) {
            if (i.value.header == s) return i.index
        }
        return -1
    }
}
