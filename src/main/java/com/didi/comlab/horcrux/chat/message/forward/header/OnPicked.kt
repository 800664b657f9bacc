package com.didi.comlab.horcrux.chat.message.forward.header

/**
 * What a header item hands back when it is picked: the keys of AbsForwardPickerHeaderItem's
 * companion, or an empty map when nothing could be picked.
 */
typealias OnPicked = (data: Map<String, String>) -> Unit
