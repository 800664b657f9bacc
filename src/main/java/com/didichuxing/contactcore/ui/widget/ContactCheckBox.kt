/*
 * A checkbox whose onTouchEvent returns false, so touches never toggle it. It changes only through
 * code or its parent.
 */
package com.didichuxing.contactcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatCheckBox

class ContactCheckBox(context: Context, attributeSet: AttributeSet) :
    AppCompatCheckBox(context, attributeSet) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

}
