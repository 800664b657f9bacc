/*
 * Base activity that inflates a data-binding layout, wraps it in a ContextHelper, then runs the
 * subclass hooks for views and then for view models. It also pins the locale to LanguageManager's
 * choice, holds text at font scale 1, keeps only uiMode from override configurations, and lightens
 * the system bars. Loading and delayed posts go through the helper, which exists only after
 * onCreate.
 */
package com.didi.comlab.horcrux.framework.view.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.framework.language.LanguageManager
import com.didi.comlab.horcrux.framework.view.ContextHelper
import java.util.Locale

abstract class DIMBaseActivity<B : ViewDataBinding> : DIMLifecycleActivity<B>() {

    protected lateinit var helper: ContextHelper

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    /**
     * Wraps the base context through LanguageManager before any resources are read, so the chosen
     * language applies from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Config keeps the real orientation, screen and uiMode values and is given the
        // LanguageManager locale, so system locale changes do not override the chosen language.
        newConfig.locale = LanguageManager.getLanguageLocale(applicationContext)
        // From API 24 resources follow the locale list, so the default list, the config's list and
        // the JVM default locale are also set to the chosen locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(LocaleList(newConfig.locale))
            newConfig.setLocales(LocaleList(newConfig.locale))
            applicationContext.createConfigurationContext(newConfig)
            Locale.setDefault(newConfig.locale)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any other fontScale, for example 1.3, rebuilds the configuration from defaults, which
        // puts fontScale back to 1; later calls then see 1 and skip this.
        if (resources.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置布局内容使用明亮的状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                // This flag is needed for navigationBarColor to take effect; the light navigation
                // bar flag is only used from API 26, so API 23-25 get only a light status bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = Color.WHITE
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        // Order matters: binding must exist before the helper is built and before initViewModel,
        // whose addViewModel calls write into binding.
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        helper = ContextHelper(this, binding)
        initViews(savedInstanceState)
        initViewModel(savedInstanceState)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // Everything in the override except uiMode is replaced by the base context's
            // configuration, so only uiMode can differ.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onBackPressed() {
        // An IllegalStateException from the default back handling ends the activity through
        // supportFinishAfterTransition instead of crashing.
        try {
            super.onBackPressed()
        } catch (ex: IllegalStateException) {
            supportFinishAfterTransition()
        }
    }

    override fun onDestroy() {
        // Closes any loading shown through the helper before the parent's teardown runs.
        dismissLoading()
        super.onDestroy()
    }

    override fun getContext(): Context = this

    override fun showLoading(message: String?, cancelable: Boolean) {
        helper.showLoading(message, cancelable)
    }

    override fun dismissLoading() {
        helper.dismissLoading()
    }

    override fun postDelay(delayMillis: Long, block: () -> Unit) {
        helper.postDelay(delayMillis, block)
    }
}
