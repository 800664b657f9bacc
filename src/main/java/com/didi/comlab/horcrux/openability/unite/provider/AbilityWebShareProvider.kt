/*
 * Contract for showing a share picker from a Context, fed by a mutable info holder whose fields
 * all default to null.
 */
package com.didi.comlab.horcrux.openability.unite.provider

import android.content.Context

interface AbilityWebShareProvider {
    data class AbilityShareInfo(
            var allowShareToExternal: Boolean? = null,
            var url: String? = null,
            var title: String? = null,
            var desciption: String? = null,
            var icon: String? = null
    )

    fun showSharePicker(context: Context, info: AbilityShareInfo)
}
