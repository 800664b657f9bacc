/*
 * Builds section list entries for the adapter library: either a header carrying a title string, or
 * a row holding one wrapped member.
 */
package com.didichuxing.contactcore.data.other

import com.chad.library.adapter.base.entity.SectionEntity
import com.didichuxing.contactcore.data.model.Member

class ContactSectionModel : SectionEntity<ContactModelWrapper<Member>> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(model: ContactModelWrapper<Member>) : super(model)

}
