/*
 * One entry in a message detail list: a user paired with a timestamp.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.User

data class DiMessageDetailItem(
    val ts: Long = 0,
    val user: User
)
