/*
 * Renders a clickable filter row: a title from a string resource plus one right-hand value, either
 * text or a row of portraits. setDetails and setPortraits each hide the other view and record what
 * they show in detail or portraitUrls. reset hides both views and clears the recorded values. A
 * click anywhere on the row goes to onFilterItemClickListener with the title resource and the row
 * itself.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.comlab.horcrux.search.R

class ChatRecordFilterItem(context: Context, val resTitle: Int, val priority: Int): FrameLayout(context){

    private val rlItem: View = FrameLayout.inflate(context, R.layout.fragment_chat_record_filter_item, this)
    private val tvTitle = rlItem.findViewById<TextView>(R.id.title)
    /**
     * llPortraits and portraits look up the same R.id.portraits view, one used for visibility and
     * the other for loading images.
     */
    private val llPortraits = rlItem.findViewById<LinearLayout>(R.id.portraits)
    private val tvDetail = rlItem.findViewById<TextView>(R.id.detail)
    private val portraits = rlItem.findViewById<ChatRecordFilterPortraitsView>(R.id.portraits)
    var portraitUrls: List<String> = listOf()

    var detail: String = ""
    var onFilterItemClickListener: OnFilterItemClickListener? = null
    init {
        tvTitle.setText(resTitle)
        setOnClickListener{
            onFilterItemClickListener?.onFilterItemClicked(resTitle, this)
        }
    }

    fun setDetails(detail: String) {
        llPortraits.visibility = View.GONE
        tvDetail.visibility = View.VISIBLE
        this.detail = detail
        tvDetail.text = detail
    }

    fun setPortraits(urls: List<String>) {
        tvDetail.visibility = View.GONE
        llPortraits.visibility = View.VISIBLE
        portraitUrls = urls
        portraits.setPortraitsUrls(urls)
    }

    /**
     * Only hides the views; their old text and images stay in place until the next setDetails or
     * setPortraits replaces them.
     */
    fun reset() {
        llPortraits.visibility = View.GONE
        tvDetail.visibility = View.GONE
        portraitUrls = listOf()
        detail = ""
    }

    interface OnFilterItemClickListener {
        fun onFilterItemClicked(resTitle: Int, item: ChatRecordFilterItem)
    }
}
