package com.didi.comlab.voip.util

import androidx.annotation.DrawableRes

/**
 * How the host app wants the call notifications to look: for now the small icon they carry.
 */
class NotificationConfig private constructor(@DrawableRes val iconResId: Int) {

    class Builder {
        private var iconResId: Int = android.R.drawable.sym_call_incoming

        fun setIconResId(@DrawableRes iconResId: Int) = apply { this.iconResId = iconResId }

        fun build() = NotificationConfig(iconResId)
    }
}
