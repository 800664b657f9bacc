package com.didi.comlab.dim.component.task.section

import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.model.Todo

/**
 * The isDone argument is not stored; status starts at 2 until a caller sets it.
 */
class TodoTaskItem(override val childNode: List<BaseNode>?, isDone: Boolean = false, val groupCount: Int) : BaseNode() {
    var todo: Todo? = null
    var hasMore: Boolean = false
    var isLast: Boolean = false
    var status: Int = 2
}
