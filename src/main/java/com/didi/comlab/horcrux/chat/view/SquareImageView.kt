/*
 * An image view that is always square. After the normal measure pass it copies either the measured
 * width or the measured height to both sides, as set by the baseOn XML attribute.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet

import com.didi.comlab.horcrux.chat.R

class SquareImageView : androidx.appcompat.widget.AppCompatImageView {
    var baseOn :Int = HORIZONTAL

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        var ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView)
        // If the attribute is missing, the width is used.
        baseOn = ta.getInteger(R.styleable.SquareImageView_baseOn, HORIZONTAL)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Any value other than HORIZONTAL, not just VERTICAL, makes the height the side length.
        if (baseOn == HORIZONTAL) {
            setMeasuredDimension(measuredWidth, measuredWidth)
        } else {
            setMeasuredDimension(measuredHeight, measuredHeight)
        }
    }

    companion object {
        val HORIZONTAL = 0
        val VERTICAL = 1
    }
}
