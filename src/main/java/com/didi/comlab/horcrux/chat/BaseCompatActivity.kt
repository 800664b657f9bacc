/*
 * Base activity that fixes configuration and window styling for every screen built on it. The base
 * context is passed through LanguageManager before it is attached. Resources are reset to a
 * default configuration whenever the font scale is not 1. Override configurations take everything
 * from the base context except their own uiMode. On create, the title is reloaded from the
 * manifest label and the bars are styled white with dark icons. On resume,
 * VoIPChatHelper.startVoipChatIfNeed runs before the framework's onResume.
 */
package com.didi.comlab.horcrux.chat

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.gyf.immersionbar.ImmersionBar

abstract class BaseCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        if (null == newBase) {
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(LanguageManager.attachBaseContext(newBase))
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any font scale other than 1 is undone by replacing the configuration with defaults, so
        // text size does not follow the system font setting.
        if (resources.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // Takes the configuration of the base context wrapped in attachBaseContext and keeps
            // only the caller's uiMode, so night mode still follows the override.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetTitle()

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }


    override fun onResume() {
        VoIPChatHelper.startVoipChatIfNeed(this)
        super.onResume()
    }

    /**
     * Applies this activity's manifest label as its title when one is set; a missing component is
     * only logged.
     */
    private fun resetTitle() {
        try {
            val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            if (info.labelRes != 0){
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Herodotus.e("component name not found")
        }
    }

}
