/*
 * Section list item for the SectionEntity adapter library: either a header row with a title or a
 * row that wraps a member.
 */
package com.didi.comlab.dim.common.contact.data.other

import com.chad.library.adapter.base.entity.SectionEntity
import com.didi.comlab.dim.common.contact.data.model.Member

class ContactSectionModel : SectionEntity<ContactModelWrapper<Member>> {

    /**
     * Header rows carry only the title string.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(model: ContactModelWrapper<Member>) : super(model)
}
