package com.didi.comlab.dim.component.task.base.entity.node

/**
 * A node whose children show only while it is expanded.
 */
abstract class BaseExpandNode : BaseNode() {
    open var isExpanded: Boolean = true
}
