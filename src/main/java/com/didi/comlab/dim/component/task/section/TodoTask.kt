/*
 * Expandable section node that holds its child nodes along with a done flag, a task count and a
 * has-more flag, and supplies no footer node.
 */
package com.didi.comlab.dim.component.task.section

import com.didi.comlab.dim.component.task.base.entity.node.BaseExpandNode
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.base.entity.node.NodeFooterImp

class TodoTask(override val childNode: List<BaseNode>, val isDone: Boolean, val todoTaskCount: Int, val hasMore: Boolean)
    : BaseExpandNode(), NodeFooterImp {
    override fun getFooterNode(): BaseNode? = null
}
