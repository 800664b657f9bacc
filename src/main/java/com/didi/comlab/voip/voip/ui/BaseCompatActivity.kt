/*
 * Base activity that wraps its context with VoIPLanguageManager. It keeps the incoming uiMode
 * while copying the rest of the base context's configuration, forces resources back to a default
 * configuration whenever the font scale differs from 1, and sets the title from the activity's
 * manifest label.
 */
package com.didi.comlab.voip.voip.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.util.VoIPLanguageManager

abstract class BaseCompatActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(VoIPLanguageManager.attachBaseContext(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // setTo overwrites every field, so uiMode is saved first and restored afterwards to
            // keep the override's night mode.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // The whole configuration is replaced with defaults, not just the font scale, so text
        // ignores the system font size. Once this is applied, fontScale reads 1 and later calls
        // skip the reset.
        if (res.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetTitle()
    }

    private fun resetTitle() {
        try {
            val label = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).labelRes
            // A labelRes of 0 means no label resource is declared, and the title is left
            // unchanged.
            if (label != 0) {
                setTitle(label)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("component name not found")
        }
    }
}
