/*
 * Holds one section of a results screen for a list adapter that shows several kinds of item.
 */
package com.didi.comlab.horcrux.search.viewbean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity

class Results<T> : Entity(), MultiItemEntity {

    var total: Int = 0
    var title: String=""
    var description: String =""
    var url: String =""
    var dataList: List<T>? = null
    var category: String = ""
    var categoryContent: String = ""
    var img: String = ""
    var type: String = ""

    /**
     * Uses TextUtils.equals, so "head" gives TYPE_HEAD, "discover" gives TYPE_SINGLE, and any
     * other value, including the empty default, gives TYPE_LIST.
     */
    override fun getItemType(): Int {
        return if (TextUtils.equals(type, "head")) {
            TYPE_HEAD
        } else if (TextUtils.equals(type, "discover")) {
            TYPE_SINGLE
        } else {
            TYPE_LIST
        }
    }

    /**
     * These numbers differ from Group's constants of the same names.
     */
    companion object {
        const val TYPE_LIST = 1
        const val TYPE_SINGLE = 2
        const val TYPE_HEAD = 3
    }
}
