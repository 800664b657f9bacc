/*
 * Turns the web page's share info into a link card and opens the conversation picker with a prompt
 * naming the link's title. When a conversation is picked, it forwards the link to it as a one-item
 * batch, and a success toast appears only when the callback's argument is null.
 */
package com.didi.comlab.horcrux.chat.action.js

import android.app.Activity
import android.content.Context

import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardApiHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity
import com.didi.comlab.horcrux.chat.message.forward.PickedResultHandler
import com.didi.comlab.horcrux.chat.message.forward.ShareLinkInfo
import com.didi.comlab.horcrux.openability.unite.provider.AbilityWebShareProvider

/**
 * The web screen's share picker: the page goes as a link to the conversation picked, as the web
 * bridge's im_app_shareLink (MethodPickAndShareLink) sends one.
 */
class WebSharePickerProvider : AbilityWebShareProvider {

    override fun showSharePicker(context: Context, info: AbilityWebShareProvider.AbilityShareInfo) {
        // A context that is not an Activity cannot start the picker, so the call then does
        // nothing.
        val activity = context as? Activity ?: return
        // A missing url becomes an empty string, while a missing title stays null in the card and
        // becomes empty only in the prompt text.
        val shareLink = ShareLinkInfo(url = info.url ?: "", title = info.title, text = info.desciption, image = info.icon)
        ForwardPickerActivity.Builder(activity)
            .forwardContent(activity.getString(R.string.horcrux_chat_repost_share_link, shareLink.title ?: ""))
            .start { resultCode, data ->
                PickedResultHandler.handlePickedResult(resultCode, data) { vc ->
                    ForwardApiHelper.forwardLinkBatch(listOf(vc), listOf(shareLink)) {
                        // Only a null result shows the toast; any other value passes here with no
                        // message.
                        if (it == null) {
                            DIMCommonToast.showIconTextToast(activity,
                                R.string.horcrux_chat_share_link_send_success,
                                DIMCommonToast.ShowType.RIGHT)
                        }
                    }
                }
            }
    }
}
