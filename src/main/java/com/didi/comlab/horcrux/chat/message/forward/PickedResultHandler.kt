/*
 * Turns the result of a forward picker into a conversation's vchannel id, avatar URL and name, and
 * reads a picked vchannel id back from a returned Intent. preparePickedData branches on the pick
 * type in the map. A single pick with an ldap, and any multiple pick, go through
 * createConversation, which calls back later on the main thread. A single pick without an ldap
 * reuses the values already in the map and calls back at once. If creation fails, the error is
 * handed to DIMExceptionHandler and the caller gets all nulls.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.chat.message.forward.header.AbsForwardPickerHeaderItem
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus

import io.reactivex.android.schedulers.AndroidSchedulers

object PickedResultHandler {
    /**
     * A missing or unknown pick type calls onReady(null, null, null) straight away, so callers
     * must accept null for every value.
     */
    fun preparePickedData(context: Context, data: Map<String, String>,
                          onReady: (vchannelId: String?, imageUrl: String?, name: String?) -> Unit) {
        Herodotus.i("Prepare picked result: $data")
        when (data[AbsForwardPickerHeaderItem.KEY_PICK_TYPE]) {
            AbsForwardPickerHeaderItem.TYPE_SINGLE -> {
                val ldap = data[AbsForwardPickerHeaderItem.KEY_LDAP]
                if (!ldap.isNullOrEmpty()) {
                    // A non-empty ldap wins over any vchannel id in the map; the values reported
                    // are those of the created conversation, or nulls on failure.
                    createConversation(context, ldap, null) { it ->
                        onReady(it?.vchannelId, it?.avatarUrl, it?.name)
                    }
                } else {
                    val id = data[AbsForwardPickerHeaderItem.KEY_VCHANNEL_ID]
                    // The "avatarUrl" and "displayName" keys are read only when the primary key is
                    // absent; a value that is present but empty is kept.
                    val avatar = data[AbsForwardPickerHeaderItem.KEY_AVATAR_URL]
                            ?: data["avatarUrl"]
                    val name = data[AbsForwardPickerHeaderItem.KEY_NAME]
                            ?: data["displayName"]
                    onReady(id, avatar, name)
                }
            }

            AbsForwardPickerHeaderItem.TYPE_MULTIPLE -> {
                val ldaps = data[AbsForwardPickerHeaderItem.KEY_LDAPS]
                val depts = data[AbsForwardPickerHeaderItem.KEY_DEPTS]
                // ldaps may be null here; createConversation turns null into an empty list, so a
                // pick with only departments still creates a group.
                createConversation(context, ldaps, depts) {
                    onReady(it?.vchannelId, it?.avatarUrl, it?.name)
                }
            }

            else -> onReady(null, null, null)
        }
    }

    @SuppressLint("CheckResult")
    private fun createConversation(context: Context, ldaps: String?, depts: String?,
                                   callback: (Conversation?) -> Unit) {
        Herodotus.d("Create conversation with $ldaps, $depts")
        // "a" gives one id and, with no departments, a private chat; "a,b" with depts "d1" gives
        // two ids and the group branch.
        val lIds: List<String> = ldaps?.split(",") ?: emptyList()
        // A single member without departments gets a private chat, anything else a group
        val o = if (lIds.size == 1 && depts.isNullOrEmpty()) {
            DIMConversationManager.createPrivateObservable(lIds.first())
        } else {
            val dIds: List<String> = depts?.split(",") ?: emptyList()
            DIMConversationManager.createGroupObservable(lIds, dIds)
        }
        // The subscription is not stored, which is why CheckResult is suppressed; it cannot be
        // disposed, and both callbacks run on the Android main thread.
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it)
                }, {
                    DIMExceptionHandler.handle(context, it)
                    // The callback still runs after an error, so the caller is not left waiting.
                    callback(null)
                })
    }

    /**
     * resultCode is only logged, never checked; a null intent or missing extra returns without
     * calling onResult.
     */
    fun handlePickedResult(resultCode: Int, intent: Intent?, onResult: (String) -> Unit) {
        if (null == intent) {
            Herodotus.w("Picked but result data is null, code: $resultCode")
            return
        }
        val vchannelId = intent.getStringExtra("vchannelId")
        vchannelId?.also {
            onResult(it)
        } ?: Herodotus.w("Handle Picked data but vchannelId is null, intent: $intent")
    }
}
