/*
 * Declares four plain enum constants that carry no fields or behavior.
 */
package com.didi.comlab.horcrux.chat.message.custom.enums

enum class ViewType {
    LAST_MESSAGE,
    REPOST_DIALOG,
    REPLY_INPUT,
    COPY
}
