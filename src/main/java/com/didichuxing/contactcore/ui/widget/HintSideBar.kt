/*
 * Wraps an AdvancedSideBar and a hint text view inflated from one layout. The hint is set as the
 * bar's float view, and this view registers as the bar's touch listener. Touch callbacks with a
 * null section are dropped. Letter touches first write the letter into the float view and then
 * forward to the listener set through setOnTouchSectionListener. Image touches are forwarded
 * directly.
 */
package com.didichuxing.contactcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.ui.widget.AdvancedSideBar.OnTouchSectionListener

class HintSideBar(
    context: Context?, attrs: AttributeSet?
) : RelativeLayout(context, attrs), OnTouchSectionListener {
    private var touchSectionListener: OnTouchSectionListener? = null
    private val sideBar: AdvancedSideBar
    private var hintView: TextView?

    init {
        val root = inflate(context, R.layout.contact_view_hint_side_bar, this)
        sideBar = root.findViewById(R.id.contact_advanced_side_bar)
        hintView = root.findViewById(R.id.contact_tv_hint)
        sideBar.floatView = hintView
        sideBar.setOnTouchSectionListener(this)
    }

    /**
     * @param sections SideBar需要展示的数据
     */
    fun setDataInSideBar(sections: List<AdvancedSideBar.Section?>?) {
        // A null or empty list is ignored, so the sections already shown stay in place.
        if (sections == null || sections.isEmpty()) {
            return
        }
        sideBar.sections = sections
    }

    override fun onTouchImageSection(position: Int, imageSection: AdvancedSideBar.ImageSection?) {
        if (imageSection == null) {
            return
        }
        val listener = touchSectionListener
        if (listener != null) {
            listener.onTouchImageSection(position, imageSection)
        }
    }

    override fun onTouchLetterSection(position: Int, section: AdvancedSideBar.Section?) {
        if (section == null) {
            return
        }
        val floatView = sideBar.floatView
        // The letter touch is forwarded only while the float view is a TextView.
        if (floatView is TextView) {
            floatView.text = section.letter
            val listener = touchSectionListener
            if (listener != null) {
                listener.onTouchLetterSection(position, section)
            }
        }
    }

    fun setOnTouchSectionListener(touchSectionListener: OnTouchSectionListener?) {
        this.touchSectionListener = touchSectionListener
    }
}
