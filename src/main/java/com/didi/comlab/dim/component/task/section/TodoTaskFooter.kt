/*
 * Footer node that carries a status code and a has-more flag; its children default to null.
 */
package com.didi.comlab.dim.component.task.section

import com.didi.comlab.dim.component.task.base.entity.node.BaseNode

class TodoTaskFooter(override val childNode: List<BaseNode>? = null,
                     val status: Int, val hasMore: Boolean) : BaseNode()
