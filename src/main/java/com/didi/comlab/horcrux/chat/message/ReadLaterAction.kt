/*
 * A shared RxJava Action whose run does nothing on completion.
 */
package com.didi.comlab.horcrux.chat.message

import io.reactivex.functions.Action

object ReadLaterAction : Action {
    override fun run() {
    }
}
