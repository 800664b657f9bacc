/*
 * Screen that hosts the repost picker: it supplies the layout and asks
 * RepostPickerViewModel.newInstance to build its view model from the launching intent. When no
 * team is active at creation it posts an event on the default EventBus, and on back it may first
 * open a configured target screen.
 */
package com.didi.comlab.horcrux.chat.message.repost

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cynolio.droid.config.CynoLioConfig
import com.cynolio.droid.b.EventMessage
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRepostPickerBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus

import org.greenrobot.eventbus.EventBus

class RepostPickerActivity : HorcruxBaseActivity<HorcruxChatActivityRepostPickerBinding, RepostPickerViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TeamContext.current() == null) {
            EventBus.getDefault().post(EventMessage<Any>(60))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_repost_picker
    }

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityRepostPickerBinding): RepostPickerViewModel? {
        return RepostPickerViewModel.newInstance(activity, binding)
    }

    override fun onBackPressed() {
        try {
            val clazz = CynoLioConfig.settings.targetClass()
            // With mode 1 set and this screen not itself the configured target, back opens that
            // target before this activity finishes; any error while reading the settings is only
            // logged.
            if (CynoLioConfig.settings.mode() == 1 && this.javaClass != clazz) {
                startActivity(Intent(this, clazz))
            }
        }catch(exception:Exception){
            Herodotus.e(exception)
        }
        super.onBackPressed()
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
