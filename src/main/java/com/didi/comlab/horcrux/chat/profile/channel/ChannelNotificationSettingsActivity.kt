/*
 * Hosts the notification settings screen of a conversation: it supplies its layout, has no loading
 * target view, and builds its view model from the intent through
 * ChannelNotificationSettingsViewModel.newInstance, which may return null.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNotificationSettingsBinding

class ChannelNotificationSettingsActivity : HorcruxBaseActivity<HorcruxChatActivityChannelNotificationSettingsBinding, ChannelNotificationSettingsViewModel>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_notification_settings

    override fun getLoadingTargetView(): View? = null

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelNotificationSettingsBinding): ChannelNotificationSettingsViewModel? =
            ChannelNotificationSettingsViewModel.newInstance(this, binding)
}
