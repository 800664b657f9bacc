/*
 * Contract for starting and stopping location and supplying a permission-prompt title.
 */
package com.didi.comlab.horcrux.openability.unite.provider

import android.content.Context

interface AbilityLocationProvider {
    fun initLocation(context: Context)
    fun onDestroyLocation()
    fun requestPermissionTitle(context: Context): String
}
