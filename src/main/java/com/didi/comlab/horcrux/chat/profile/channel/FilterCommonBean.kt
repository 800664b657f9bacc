/*
 * Pairs any value with a layout id that also serves as its multi-item view type.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import com.chad.library.adapter.base.entity.MultiItemEntity

class FilterCommonBean<T>(val bean:T, val layout:Int): MultiItemEntity {
    override fun getItemType(): Int{
        return layout
    }
}
