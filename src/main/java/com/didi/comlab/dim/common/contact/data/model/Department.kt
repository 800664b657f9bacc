/*
 * A department contact with a name and member count; an empty avatar is always passed to the base.
 */
package com.didi.comlab.dim.common.contact.data.model

import java.io.Serializable
import java.util.Objects

class Department(
        id: String = "",
        /**部门名称*/
        name: String = "",
        /**部门人数*/
        val count: Int = 0
) : BaseContactModel(id, "", name), Serializable {
    /**
     * Identity is the id alone, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return ((other as? Department?)?.id == id)
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
