/*
 * Turns a clicked link into an action chosen by its numeric type. Types 0, 1 and 2 build a small
 * command map (phone, group channel, email) for DIMHandyAction.handleCommand. Types 3 to 6 pass
 * the url to DIMHandyAction.handleScheme, and type 7 opens a simple image preview. Any other type
 * only shows a toast.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import android.view.View
import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.toast

class DIMTextLinkClickHandler : DIMOnClickLinkListener {

    override fun onClick(view: View, type: Int, url: String) {
        view.context.let {
            // type is the kind of link that was clicked
            when (type) {
                0 -> showBottomSheetForPhone(it, url)
                1 -> openOrJoinVchannel(it, url)
                2 -> showBottomSheetForEmail(it, url)
                3,
                4,
                5,
                6
                -> handleSchemeAction(it, url)
                7 -> HorcruxMediaPreviewNavigator.startSimpleImagePreview(it, url)
                else -> view.context.toast("cannot perform url click")
            }
        }
    }

    private fun openOrJoinVchannel(context: Context, vChannelId: String) {
        // The clicked url is used directly as the vchannel_id of an open_group command.
        val args = mapOf("type" to "open_group",
                "vchannel_id" to vChannelId)
        DIMHandyAction.handleCommand(context, args)
    }

    private fun showBottomSheetForPhone(context: Context, phone: String) {
        // Only a call_phone command with the raw phone text is dispatched; which sheet or dialog
        // appears is left to DIMHandyAction.
        val args = mapOf("type" to "call_phone",
                "phone" to phone)
        DIMHandyAction.handleCommand(context, args)
    }

    private fun showBottomSheetForEmail(context: Context, email: String) {
        val args = mapOf("type" to "open_email",
                "email" to email)
        DIMHandyAction.handleCommand(context, args)
    }

    private fun handleSchemeAction(context: Context, scheme: String) {
        // An empty url is dropped before it reaches handleScheme, so types 3 to 6 with no url do
        // nothing.
        if (scheme.isEmpty()) return
        DIMHandyAction.handleScheme(context, scheme)
    }
}
