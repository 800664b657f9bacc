/*
 * Contract describing a toolbar end icon, by URL or resource id, and its click handler.
 */
package com.didi.comlab.horcrux.openability.unite.provider

import android.content.Context

interface AbilityToolbarEndIconActionProvider {
    fun getType(): String?

    fun getIconUrl(): String?

    fun getIconResId(): Int?

    fun onClickEndIcon(context: Context, type: String)
}
