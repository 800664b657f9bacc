/*
 * Wraps either a member bean or a header string as a list section entry; setting checked also
 * copies the flag onto the wrapped bean.
 */
package com.didi.comlab.horcrux.chat.channel.viewbean

import com.chad.library.adapter.base.entity.SectionEntity

class ChooseMemberSectionEntity: SectionEntity<ChooseMemberViewBean> {

    var checked: Boolean = false
        set(value) {
            field = value
            t.setIsChecked(value)
        }

    var checkable: Boolean = true

    constructor(data: ChooseMemberViewBean): super(data)

    constructor(isHeader: Boolean, header: String): super(isHeader, header)
}
