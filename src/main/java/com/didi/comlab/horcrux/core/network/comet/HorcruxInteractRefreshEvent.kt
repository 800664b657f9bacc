/*
 * Data class carrying a vChannel id, message key and refresh key, compared by all three, plus
 * companion integer codes numbered 0 through 5.
 */
package com.didi.comlab.horcrux.core.network.comet

data class HorcruxInteractRefreshEvent(val vChannelId: String, val messageKey: String, val refreshKey: String) {

    companion object {

        const val CODE_CHECK_OK = 0

        const val CODE_CHECK_VCHANNEL = 1

        const val CODE_CHECK_MESSAGE = 2

        const val CODE_CHECK_KEYS_EMPTY = 3

        const val CODE_CHECK_KEY_MATCH = 4

        const val CODE_CHECK_FORM_URL = 5
    }
}
