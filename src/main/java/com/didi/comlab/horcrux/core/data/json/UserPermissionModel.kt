/*
 * Holds a user's channel creation limit, read by Gson from the channel_create_limit JSON key.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

open class UserPermissionModel(@SerializedName("channel_create_limit") val channelCreateLimit: Int)
