/*
 * Shares a batch of links to given targets without a picker. It copies "targetVchannelIds" into
 * vcList and turns "items" into ShareLinkInfo objects, then sends them all with
 * ForwardApiHelper.forwardLinkBatch. Checks run in order, ids first and then items, and the first
 * failing check ends the call with FAILED_PARAMTERERROR.
 */
package com.didi.comlab.horcrux.chat.action.js

import android.app.Activity

import com.didi.comlab.horcrux.chat.message.forward.ForwardApiHelper
import com.didi.comlab.horcrux.chat.message.forward.ShareLinkInfo
import com.didi.comlab.horcrux.openability.bridge.expand.methods.BaseExpandMethod
import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

import org.json.JSONObject

class MethodShareLink : BaseExpandMethod(ABILITY_METHOD_ID) {

    override fun invoke(
        activity: Activity,
        params: JSONObject,
        block: (errorCode: AbilityErrorCode, result: Any?) -> Unit
    ) {
        runOnUiThread {
            val vcList = ArrayList<String>()
            // Ids are kept as strings in array order, and duplicates are not removed.
            if (params.has("targetVchannelIds")) {
                val array = params.getJSONArray("targetVchannelIds")
                val length = array.length()
                (0 until length).forEach { i ->
                    vcList.add(array.getString(i))
                }
            } else {
                block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
                return@runOnUiThread
            }

            val shareLinkList = ArrayList<ShareLinkInfo>()
            if (params.has("items")) {
                val array = params.getJSONArray("items")
                val length = array.length()
                (0 until length).forEach { i ->
                    val obj = array.getJSONObject(i)
                    // A single item without "link" rejects the whole call, even if earlier items
                    // parsed; for example, items [{link:a},{title:b}] sends nothing.
                    if (obj.has("link")) {
                        val link = obj.getString("link")
                        val title = if (obj.has("title")) obj.getString("title") else null
                        val desc = if (obj.has("desc")) obj.getString("desc") else null
                        val image = if (obj.has("image")) obj.getString("image") else null
                        val sourceKey = if (obj.has("sourceKey")) obj.getString("sourceKey") else null
                        shareLinkList.add(ShareLinkInfo(url = link ?: "", title = title, text = desc, image = image))
                    } else {
                        block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
                        return@runOnUiThread
                    }
                }
            } else {
                block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
                return@runOnUiThread
            }

            // Both keys can be present yet hold empty arrays; for example, targetVchannelIds []
            // with one valid item still fails here instead of sending to nobody.
            if (vcList.isEmpty() || shareLinkList.isEmpty()) {
                block.invoke(AbilityErrorCode.FAILED_PARAMTERERROR, null)
            } else {
                // Every target and link goes into one batch call, so the block gets a single
                // result for all of them, and a null callback argument means success.
                ForwardApiHelper.forwardLinkBatch(vcList, shareLinkList) {
                    if (it == null) {
                        block.invoke(AbilityErrorCode.SUCCESS, null)
                    } else {
                        block.invoke(AbilityErrorCode.FAILED, null)
                    }
                }
            }
        }
    }

    companion object {
        private const val ABILITY_METHOD_ID = "im_chat_shareLinks"
    }
}
