/*
 * Wraps any bean with the view type that a multi-type list adapter reads through getItemType.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatRecordResult<T>(val bean: T, val type: Int, var dividerVisible: Boolean = true) : Entity(), MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }
}
