/*
 * Wraps an AdvancedSideBar together with a hint TextView, inflated from one layout, and relays the
 * bar's touch callbacks to an outer listener. The init block gives the hint view to the bar as its
 * float view and registers this class as the bar's listener, so every touch passes through here
 * first. Null sections are dropped, and letter touches write the touched letter into the hint
 * before they are forwarded.
 */
package com.didi.comlab.dim.common.widget.contact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.comlab.dim.common.widget.R
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.ImageSection
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.OnTouchSectionListener
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar.Section

class HintSideBar(context: Context?, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet), OnTouchSectionListener {

    private val advancedSideBar: AdvancedSideBar
    private var hintTv: TextView?

    private var onTouchSectionListener: OnTouchSectionListener? = null

    init {
        val view = View.inflate(context, R.layout.contact_view_hint_side_bar, this)
        advancedSideBar = view.findViewById(R.id.contact_advanced_side_bar)
        hintTv = view.findViewById(R.id.contact_tv_hint)
        advancedSideBar.setFloatView(hintTv)

        advancedSideBar.setOnTouchSectionListener(this)
    }

    fun setDataInSideBar(sideBars: List<AdvancedSideBar.Section>?) {
        // A null or empty list is ignored, so the bar keeps its current sections.
        if (sideBars.isNullOrEmpty()) return
        advancedSideBar.setSections(sideBars)
    }

    override fun onTouchImageSection(index: Int, section: ImageSection?) {
        section ?: return
        onTouchSectionListener?.onTouchImageSection(index, section)
    }

    override fun onTouchLetterSection(index: Int, section: Section?) {
        section ?: return
        (advancedSideBar.floatView as? TextView)?.let {
            it.text = section.letter
            onTouchSectionListener?.onTouchLetterSection(index, section)
        }
    }

    fun setOnTouchSectionListener(listener: OnTouchSectionListener?) {
        onTouchSectionListener = listener
    }
}
