/*
 * Holds a default title, a set of on/off flags and an optional end-icon type as one Parcelable
 * value.
 */
package com.didi.comlab.horcrux.openability.unite.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Defaults give an empty title, toolbar and close button on, and all other flags off.
 */
@Parcelize
data class AbilityWebUiParams(
    var defaultTitle: String = "",
    var showToolbar: Boolean = true,
    var showCloseButton: Boolean = true,
    var clearTopActivity: Boolean = false,
    var showWaterMark: Boolean = false,
    var enableShare: Boolean = false,
    var enablePublicShare: Boolean = false,
    var onlyPrivateShare: Boolean = false,
    var toolbarEndIconType: String? = null
  ) : Parcelable
