/*
 * Helpers on the global account models. One turns an Account into a UserModel author of kind
 * "user", with its work status parsed. The other reads a single tip bit from an account
 * preference's tipFlag number, by position in its binary text.
 */
package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.data.global.model.Account
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.json.UserWorkStatus
import com.didi.comlab.horcrux.core.log.Herodotus

/**
 * Convert to UserModel
 */
fun Account.convertToAuthor(): UserModel =
        UserModel(
                id,
                name,
                nickname,
                fullname,
                avatarUrl,
                userFlag,
                lastModified,
                "user",
                workStatus = UserWorkStatus.parse(this.workStatus)
        )

fun AccountPreference.getTipFlagValue(index: Int): Boolean {
    // Indexes outside 1..64 are logged and read as unset.
    if (index !in 1..64) {
        Herodotus.w("Illegal tip index value:${index}")
        return false
    }

    // index counts from the first character of the binary string
    val tipFlagStr = this.tipFlag.toString(2)
    val realLen = tipFlagStr.length
    var matched = true
    // The binary text has no leading zeros, so position 1 is the highest set bit. For tipFlag 5,
    // "101" gives true at index 1 and false at index 2. Index 4 is past the length, so it is false
    // too.
    if (realLen != 64) {
        if (realLen !in 1 until 64 || index > realLen) {
            matched = false
        } else if (tipFlagStr.trim()[index - 1] != '1') {
            matched = false
        }
    } else {
        if (tipFlagStr[index - 1] != '1') {
            matched = false
        }
    }
    return matched
}
