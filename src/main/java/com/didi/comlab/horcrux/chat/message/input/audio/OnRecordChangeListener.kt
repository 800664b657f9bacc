/*
 * Receives recording start, finish and cancel events, plus two cancellation hints.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

interface OnRecordChangeListener {

    fun onStartRecord()

    fun onFinishRecord()

    fun onCancelRecord()

    fun onMoveUpToCancelHint()

    fun onReleaseToCancelHint()
}
