/*
 * Groups optional extra headers, initialization info and menu configuration into one Parcelable
 * value.
 */
package com.didi.comlab.horcrux.openability.unite.base

import android.os.Parcelable
import com.didi.comlab.horcrux.openability.bean.AbilityInitInfo
import com.didi.comlab.horcrux.openability.bean.AbilityMenuConfig
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AbilityWebMiscParams(var extractHeaders: Map<String, String>? = null,
                                var abilityInitInfo: AbilityInitInfo? = null,
                                var abilityMenuConfig: AbilityMenuConfig? = null): Parcelable
