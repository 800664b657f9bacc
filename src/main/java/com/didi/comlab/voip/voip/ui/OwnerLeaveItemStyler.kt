/*
 * Styles each row of a string bottom sheet from its position: the first row is disabled, gray and
 * 14sp, while all later rows are enabled and orange.
 */
package com.didi.comlab.voip.voip.ui

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.voip.R
import com.didi.comlab.voip.voip.view.CommonBottomSheet

internal object OwnerLeaveItemStyler : (View, Int, CommonBottomSheet.Item<String>) -> Unit {
    override fun invoke(view: View, index: Int, item:  CommonBottomSheet.Item<String>) {
        view.isEnabled = index != 0
        view.findViewById<TextView>(R.id.tv_name)?.let {
            it.text = item.data
            it.setTextColor(ContextCompat.getColor(it.context, when (index) {
                0 -> R.color.horcrux_voip_colorBlack999
                else -> R.color.horcrux_voip_orange4
            }))
            // Only row 0 has its size set; other rows keep the text size they already had.
            if (index == 0) {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        }
    }
}
