package com.didi.comlab.horcrux.chat.message.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.comlab.horcrux.chat.message.toolbar.area.AbsMessageToolbarArea

/**
 * The chat screen's toolbar: the areas that an [AbsMessageToolbar] registers, found again by the
 * order of registration. Left and right areas stand at the ends of the first row, the top area
 * (title) over the bottom area between them, and an extend area as a row below.
 */
class DIMMessageToolbarContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val areas = mutableListOf<AbsMessageToolbarArea>()
    private val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val middle = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        row.addView(middle, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun register(area: AbsMessageToolbarArea): DIMMessageToolbarContainer {
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        when (area.getAreaType()) {
            0 -> row.addView(area, 0, LayoutParams(wrap, wrap))
            1 -> middle.addView(area, 0, LayoutParams(wrap, wrap))
            2 -> row.addView(area, LayoutParams(wrap, wrap))
            3 -> middle.addView(area, LayoutParams(wrap, wrap))
            else -> addView(area, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap))
        }
        areas.add(area)
        return this
    }

    /** The area registered at [index], or null. */
    fun getArea(index: Int): AbsMessageToolbarArea? = areas.getOrNull(index)

    fun refreshAll(vchannelId: String): DIMMessageToolbarContainer {
        areas.forEach { it.refresh(vchannelId) }
        return this
    }

    fun unregisterAll() {
        areas.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        areas.clear()
    }
}
