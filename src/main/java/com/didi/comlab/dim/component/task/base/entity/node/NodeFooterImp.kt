package com.didi.comlab.dim.component.task.base.entity.node

/**
 * A node with a footer row shown after its children.
 */
interface NodeFooterImp {
    fun getFooterNode(): BaseNode?
}
