/*
 * A RecyclerView whose height is capped by the maxHeight attribute. If the attribute is missing,
 * zero, or a match_parent or wrap_content constant, the view is measured normally.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.imagepicker.R

class MaxHeightRecyclerView(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {

    private val maxHeight: Int

    init {

        with(context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView)) {
            maxHeight = getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
            recycle()
        }
    }


    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            // AT_MOST lets the list shrink to its content but never grow past the cap. The
            // parent's height spec is replaced entirely.
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
