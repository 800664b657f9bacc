/*
 * Ties item providers to BaseNode data and a BaseNodeAdapter.
 */
package com.didi.comlab.dim.component.task.base.provider

import com.didi.comlab.dim.component.task.base.BaseNodeAdapter
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {
    override fun getAdapter(): BaseNodeAdapter? {
        // Yields null if no adapter is set or it is another adapter type.
        return super.getAdapter() as? BaseNodeAdapter
    }
}
