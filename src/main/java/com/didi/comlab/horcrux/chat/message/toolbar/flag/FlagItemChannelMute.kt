/*
 * Shows a forbid icon when the conversation fetched for the channel is muted or entirely muted.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.data.extension.isEntireMuted
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

import io.realm.Realm

class FlagItemChannelMute : AbsMessageToolbarFlagItem() {

    override fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean {
        // If no conversation is found for the channel, the elvis fallback makes the result false.
        return ConversationHelper.fetchByVid(realm, vchannelId)?.let {
            it.isMuted() || it.isEntireMuted()
        } ?: false
    }

    override fun getFlagView(context: Context, vchannelId: String): View {
        // Unlike the other icon flags, this one sets no 12 dp layout params.
        return ImageView(context).apply {
            setImageResource(R.drawable.ic_label_forbid)
        }
    }
}
