/*
 * Joins contact ids with commas, e.g. ids a and b give "a,b"; an empty list gives an empty string.
 */
package com.didi.comlab.dim.common.contact.util

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel

object ContactUtils {

    fun getIdStringFromContactModel(data: List<BaseContactModel>): String {
        return if (data.isEmpty()) {
            ""
        } else {
            data.joinToString(",") { it.id }
        }
    }

}
