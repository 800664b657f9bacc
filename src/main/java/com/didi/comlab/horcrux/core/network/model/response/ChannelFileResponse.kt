/*
 * Pairs a channel file's metadata with the user who authored it.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.User

data class ChannelFileResponse(val author: User, val file: MessageFileModel)
