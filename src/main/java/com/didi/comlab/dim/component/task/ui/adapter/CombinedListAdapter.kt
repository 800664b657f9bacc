/*
 * Binds each string to a one-text row, with the row layout chosen by the pending flag. The task
 * provider swaps in the at-all label, resizes the text view and parses emoji before the text is
 * set.
 */
package com.didi.comlab.dim.component.task.ui.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.component.task.DIMTaskComponentManager
import com.didi.comlab.dim.component.task.R
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

internal class CombinedListAdapter(
        val context: Context,
        data: MutableList<String>,
        isPending: Boolean
) : DIMBaseRecyclerAdapter<String,BaseViewHolder>(
        if (isPending) R.layout.dim_task_item_view_combined else R.layout.dim_task_done_item_view_combined,
        data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // With no provider, or a null replaceAtAll result, nothing is set, so a recycled row keeps
        // the text it showed before.
        DIMTaskComponentManager.provider?.run {
            val content = this.replaceAtAll(item, context.getString(R.string.dim_task_at_all))

            if (content != null) {
                DIMTaskComponentManager.provider?.run {
                    val itemView: TextView = holder.itemView.findViewById(R.id.item_content)
                    this.setDynamicTextSize(itemView, 12, 1)
                }
                holder.setText(R.id.item_content, DIMTaskComponentManager.provider?.parseEmoji(context, content))
            }
        }
    }
}
