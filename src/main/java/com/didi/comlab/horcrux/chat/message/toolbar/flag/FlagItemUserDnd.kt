/*
 * Shows a moon icon when the user of the channel's conversation is in do-not-disturb and that
 * user's empStatus is not -1.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

import io.realm.Realm

class FlagItemUserDnd : AbsMessageToolbarFlagItem() {

    override fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean {
        // The result is false when the channel has no conversation or the conversation has no
        // user.
        return ConversationHelper.fetchByVid(realm, vchannelId)?.user?.let { user ->
            user.empStatus != -1 && user.userInDnd
        } ?: false
    }

    override fun getFlagView(context: Context, vchannelId: String): View {
        return ImageView(context).apply {
            setImageResource(R.drawable.ic_moon)
            // This uses the same 12 dp square size as the receiver and work-status icons.
            val size = DensityUtil.dip2px(context, 12F)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }
}
