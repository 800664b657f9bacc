/*
 * Callback that takes a Context and a user string, handed to user and group mention spans.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context

interface DIMOnClickUserListener {

    fun onClick(context: Context, uid: String)

}
