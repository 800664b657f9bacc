/*
 * Check box that ignores its own touch events, so a tap does not toggle it directly.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatCheckBox

class ContactCheckBox(context: Context, attributeSet: AttributeSet) : AppCompatCheckBox(context, attributeSet) {

    /**
     * Returning false leaves the touch unconsumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
