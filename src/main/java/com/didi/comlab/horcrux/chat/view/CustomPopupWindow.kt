package com.didi.comlab.horcrux.chat.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * A popup window over a layout of the caller's, made by [Builder]: its size, focus and whether a
 * touch outside closes it. The screen behind can be dimmed while it shows.
 */
class CustomPopupWindow private constructor(builder: Builder) :
    PopupWindow(LayoutInflater.from(builder.context).inflate(builder.contentViewId, null), builder.width, builder.height, builder.focus) {

    init {
        isOutsideTouchable = builder.outSideCancel
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getItemView(viewId: Int): View? = contentView.findViewById(viewId)

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener) {
        getItemView(viewId)?.setOnClickListener(listener)
    }

    /** Dims [activity]'s window to [alpha] until the popup is dismissed. */
    fun setBackgroundAlpha(activity: Activity?, alpha: Float) {
        val window = activity?.window ?: return
        window.attributes = window.attributes.apply { this.alpha = alpha }
        setOnDismissListener {
            window.attributes = window.attributes.apply { this.alpha = 1f }
        }
    }

    class Builder {
        internal lateinit var context: Context
        internal var contentViewId = 0
        internal var width = 0
        internal var height = 0
        internal var focus = false
        internal var outSideCancel = false

        fun setContext(context: Context) = apply { this.context = context }

        fun setContentView(layoutId: Int) = apply { contentViewId = layoutId }

        fun setwidth(width: Int) = apply { this.width = width }

        fun setheight(height: Int) = apply { this.height = height }

        fun setFouse(focus: Boolean) = apply { this.focus = focus }

        fun setOutSideCancel(cancel: Boolean) = apply { outSideCancel = cancel }

        fun builder() = CustomPopupWindow(this)
    }
}
