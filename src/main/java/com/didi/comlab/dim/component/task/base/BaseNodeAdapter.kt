package com.didi.comlab.dim.component.task.base

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.didi.comlab.dim.component.task.base.entity.node.BaseExpandNode
import com.didi.comlab.dim.component.task.base.entity.node.BaseNode
import com.didi.comlab.dim.component.task.base.entity.node.NodeFooterImp
import com.didi.comlab.dim.component.task.base.provider.BaseNodeProvider
import com.didi.comlab.dim.component.task.base.viewholder.BaseViewHolder

/**
 * Shows a tree of nodes as a flat list: a node, then (when it is expanded, or is no BaseExpandNode)
 * its children and its footer. Each item view type has its provider, which makes, binds and takes
 * the clicks of its rows.
 */
abstract class BaseNodeAdapter(nodeList: MutableList<BaseNode>? = null) :
    BaseQuickAdapter<BaseNode, BaseViewHolder>(0, nodeList?.let { flatData(it) }) {

    private val providers = SparseArray<BaseNodeProvider>()

    private val fullSpanNodeTypes = HashSet<Int>()

    protected abstract fun getItemType(data: List<BaseNode>, position: Int): Int

    fun addNodeProvider(provider: BaseNodeProvider) {
        provider.setAdapter(this)
        providers.put(provider.getItemViewType(), provider)
    }

    /** A provider whose rows take the whole width in a multi-column layout. */
    fun addFullSpanNodeProvider(provider: BaseNodeProvider) {
        fullSpanNodeTypes.add(provider.getItemViewType())
        addNodeProvider(provider)
    }

    fun addFooterNodeProvider(provider: BaseNodeProvider) {
        addFullSpanNodeProvider(provider)
    }

    override fun setList(list: Collection<BaseNode>?) {
        super.setList(flatData(list ?: emptyList()))
    }

    override fun getItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = providers.get(viewType)
            ?: throw IllegalStateException("no provider for item view type $viewType")
        val holder = provider.onCreateViewHolder(parent)
        holder.itemView.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                provider.onClick(holder, view, data[position], position)
            }
        }
        provider.getChildClickViewIds().forEach { id ->
            holder.itemView.findViewById<android.view.View>(id)?.setOnClickListener { view ->
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    provider.onChildClick(holder, view, data[position], position)
                }
            }
        }
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        providers.get(holder.itemViewType)?.convert(holder, item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams && holder.itemViewType in fullSpanNodeTypes) {
            params.isFullSpan = true
        }
    }

    /**
     * Collapses the node at position when it is expanded, else expands it; answers how many rows
     * were removed or added (0 for a node that does not expand).
     */
    fun expandOrCollapse(position: Int): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        val rows = rowsUnder(node)
        node.isExpanded = !node.isExpanded
        if (node.isExpanded) {
            data.addAll(position + 1, rows)
            notifyItemChanged(position)
            notifyItemRangeInserted(position + 1, rows.size)
        } else {
            repeat(rows.size) { data.removeAt(position + 1) }
            notifyItemChanged(position)
            notifyItemRangeRemoved(position + 1, rows.size)
        }
        return rows.size
    }

    companion object {
        /** The rows under an expanded node: its children, flattened, then its footer. */
        private fun rowsUnder(node: BaseNode): List<BaseNode> {
            val rows = ArrayList<BaseNode>()
            node.childNode?.let { rows.addAll(flatData(it)) }
            if (node is NodeFooterImp) {
                node.getFooterNode()?.let { rows.add(it) }
            }
            return rows
        }

        private fun flatData(list: Collection<BaseNode>): MutableList<BaseNode> {
            val rows = ArrayList<BaseNode>()
            for (node in list) {
                rows.add(node)
                if (node !is BaseExpandNode || node.isExpanded) {
                    rows.addAll(rowsUnder(node))
                }
            }
            return rows
        }
    }
}
