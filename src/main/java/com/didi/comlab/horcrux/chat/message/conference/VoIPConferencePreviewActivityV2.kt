/*
 * Runs the second preview screen as a plain AppCompat activity. It draws edge to edge behind
 * transparent system bars and binds its layout to a VoIPConferencePreviewViewModelV2 created in
 * onCreate. On back it stops the camera preview if the camera is on. It also wraps the base
 * context through LanguageManager, keeps only the night-mode bits of any override configuration
 * and forces a font scale of 1.0.
 */
package com.didi.comlab.horcrux.chat.message.conference

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewV2Binding
import com.didi.comlab.horcrux.chat.helper.LanguageManager

class VoIPConferencePreviewActivityV2 : AppCompatActivity() {

    /**
     * Null until onCreate runs; onBackPressed uses safe calls, so nothing happens on back while it
     * is still null.
     */
    var vm: VoIPConferencePreviewViewModelV2? = null

    override fun attachBaseContext(newBase: Context?) {
        if(null == newBase) {
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(LanguageManager.attachBaseContext(newBase))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive sticky mode: the layout extends under the hidden status and navigation bars,
        // which come back only briefly after a swipe.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = resources.getColor(R.color.transparent)
        window.statusBarColor = resources.getColor(R.color.transparent)
        val binding = DataBindingUtil.setContentView(this,
            R.layout.horcrux_chat_activity_channel_conference_preview_v2
        ) as HorcruxChatActivityChannelConferencePreviewV2Binding
        vm = VoIPConferencePreviewViewModelV2.newInstance(this, binding)
        binding.vm = vm
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed has started finishing the activity; the preview is
        // stopped only when cameraState is exactly true, not when it is false or null.
        if (vm?.cameraState == true) vm?.stopPreview()
    }

    // Keep the night-mode flag but take the rest of the configuration from the base context
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration!!.uiMode
            overrideConfiguration!!.setTo(getBaseContext().getResources().getConfiguration())
            overrideConfiguration!!.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    // Ignore the system font scale
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res.configuration.fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            // Defaults carry a fontScale of 1.0, so later calls find 1.0 and skip this update.
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

}
