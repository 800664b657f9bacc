package com.didi.comlab.dim.component.task.base.entity.node

/**
 * A node of the tree that BaseNodeAdapter shows as a flat list; childNode are the rows under it.
 */
abstract class BaseNode {
    abstract val childNode: List<BaseNode>?
}
