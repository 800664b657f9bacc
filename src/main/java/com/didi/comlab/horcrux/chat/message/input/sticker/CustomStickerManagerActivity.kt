/*
 * Hosts the custom sticker manager screen, supplying its layout and building its view model from
 * the activity and binding.
 */
package com.didi.comlab.horcrux.chat.message.input.sticker

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCustomStickerBinding

class CustomStickerManagerActivity : HorcruxBaseActivity<HorcruxChatActivityCustomStickerBinding, CustomStickerManagerViewModel>() {
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_custom_sticker

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityCustomStickerBinding): CustomStickerManagerViewModel? {
        return CustomStickerManagerViewModel.newInstance(activity, binding)
    }

    /**
     * Returning null gives the base activity no loading target view.
     */
    override fun getLoadingTargetView(): View? {
        return null
    }
}
