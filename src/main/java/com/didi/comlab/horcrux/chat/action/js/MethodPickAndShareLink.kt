/*
 * Lets a web page share one link. It builds a ShareLinkInfo from the params, opens
 * ForwardPickerActivity so the user can pick a target, then sends the link there with
 * ForwardApiHelper.forwardLinkBatch. The block is invoked from the innermost callback, so its
 * result arrives only after the picker closes and the send finishes, and a success toast follows
 * it.
 */
package com.didi.comlab.horcrux.chat.action.js

import android.app.Activity

import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.forward.ForwardApiHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity
import com.didi.comlab.horcrux.chat.message.forward.PickedResultHandler
import com.didi.comlab.horcrux.chat.message.forward.ShareLinkInfo
import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

import org.json.JSONObject

class MethodPickAndShareLink : BaseExpandMethod(ABILITY_METHOD_ID) {

    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (errorCode: AbilityErrorCode, result: Any?) -> Unit
    ) {
        runOnUiThread {
            // Only "link" is required; title, desc and image stay null when they are absent.
            if (params.has("link")) {
                val link = params.getString("link")
                val title = if (params.has("title")) params.getString("title") else null
                val desc = if (params.has("desc")) params.getString("desc") else null
                val image = if (params.has("image")) params.getString("image") else null
                val sourceKey = if (params.has("sourceKey")) params.getString("sourceKey") else null

                val shareLink = ShareLinkInfo(url = link ?: "", title = title, text = desc, image = image)

                // The picker's prompt embeds the link title, or an empty string when there is no
                // title.
                ForwardPickerActivity.Builder(activity)
                    .forwardContent(activity
                        .getString(R.string.horcrux_chat_repost_share_link, shareLink.title ?: ""))
                    .start { resultCode, data ->
                        PickedResultHandler.handlePickedResult(resultCode, data) { vc ->
                            ForwardApiHelper.forwardLinkBatch(listOf(vc), listOf(shareLink)) {
                                // A null argument to the forward callback is treated as success.
                                // Any non-null value reports FAILED and shows no toast.
                                if (it == null) {
                                    block.invoke(AbilityErrorCode.SUCCESS, null)
                                    DIMCommonToast.showIconTextToast(activity,
                                        R.string.horcrux_chat_share_link_send_success,
                                        DIMCommonToast.ShowType.RIGHT)
                                } else {
                                    block.invoke(AbilityErrorCode.FAILED, null)
                                }

                            }
                        }
                    }
            } else {
                block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
            }

        }
    }

    companion object {
        private const val ABILITY_METHOD_ID = "im_app_shareLink"
    }
}
