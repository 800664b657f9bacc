/*
 * Shows the emoji from the conversation user's parsed work status as a 12 dp icon. shouldShow
 * resolves the emoji's drawable id and stores it in the instance, and getFlagView reads that id
 * back. getFlagView therefore depends on an earlier shouldShow on the same instance that returned
 * true.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.UserWorkStatus

import io.realm.Realm

class FlagItemUserWorkStatus : AbsMessageToolbarFlagItem() {

    // Resolved in shouldShow and used by getFlagView.
    private var currentEmojiResId: Int = -1

    override fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean {
        // Only a parsed status with a non-empty emoji writes currentEmojiResId; every other false
        // result leaves the earlier value in place.
        return ConversationHelper.fetchByVid(realm, vchannelId)?.user?.let { user ->
            UserWorkStatus.parse(user.workStatus)?.let { workStatus ->
                if (workStatus.emoji.isEmpty()) {
                    false
                } else {
                    currentEmojiResId = DIMParser.getDmojiItemResId(workStatus.emoji)
                    // A result of -1, the field's initial value, hides the flag.
                    currentEmojiResId != -1
                }
            }
        } ?: false
    }

    override fun getFlagView(context: Context, vchannelId: String): View {
        return ImageView(context).apply {
            setImageResource(currentEmojiResId)
            val size = DensityUtil.dip2px(context, 12F)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }
}
