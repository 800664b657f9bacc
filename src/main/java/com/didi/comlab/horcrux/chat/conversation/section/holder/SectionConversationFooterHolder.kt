/*
 * Binds the footer row of a sectioned conversation list. Tapping its manager text records a trace
 * event and then opens the category manager screen from the view's context.
 */
package com.didi.comlab.horcrux.chat.conversation.section.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil

class SectionConversationFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each call replaces the click listener, so binding a recycled holder again still leaves
     * exactly one listener.
     */
    fun update() = with(itemView) {
        findViewById<TextView>(R.id.tv_section_manager).setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHATLIST_FOLDERMANAGE_CK)
            CategoryManagerActivity.start(context)
        }
    }
}
