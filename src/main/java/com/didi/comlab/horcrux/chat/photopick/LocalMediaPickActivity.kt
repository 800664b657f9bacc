/*
 * Hosts the local media picker screen. start packs the channel id, selection limit and single-mode
 * flag into the launching Intent, and initViewModel reads them back to build
 * LocalMediaPickViewModel with the current user's id, bound to the layout's vm variable.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityLocalMediaPickBinding
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class LocalMediaPickActivity : DIMBaseActivity<HorcruxChatActivityLocalMediaPickBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_local_media_pick
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // When no team context is current, no view model is added and nothing is bound to the
        // screen.
        TeamContext.current()?.also {
            // Missing extras fall back to a limit of 9 and to multi-select mode, while cid is null
            // when absent.
            val maxSelectedSize = intent.getIntExtra(PARAMS_MAX_SELECTED_SIZE, 9)
            val singleMode = intent.getBooleanExtra(PARAMS_SINGLE_MODE, false)
            val cid = intent.getStringExtra(PARAMS_VCHANNEL_ID)
            addViewModel(LocalMediaPickViewModel.newInstance(this, cid, it.selfUid, maxSelectedSize, singleMode),
                         BR.vm,
                         savedInstanceState)
        }
    }

    companion object {

        /**
         * The keys are private, so start is the only way callers fill these extras.
         */
        private const val PARAMS_VCHANNEL_ID: String = "vchannel_id"
        private const val PARAMS_MAX_SELECTED_SIZE = "max_selected_size"
        private const val PARAMS_SINGLE_MODE = "single_mode"

        fun start(context: Context, vchannelId: String, maxSelectedSize: Int, singleMode: Boolean) {
            val intent = Intent(context, LocalMediaPickActivity::class.java).apply {
                putExtra(PARAMS_VCHANNEL_ID, vchannelId)
                putExtra(PARAMS_MAX_SELECTED_SIZE, maxSelectedSize)
                putExtra(PARAMS_SINGLE_MODE, singleMode)
            }
            context.startActivity(intent)
        }
    }
}
