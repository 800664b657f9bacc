/*
 * Host hook that returns a Context for language, or null for none.
 */
package com.didi.comlab.horcrux.openability.interfaces

import android.content.Context

interface AbilityCommonConfig {
    fun onLanguageContext(context: Context): Context?
}
