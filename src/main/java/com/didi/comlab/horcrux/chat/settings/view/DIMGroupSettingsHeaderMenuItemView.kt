/*
 * A fixed-size text cell for the group settings header menu, with grey 13sp centered text under a
 * top icon, 78dp wide and at least 68dp tall. Each setter returns the view so icon, title and
 * listener can be chained.
 */
package com.didi.comlab.horcrux.chat.settings.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener

class DIMGroupSettingsHeaderMenuItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs){

    init {
        setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey5))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        compoundDrawablePadding = DensityUtil.dip2px(context, 2f)
        gravity = Gravity.CENTER
        setPadding(0, DensityUtil.dip2px(context, 12f), 0, DensityUtil.dip2px(context, 8f))
        setWidth(DensityUtil.dip2px(context, 78f))
        minHeight = DensityUtil.dip2px(context, 68f)
    }

    fun setMenuIcon(iconRes: Int): DIMGroupSettingsHeaderMenuItemView {
        // The icon goes in the top slot so it sits above the title. Passing 0 for the other slots
        // clears them.
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
        return this
    }

    fun setMenuTitle(titleRes: Int): DIMGroupSettingsHeaderMenuItemView {
        setText(titleRes)
        return this
    }

    fun setMenuItemClickListener(listener: View.OnClickListener): DIMGroupSettingsHeaderMenuItemView {
        // The listener is called through the fast-click helper and receives the clicked view.
        setOnFastClickListener {
            listener.onClick(it)
        }
        return this
    }
}
