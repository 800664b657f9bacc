/*
 * Holds a card payload mapped by Gson: an inviter id read from inviter_uid, plus optional channel
 * and user.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageCardModel(@SerializedName("inviter_uid") val inviterUid: String? = null,
                            val channel: ChannelModel? = null,
                            val user: UserModel? = null)
