/*
 * Shows a channel's file list: it inflates the file-list layout, gives the refresh layout as the
 * loading target view, and builds its view model through ChannelFileListViewModel.newInstance.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelFileListBinding
import com.didi.comlab.horcrux.chat.R

class ChannelFileListActivity : HorcruxBaseActivity<HorcruxChatActivityChannelFileListBinding, ChannelFileListViewModel>() {

    override fun getLayoutId() = R.layout.horcrux_chat_activity_channel_file_list

    override fun getLoadingTargetView(): View = binding.refreshLayout

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelFileListBinding): ChannelFileListViewModel? {
        return ChannelFileListViewModel.newInstance(this, binding)
    }

    override fun onDestroy() {
        // The view model is torn down before the base class's onDestroy; the ?. skips this when
        // initViewModel gave null.
        viewModel?.onDestroy()
        super.onDestroy()
    }
}
